/*
 * Loads one game world from packed resource files, loads the shared game tables, and saves or
 * restores progress in record stores. creatWorld stores the world index and calls loadWorld, which
 * reads the map header, hands it to Map, reads one entry per placed object, and then builds a
 * sprite for each entry, copying an earlier sprite when path id and type byte match. loadMainData
 * fills each static table only while its first array is still null. saveRMS writes a slot's full
 * state and then refreshes a small summary store with that slot's world and time. loadRMS reads
 * them back in the same byte order.
 */
package cn.teldafen.shouxue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Util;
import javax.microedition.rms.RecordStore;

/**
 * The tables and save fields are mostly static, so they outlive a single world; freeWorld clears
 * only the per-world arrays and the script.
 */
public class World {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static World world;

    /**
     * Indexed by placement number, like xy, property and mySprite; each value names both the
     * sprite data file "n/<id>.hy" and its image.
     */
    public short[] pathName;
    public short[][] xy;
    /**
     * Byte 1 of each row holds the type flags that loadSprite tests and that checkSpriteCopy
     * compares; a row read with length 0 becomes a two-byte zero array, so that byte can still be
     * read.
     */
    public byte[][] property;

    /**
     * Built by loadWorld with one slot per placement; freeWorld sets every slot to null but keeps
     * the array.
     */
    public S_MySprite[] mySprite;
    public static S_Effect dialogFace;
    public static S_Effect face;
    /**
     * Filled by loadHeroSkill as the last of the five tables that share its second count.
     */
    public static short[][] skillEffect;

    /**
     * Row table read by loadWordsDepot after the raw bytes in words.
     */
    public static short[][] wordsDepot = null;
    public static byte[] words = null;
    /**
     * Holds four images "u/n0" to "u/n3"; loadNumImg fills only the slots that are still null.
     */
    public static Image[] numImg = new Image[4];

    //主数据
    //英雄技能
    public static byte[][] heroSkillId = null;
    /**
     * skillNameIndex, skillInfo, skillInfo2, heroSkillList and skillEffect all have the same outer
     * length, the second count in the skill file.
     */
    public static short[][] skillNameIndex = null;
    public static short[][][] skillInfo = null;
    public static short[][][] skillInfo2 = null;
    public static short[][] heroSkillList = null;
    //装备
    public static short[][][] equipInfo = null;
    public static short[][] equipList = null;
    public static short[][][] equipGradeInfo = null;
    public static short[][][] equipGradeCount = null;
    //道具
    public static short[][][] propInfo = null;
    public static short[][] propList = null;
    public static short[][] enemyNameIndex = null;
    public static int[][] enemyList = null;
    public static short[][][] successInfo = null;
    public static short[][][] successList = null;
    public static short[][][] propPrise = null;
    public static String[] enemySkillName = null;
    public static byte[][] shop = null;
    //RMS
    public static final String rmsLoad1 = "tianzi_l1";
    public static final String rmsLoad2 = "tianzi_l2";
    public static final String rmsLoad3 = "tianzi_l3";
    public static final String rmsLoadLv = "tianzi_llv";
    /**
     * One row per slot: world index, a zero byte, month, day, hour and minute. saveRMS_loader
     * writes these rows and loadRMS_loader reads them back.
     */
    public static byte[][] rmsLoaderInfo = {new byte[6], new byte[6], new byte[6]};
    /**
     * Set by saveRMS when a slot store is written, then read in the follow-up summary save to
     * choose which row of rmsLoaderInfo to stamp.
     */
    private byte saveId = 0;
    private Calendar calendar;
    /**
     * Filled by getDetailInfo from the calendar just before a summary row is written.
     */
    private byte saveDay, saveMon, saveHour, saveMin;
    //任务
    public static byte taskIndex;
    /**
     * Always saved and loaded as exactly taskInfo.length bytes with no length prefix, so its size
     * must be the same when saving and when loading.
     */
    public static byte[] taskInfo;
    /**
     * init makes 5 rows of 2 bytes, and loadRMS_data replaces it with whatever shape was saved.
     */
    public static byte[][] taskArrray;

    /**
     * Its length is saved as a short and used to rebuild the array on load, so a save keeps the
     * size it was written with.
     */
    public static boolean[] isBoxOpen;
    /**
     * initScene, initAction, initX and initY receive the world index, action and position from a
     * loaded save instead of applying them to the hero.
     */
    public int initScene;
    public int initAction;
    public int initX;
    public int initY;

    /**
     * One handle shared by every save and load method; each of them opens it again before use.
     */
    private static RecordStore rs;
    /**
     * Written by creatWorld and by loadRMS_data, and stored in each save and in the summary row.
     */
    public static int worldIndex;

    /**
     * Builds the single instance on the first call; the constructor runs init.
     */
    public static World getInstance() {
        if (world == null) {
            world = new World();
        }
        return world;
    }

    private World() {
        init();

    }

    /**
     * Resets per-game progress: 128 task bytes, 120 box flags, a 5 by 2 task array and the
     * starting scene 0.
     */
    public void init() {
        taskInfo = new byte[128];
        isBoxOpen = new boolean[120];
        taskArrray = new byte[5][2];
        initScene = 0;

    }

    /**
     * Loads "u/face" only while face is null, so repeat calls keep the first effect.
     */
    public void loadFace() {
        if (face == null) {
            face = S_Effect.loadEffect("u/face");
        }
    }

    public void creatImage() {
        loadNumImg();

    }

    /**
     * The index is stored before loading so that later saves record the world that is currently
     * loaded.
     */
    public void creatWorld(int i) {
        worldIndex = i;
        loadWorld(i);

    }

    /**
     * Hands the index to the Script singleton; World keeps no state for scripts except the free
     * call in freeWorld.
     */
    public void creatScript(int i) {
        Script.getInstance().loadScript(i);

    }

    public void loadNumImg() {
        for (byte i = 0; i < numImg.length; i++) {
            if (numImg[i] == null) {
                numImg[i] = Tools.createImage("u/n" + i);
            }
        }

    }

    /**
     * Expects the file "w/<i>.hy" to hold: three header bytes, an unsigned placement count, and
     * for each placement a path id, x and y as shorts, then a signed length byte and that many
     * property bytes.
     */
    public void loadWorld(int i) {
        try {
            DataInputStream dis = new DataInputStream(Util.getInputStream("w/" + i + ".hy"));
            // The three Map fields are set before loadMap runs. Image names are the decimal byte
            // plus a suffix, so a byte of 3 gives "3m" and "3c".
            Map.getInstance().mapIndex = dis.readByte();
            Map.getInstance().pngIndex = dis.readByte() + "m";
            Map.getInstance().coverPngIndex = dis.readByte() + "c";
            Map.getInstance().loadMap();
            // Read as an unsigned byte, so a world can hold 0 to 255 placements.
            int count = dis.readUnsignedByte();
            pathName = new short[count];
            xy = new short[count][2];
            property = new byte[count][];
            for (int i1 = 0; i1 < count; i1++) {
                pathName[i1] = dis.readShort();
                xy[i1][0] = dis.readShort();
                xy[i1][1] = dis.readShort();
                // A signed byte, so lengths from 1 to 127 give a property array of that size.
                byte len = dis.readByte();
                if (len != 0) {
                    property[i1] = new byte[len];
                    for (int j = 0; j < len; j++) {
                        property[i1][j] = dis.readByte();
                    }
                } else {
                    property[i1] = new byte[2];
                }
            }
            // Read errors are ignored, so the arrays keep any entries that were filled before the
            // failure.
            dis.close();

        } catch (Exception e) {
        }
        // Sized from pathName so that every placement has a slot, even one whose sprite is never
        // built.
        mySprite = new S_MySprite[pathName.length];
        try {
            // The try wraps the whole loop, so a RuntimeException from any placement stops the
            // building of all later sprites.
            for (int i2 = 0; i2 < property.length; i2++) {
                if (!checkSpriteCopy(i2)) {
                    loadSprite(i2);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "n/<id>.hy" in three blocks: an unsigned count of 4-byte rectangles, an unsigned count
     * of frames each holding an unsigned count of 4-byte entries, and an unsigned count of
     * run-length encoded actions.
     */
    private void loadSprite(int i) {
        try {
            DataInputStream dis = new DataInputStream(Util.getInputStream("n/" + pathName[i] + ".hy"));
            // Every rectangle is four signed bytes, so each value lies in -128..127.
            byte[][] rects = new byte[dis.readUnsignedByte()][4];
            for (int i1 = 0; i1 < rects.length; i1++) {
                for (int j = 0; j < 4; j++) {
                    rects[i1][j] = dis.readByte();
                }
            }

            // Frames can hold different numbers of 4-byte entries, so each row is sized by its own
            // count.
            byte[][][] frames = new byte[dis.readUnsignedByte()][][];
            for (int i2 = 0; i2 < frames.length; i2++) {
                int count = dis.readUnsignedByte();
                frames[i2] = new byte[count][4];
                for (int i1 = 0; i1 < count; i1++) {
                    for (int j = 0; j < 4; j++) {
                        frames[i2][i1][j] = dis.readByte();
                    }
                }
            }
            // Every action starts with an unsigned byte length that covers both its count half and
            // its frame-id half.
            int count = dis.readUnsignedByte();
            byte[][] actions = new byte[count][];
            for (int i1 = 0; i1 < count; i1++) {
                int len = dis.readUnsignedByte();
                byte[] tmpAction = new byte[len];
                // actionLength totals the repeat counts, which is the length of the expanded
                // action. Example: len = 4 and bytes {2, 1, 5, 7} give actionLength = 3 and the
                // action {5, 5, 7}.
                int actionLength = 0;
                for (int j = 0; j < len; j++) {
                    tmpAction[j] = dis.readByte();
                    // With an odd len the last byte is read but falls in neither half, so it is not
                    // used.
                    if (j < len >> 1) {
                        actionLength += tmpAction[j];
                    }
                }
                actions[i1] = new byte[actionLength];
                // first half of tmpAction holds repeat counts, second half the frame ids
                int pos = 0;
                for (int j = 0; j < len >> 1; j++) {
                    for (int k = 0; k < tmpAction[j]; k++) {
                        actions[i1][pos++] = tmpAction[(len >> 1) + j];
                    }
                }
            }
            dis.close();
            // Uses the same path id as the data file, so both resources must exist for a
            // placement.
            Image img = Tools.createImage("n/" + pathName[i]);
            // Flags are tested in a fixed order (box, building, enemy, hero, npc, trigger), and
            // the first one set chooses the class. If no flag is set the slot stays null, setInfo
            // throws, and the catch below leaves that placement without a sprite.
            if ((property[i][1] & Data.IS_BOX) != 0) {
                mySprite[i] = new S_Box(img, rects, frames, actions);
            } else if ((property[i][1] & Data.IS_BUILD) != 0) {
                mySprite[i] = new S_Building(img, rects, frames, actions);
            } else if ((property[i][1] & Data.IS_ENEMY) != 0) {
                mySprite[i] = new S_Enemy(img, rects, frames, actions);
            } else if ((property[i][1] & Data.IS_HERO) != 0) {
                mySprite[i] = new S_Hero(img, rects, frames, actions);
            } else if ((property[i][1] & Data.IS_NPC) != 0) {
                mySprite[i] = new S_Npc(img, rects, frames, actions);
            } else if ((property[i][1] & Data.IS_TRIGGER) != 0) {
                mySprite[i] = new S_Trigger(img, rects, frames, actions);
            }
            // Gives the sprite its placement index together with the shared xy and property rows
            // for that placement.
            mySprite[i].setInfo(i, xy[i], property[i]);
        } catch (Exception e) {
        }
    }

    /**
     * Scans earlier placements from the nearest one backwards and copies the first sprite with the
     * same path id and the same type byte, so the file and image are not read again. Example:
     * pathName {7, 9, 7} with equal type bytes makes placement 2 a copy of placement 0; this
     * returns true and loadSprite is skipped.
     */
    private boolean checkSpriteCopy(int i) {
        for (int i1 = i - 1; i1 >= 0; i1--) {
            if (pathName[i] == pathName[i1] && (property[i][1] == property[i1][1])) {
                mySprite[i] = S_MySprite.copy(mySprite[i1]);
                mySprite[i].setInfo(i, xy[i], property[i]);
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the sprites and placement arrays of the current world and frees the script; Map and
     * the static tables are left as they are.
     */
    public void freeWorld() {
        if (mySprite != null) {
            for (int i = 0; i < mySprite.length; i++) {
                if (mySprite[i] != null) {
                    mySprite[i] = null;
                }
            }
        }
        pathName = null;
        xy = null;
        property = null;

        Script.getInstance().free();

    }

    /**
     * Each guard is the first array its loader assigns. A loader that fails before that assignment
     * is tried again on the next call, while one that fails later is not.
     */
    public void loadMainData() {
        if (heroSkillId == null) {
            loadHeroSkill();
        }
        if (equipInfo == null) {
            loadEquip();
        }
        if (propInfo == null) {
            loadProp();
        }
        if (enemyNameIndex == null) {
            loadEnemyList();
        }
        if (successInfo == null) {
            loadSuccess();
        }

        if (propPrise == null) {
            loadPrise();

        }
        if (shop == null) {
            loadShop();
        }

    }

    //加载技能
    public void loadHeroSkill() {
        // The first block gives each row of heroSkillId a byte count of skill ids, and every id is
        // also passed to HeroControl.addSkill with its row. loadMainData calls this only while
        // heroSkillId is null.
        try {
            DataInputStream dis = new DataInputStream(Util.getInputStream("d/heroSkill.hy"));


            byte size = dis.readByte();
            heroSkillId = new byte[size][];
            for (int i1 = 0; i1 < size; i1++) {
                byte size1 = dis.readByte();
                heroSkillId[i1] = new byte[size1];
                for (int i2 = 0; i2 < size1; i2++) {
                    heroSkillId[i1][i2] = dis.readByte();
                    HeroControl.getInstance().addSkill(i1, heroSkillId[i1][i2]);
                }
            }
            // This second count sets the outer length of all five following tables, which must
            // appear in the file in this order.
            size = dis.readByte();
            skillNameIndex = new short[size][];
            for (int i1 = 0; i1 < size; i1++) {
                short size1 = dis.readShort();
                skillNameIndex[i1] = new short[size1];
                for (int i2 = 0; i2 < size1; i2++) {
                    skillNameIndex[i1][i2] = dis.readShort();
                }
            }

            // Each skill has a byte count of rows, and each row has its own short length.
            skillInfo = new short[size][][];
            for (int i1 = 0; i1 < size; i1++) {
                int size1 = dis.readByte();
                skillInfo[i1] = new short[size1][];
                for (int i2 = 0; i2 < size1; i2++) {
                    int size2 = dis.readShort();
                    skillInfo[i1][i2] = new short[size2];
                    for (int i3 = 0; i3 < size2; i3++) {
                        skillInfo[i1][i2][i3] = dis.readShort();
                    }
                }
            }
            skillInfo2 = new short[size][][];
            for (int i1 = 0; i1 < size; i1++) {
                int size1 = dis.readByte();
                skillInfo2[i1] = new short[size1][];
                for (int i2 = 0; i2 < size1; i2++) {
                    int size2 = dis.readShort();
                    skillInfo2[i1][i2] = new short[size2];
                    for (int i3 = 0; i3 < size2; i3++) {
                        skillInfo2[i1][i2][i3] = dis.readShort();
                    }
                }
            }


            // Rows here use byte lengths, unlike the short lengths in skillNameIndex.
            heroSkillList = new short[size][];
            for (int i1 = 0; i1 < size; i1++) {
                byte size1 = dis.readByte();
                heroSkillList[i1] = new short[size1];
                for (int i2 = 0; i2 < size1; i2++) {
                    heroSkillList[i1][i2] = dis.readShort();
                }
            }
            skillEffect = new short[size][];
            for (int i1 = 0; i1 < size; i1++) {
                byte size1 = dis.readByte();
                skillEffect[i1] = new short[size1];
                for (int i2 = 0; i2 < size1; i2++) {
                    skillEffect[i1][i2] = dis.readShort();
                }
            }


            dis.close();
        } catch (IOException ex) {
        }
    }

    //加载装备
    public void loadEquip() {

        try {
            // equipInfo and equipList share the first count, and equipGradeInfo and
            // equipGradeCount share the second.
            DataInputStream dis = new DataInputStream(Util.getInputStream("d/heroEquip.hy"));

            int size = dis.readByte();
            equipInfo = new short[size][][];
            for (int i1 = 0; i1 < size; i1++) {
                int size1 = dis.readByte();
                equipInfo[i1] = new short[size1][];
                for (int i2 = 0; i2 < size1; i2++) {
                    int size2 = dis.readShort();
                    equipInfo[i1][i2] = new short[size2];
                    for (int i3 = 0; i3 < size2; i3++) {
                        equipInfo[i1][i2][i3] = dis.readShort();
                    }
                }
            }
            equipList = new short[size][];
            for (short i = 0; i < size; i++) {
                int size1 = dis.readByte();
                equipList[i] = new short[size1];
                for (int i2 = 0; i2 < size1; i2++) {
                    equipList[i][i2] = dis.readShort();
                }
            }
            size = dis.readByte();
            equipGradeInfo = new short[size][][];
            for (int i1 = 0; i1 < size; i1++) {
                int size1 = dis.readByte();
                equipGradeInfo[i1] = new short[size1][];
                for (int i2 = 0; i2 < size1; i2++) {
                    int size2 = dis.readShort();
                    equipGradeInfo[i1][i2] = new short[size2];
                    for (int i3 = 0; i3 < size2; i3++) {
                        equipGradeInfo[i1][i2][i3] = dis.readShort();
                    }
                }
            }

            // Same outer shape as equipGradeInfo, but the innermost lengths are bytes here and
            // shorts there.
            equipGradeCount = new short[size][][];
            for (short i = 0; i < size; i++) {
                int size1 = dis.readByte();
                equipGradeCount[i] = new short[size1][];
                for (int i2 = 0; i2 < size1; i2++) {
                    int size2 = dis.readByte();
                    equipGradeCount[i][i2] = new short[size2];
                    for (int i3 = 0; i3 < size2; i3++) {
                        equipGradeCount[i][i2][i3] = dis.readShort();
                    }
                }
            }


            dis.close();
        } catch (IOException ex) {
        }

    }

    //加载道具
    public void loadProp() {

        try {
            // propInfo and propList share one count; propList rows use short lengths.
            DataInputStream dis = new DataInputStream(Util.getInputStream("d/prop.hy"));

            int size = dis.readByte();
            propInfo = new short[size][][];
            for (int i1 = 0; i1 < size; i1++) {
                int size1 = dis.readByte();
                propInfo[i1] = new short[size1][];
                for (int i2 = 0; i2 < size1; i2++) {
                    int size2 = dis.readShort();
                    propInfo[i1][i2] = new short[size2];
                    for (int i3 = 0; i3 < size2; i3++) {
                        propInfo[i1][i2][i3] = dis.readShort();
                    }
                }
            }
            propList = new short[size][];
            for (short i = 0; i < size; i++) {
                int size1 = dis.readShort();
                propList[i] = new short[size1];
                for (int i2 = 0; i2 < size1; i2++) {
                    propList[i][i2] = dis.readShort();
                }
            }
            dis.close();
        } catch (IOException ex) {
        }


    }

    //加载成就
    public void loadSuccess() {
        try {
            // successInfo uses short inner lengths and successList uses byte inner lengths, both
            // holding short values.
            DataInputStream dis = new DataInputStream(Util.getInputStream("d/success.hy"));

            int size = dis.readByte();
            successInfo = new short[size][][];
            for (int i1 = 0; i1 < size; i1++) {
                int size1 = dis.readByte();
                successInfo[i1] = new short[size1][];
                for (int i2 = 0; i2 < size1; i2++) {
                    int size2 = dis.readShort();
                    successInfo[i1][i2] = new short[size2];
                    for (int i3 = 0; i3 < size2; i3++) {
                        successInfo[i1][i2][i3] = dis.readShort();
                    }
                }
            }

            size = dis.readByte();
            successList = new short[size][][];
            for (int i1 = 0; i1 < size; i1++) {
                int size1 = dis.readByte();
                successList[i1] = new short[size1][];
                for (int i2 = 0; i2 < size1; i2++) {
                    int size2 = dis.readByte();
                    successList[i1][i2] = new short[size2];
                    for (int i3 = 0; i3 < size2; i3++) {
                        successList[i1][i2][i3] = dis.readShort();
                    }
                }
            }
            dis.close();
        } catch (IOException ex) {
        }
        // Asks for a collection once the stream and its temporary objects are no longer used.
        System.gc();

    }

    public void loadPrise() {
        try {
            // All three counts are shorts, but each stored value is a single signed byte widened
            // to short, so every entry lies in -128..127.
            DataInputStream dis = new DataInputStream(Util.getInputStream("d/fp.hy"));
            int len = dis.readShort();
            propPrise = new short[len][][];
            for (int i = 0; i < len; i++) {
                int len1 = dis.readShort();
                propPrise[i] = new short[len1][];
                for (int j = 0; j < len1; j++) {
                    int len2 = dis.readShort();
                    propPrise[i][j] = new short[len2];

                    for (int k = 0; k < len2; k++) {
                        propPrise[i][j][k] = dis.readByte();
                    }
                }
            }

            dis.close();

        } catch (IOException ex) {
        }
        System.gc();

    }

    public void loadEnemyList() {
        try {
            // Both tables share the first byte count; name rows use short lengths with short
            // values, and list rows use byte lengths with int values.
            DataInputStream dis = new DataInputStream(Util.getInputStream("d/enemyList.hy"));


            byte size = dis.readByte();
            enemyNameIndex = new short[size][];
            for (int i1 = 0; i1 < enemyNameIndex.length; i1++) {
                int size1 = dis.readShort();
                enemyNameIndex[i1] = new short[size1];
                for (int i2 = 0; i2 < size1; i2++) {
                    enemyNameIndex[i1][i2] = dis.readShort();
                }
            }

            enemyList = new int[size][];
            for (int i1 = 0; i1 < size; i1++) {
                int size1 = dis.readByte();
                enemyList[i1] = new int[size1];
                for (int i2 = 0; i2 < size1; i2++) {
                    enemyList[i1][i2] = dis.readInt();
                }
            }
            dis.close();
        } catch (IOException ex) {
        }


    }

    //加载商店
    public void loadShop() {
        try {
            // A byte count of rows, each row a byte length followed by that many bytes.
            DataInputStream dis = new DataInputStream(Util.getInputStream("d/shop.hy"));

            int size = dis.readByte();
            shop = new byte[size][];

            for (int i = 0; i < size; i++) {
                int size1 = dis.readByte();
                shop[i] = new byte[size1];
                for (int j = 0; j < size1; j++) {
                    shop[i][j] = dis.readByte();
                }
            }

            dis.close();
        } catch (IOException ex) {
        }
        System.gc();

    }

    /**
     * Not called from loadMainData. It reads an int length of raw bytes and then a short count of
     * short rows, and it ignores every exception, so a failure leaves whatever was assigned so
     * far.
     */
    public void loadWordsDepot() {
        try {
            DataInputStream dis = new DataInputStream(Util.getInputStream("d/words.hy"));
            int len = dis.readInt();
            words = new byte[len];
            for (int i = 0; i < len; i++) {
                words[i] = dis.readByte();
            }

            len = dis.readShort();
            wordsDepot = new short[len][];
            for (int i = 0; i < len; i++) {
                int len2 = dis.readShort();
                wordsDepot[i] = new short[len2];
                for (int j = 0; j < len2; j++) {
                    wordsDepot[i][j] = dis.readShort();
                }
            }
            dis.close();

            System.gc();

        } catch (Exception e) {
        }
    }

    /**
     * Copies Sms.smsRms byte by byte and stores the copy as record 1 of "tianzi_s". It returns
     * false when an exception occurs and true otherwise.
     */
    public boolean saveRMS_sms() {
        try {
            rs = RecordStore.openRecordStore("tianzi_s", true);
            boolean create = false;
            int recordSize = rs.getNumRecords();
            byte[] tmp = new byte[Sms.smsRms.length];
            for (int i = 0; i < Sms.smsRms.length; i++) {
                tmp[i] = Sms.smsRms[i];
            }
            // An empty store gets a new record, while every later save overwrites record 1.
            if (recordSize < 1) {
                create = true;
            }
            if (create) {
                rs.addRecord(tmp, 0, tmp.length);
            } else {
                rs.setRecord(1, tmp, 0, tmp.length);
            }


            rs.closeRecordStore();
        } catch (Exception e) {
            rs.closeRecordStore();
            return false;
        } finally {
            rs.closeRecordStore();

        }
        return true;
    }

    /**
     * Returns false when the store has no record or record 1 is empty; otherwise Sms.smsRms is
     * replaced by the record bytes.
     */
    public static boolean loadRMS_sms() {
        try {
            rs = RecordStore.openRecordStore("tianzi_s", true);
            if (rs.getNumRecords() < 1) {
                return false;
            }
            if (rs.getRecordSize(1) == 0) {
                return false;
            }
            Sms.smsRms = rs.getRecord(1);
            rs.closeRecordStore();

            System.gc();

        } catch (Exception e) {
            rs.closeRecordStore();
            return false;
        } finally {
            rs.closeRecordStore();
        }
        return true;
    }

    /**
     * Any of the three slot names sets saveId to 0, 1 or 2 and writes the full state. Any other
     * name writes the summary for the current saveId. Example: saveRMS("tianzi_l2") sets saveId to
     * 1, writes the state, then calls saveRMS("tianzi_llv") to stamp row 1 and store all rows.
     */
    public boolean saveRMS(String fileName) {
        try {
            rs = RecordStore.openRecordStore(fileName, true);
            boolean createNew = false;
            if (rs.getNumRecords() < 1) {
                createNew = true;
            }
            byte[] buffer;
            // The slot is chosen by comparing names, so saveId stays unchanged on a summary save
            // and points to the slot written last.
            if (fileName.equals(rmsLoad1)) {
                saveId = 0;
                buffer = saveRMS_data();
            } else if (fileName.equals(rmsLoad2)) {
                saveId = 1;
                buffer = saveRMS_data();
            } else if (fileName.equals(rmsLoad3)) {
                saveId = 2;
                buffer = saveRMS_data();
            } else {
                buffer = saveRMS_loader(saveId);
            }
            if (createNew) {
                rs.addRecord(buffer, 0, buffer.length);
            } else {
                rs.setRecord(1, buffer, 0, buffer.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            return false;
        } finally {
            rs.closeRecordStore();
        }
        // The summary save returns true at once, which stops the recursion after one level; a slot
        // save returns the summary result, and a failed slot save has already returned false.
        return fileName.equals(rmsLoadLv) ? true : saveRMS(rmsLoadLv);
    }

    /**
     * Stamps row saveId with the world index and the current time, then writes all three rows, 3 ×
     * 6 = 18 bytes. The other rows keep the values from earlier saves or from loadRMS_loader, so
     * the summary should be loaded before a save if the other slots are to keep their stamps.
     */
    public byte[] saveRMS_loader(int saveId) {
        // Must run first so that saveMon, saveDay, saveHour and saveMin hold the current time and
        // not the time of the previous save.
        saveDate();
        rmsLoaderInfo[saveId][0] = (byte) worldIndex;
        // Byte 1 is always written as zero.
        rmsLoaderInfo[saveId][1] = 0;
        rmsLoaderInfo[saveId][2] = saveMon;
        rmsLoaderInfo[saveId][3] = saveDay;
        rmsLoaderInfo[saveId][4] = saveHour;
        rmsLoaderInfo[saveId][5] = saveMin;
        byte data[] = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            for (byte i = 0; i < rmsLoaderInfo.length; i++) {
                for (byte t = 0; t < rmsLoaderInfo[i].length; t++) {
                    dos.writeByte(rmsLoaderInfo[i][t]);
                }
            }
            data = baos.toByteArray();
            dos.close();
            baos.close();
        } catch (IOException ex) {
        }
        return data;
    }

    /**
     * The write order here must match the read order in loadRMS_data field by field. Most arrays
     * carry a byte length prefix, isBoxOpen carries a short prefix, and taskInfo, saveHeTack and
     * heTackCount carry no prefix.
     */
    public byte[] saveRMS_data() {
        byte data[] = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            //全局数据
            dos.writeByte(worldIndex);
            dos.writeByte(Script.curTaskId);
            dos.writeBoolean(HeroControl.isFly);
            //任务
            for (int i = 0; i < taskInfo.length; i++) {
                dos.writeByte(taskInfo[i]);
            }
            //宝箱
            dos.writeShort(isBoxOpen.length);
            for (byte i = 0; i < isBoxOpen.length; i++) {
                dos.writeBoolean(isBoxOpen[i]);
            }
            //英雄数据
            //跟随
            dos.writeByte(HeroControl.followId.length);
            for (byte i = 0; i < HeroControl.followId.length; i++) {
                dos.writeByte(HeroControl.followId[i]);
            }
            // Position and action come from the hero that is controlled now, hero[controlId].
            dos.writeShort(HeroControl.hero[HeroControl.controlId].px);
            dos.writeShort(HeroControl.hero[HeroControl.controlId].py);
            dos.writeByte(HeroControl.hero[HeroControl.controlId].curA);
            dos.writeInt(HeroControl.money);
            dos.writeInt(HeroControl.lj);
            dos.writeInt(HeroControl.yh);
            dos.writeBoolean(Menu_Role.getInstance().isEquip);
            dos.writeByte(HeroControl.juCount.length);
            for (int i = 0; i < HeroControl.juCount.length; i++) {
                dos.writeShort(HeroControl.juCount[i]);
            }
            dos.writeByte(HeroControl.resultCount.length);
            for (int i = 0; i < HeroControl.resultCount.length; i++) {
                dos.writeShort(HeroControl.resultCount[i]);
            }
            dos.writeByte(taskArrray.length);
            for (int i = 0; i < taskArrray.length; i++) {
                dos.writeByte(taskArrray[i].length);
                for (int j = 0; j < taskArrray[i].length; j++) {
                    dos.writeByte(taskArrray[i][j]);
                }
            }
            dos.writeByte(taskIndex);
            dos.writeByte(HeroControl.successArrray.length);
            for (int i = 0; i < HeroControl.successArrray.length; i++) {
                dos.writeByte(HeroControl.successArrray[i].length);
                for (int j = 0; j < HeroControl.successArrray[i].length; j++) {
                    dos.writeByte(HeroControl.successArrray[i][j]);
                }
            }
            dos.writeByte(HeroControl.successIndex);
            dos.writeInt(Fight.getInstance().killenemyNum);
            dos.writeByte(HeroControl.lv.length);
            for (int i = 0; i < HeroControl.lv.length; i++) {
                dos.writeShort(HeroControl.lv[i]);
            }
            dos.writeByte(HeroControl.exp.length);
            for (int i = 0; i < HeroControl.exp.length; i++) {
                dos.writeShort(HeroControl.exp[i]);
            }
            dos.writeByte(HeroControl.hp.length);
            for (int i = 0; i < HeroControl.hp.length; i++) {
                dos.writeShort(HeroControl.hp[i]);
            }
            dos.writeByte(HeroControl.mp.length);
            for (int i = 0; i < HeroControl.mp.length; i++) {
                dos.writeShort(HeroControl.mp[i]);
            }
            // Written without a length; the loader fills the existing arrays of the same length.
            for (int i = 0; i < Fight.getInstance().saveHeTack.length; i++) {
                dos.writeByte(Fight.getInstance().saveHeTack[i]);
            }
            for (int i = 0; i < Fight.getInstance().heTackCount.length; i++) {
                dos.writeShort(Fight.getInstance().heTackCount[i]);
            }
            dos.writeByte(HeroControl.gradeCount.length);
            for (int i = 0; i < HeroControl.gradeCount.length; i++) {
                dos.writeShort(HeroControl.gradeCount[i]);
            }
            // Three levels deep, with a byte length before each level, mirroring heroEquip below.
            dos.writeByte(HeroControl.heroSkillId.length);
            for (int i = 0; i < HeroControl.heroSkillId.length; i++) {
                dos.writeByte(HeroControl.heroSkillId[i].length);
                for (int j = 0; j < HeroControl.heroSkillId[i].length; j++) {
                    dos.writeByte(HeroControl.heroSkillId[i][j].length);
                    for (int k = 0; k < HeroControl.heroSkillId[i][j].length; k++) {
                        dos.writeByte(HeroControl.heroSkillId[i][j][k]);
                    }
                }
            }
            dos.writeByte(HeroControl.heroEquip.length);
            for (int i = 0; i < HeroControl.heroEquip.length; i++) {
                dos.writeByte(HeroControl.heroEquip[i].length);
                for (int j = 0; j < HeroControl.heroEquip[i].length; j++) {
                    dos.writeByte(HeroControl.heroEquip[i][j].length);
                    for (int k = 0; k < HeroControl.heroEquip[i][j].length; k++) {
                        dos.writeByte(HeroControl.heroEquip[i][j][k]);
                    }
                }
            }
            dos.writeByte(HeroControl.drugBag.length);
            for (int i = 0; i < HeroControl.drugBag.length; i++) {
                dos.writeByte(HeroControl.drugBag[i].length);
                for (int j = 0; j < HeroControl.drugBag[i].length; j++) {
                    dos.writeShort(HeroControl.drugBag[i][j]);
                }
            }
            dos.writeByte(HeroControl.propBag.length);
            for (int i = 0; i < HeroControl.propBag.length; i++) {
                dos.writeByte(HeroControl.propBag[i].length);
                for (int j = 0; j < HeroControl.propBag[i].length; j++) {
                    dos.writeShort(HeroControl.propBag[i][j]);
                }
            }
            dos.writeByte((byte) HeroControl.equipBag.length);
            for (int i = 0; i < HeroControl.equipBag.length; i++) {
                dos.writeByte(HeroControl.equipBag[i].length);
                for (int j = 0; j < HeroControl.equipBag[i].length; j++) {
                    dos.writeShort(HeroControl.equipBag[i][j]);
                }
            }
            dos.writeByte(HeroControl.soulSelfCount.length);
            for (int i = 0; i < HeroControl.soulSelfCount.length; i++) {
                dos.writeByte((byte) HeroControl.soulSelfCount[i].length);
                for (int j = 0; j < HeroControl.soulSelfCount[i].length; j++) {
                    dos.writeShort(HeroControl.soulSelfCount[i][j]);
                }
            }
            dos.writeBoolean(Script.getInstance().isPropTask);
            dos.writeByte(Script.getInstance().propTaskNum);
            dos.writeByte(Fight.getInstance().fightPriseId);
            dos.writeByte(Fight.getInstance().fightGoodsId);
            dos.writeByte(Fight.getInstance().fightGoodsCount);
            // Written only when Fight.fightDialog is non-null; when it is null, nothing at all is
            // written for it, not even a length byte.
            if (Fight.fightDialog != null) {
                dos.writeByte(Fight.fightDialog.length);
                for (int i = 0; i < Fight.fightDialog.length; i++) {
                    dos.writeByte(Fight.fightDialog[i].length);
                    for (int j = 0; j < Fight.fightDialog[i].length; j++) {
                        dos.writeByte(Fight.fightDialog[i][j]);
                    }
                }
            }
            // Remains null if an IOException occurs before this line, and that null is then
            // returned.
            data = baos.toByteArray();
            dos.close();
            baos.close();
        } catch (IOException ex) {
        }
        return data;
    }

    /**
     * Reads record 1 and sends it to loadRMS_loader for the summary store and to loadRMS_data for
     * any other name. The store is opened with create set, so loading a slot that was never saved
     * makes an empty store and returns false.
     */
    public boolean loadRMS(String fileName) {
        try {
            rs = RecordStore.openRecordStore(fileName, true);
            if (rs.getNumRecords() < 1) {
                return false;
            }
            int size = rs.getRecordSize(1);
            if (size == 0) {
                return false;
            }
            byte[] backup = new byte[size];
            byte[] buffer = rs.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream dis = new DataInputStream(bais);
            // The name alone chooses the parser, so a slot store must never be loaded under the
            // summary name, or the reverse.
            if (fileName.equals(rmsLoadLv)) {
                loadRMS_loader(dis);
            } else {
                loadRMS_data(dis);
            }
            rs.closeRecordStore();

            System.gc();

        } catch (Exception e) {
            rs.closeRecordStore();
            return false;
        } finally {
            rs.closeRecordStore();
        }

        return true;
    }

    /**
     * Overwrites the existing rows in place, 18 bytes in row order; an IOException is ignored,
     * leaving the earlier rows updated and the rest unchanged.
     */
    public void loadRMS_loader(DataInputStream dis) {
        try {
            for (byte i = 0; i < rmsLoaderInfo.length; i++) {
                for (byte t = 0; t < rmsLoaderInfo[i].length; t++) {
                    rmsLoaderInfo[i][t] = dis.readByte();
                }
            }
        } catch (IOException ex) {
        }

    }

    /**
     * Rebuilds the state in exactly the order used by saveRMS_data. initScene and worldIndex both
     * receive the saved world, while position and action go to initX, initY and initAction for
     * later use.
     */
    public void loadRMS_data(DataInputStream dis) {
        HeroControl hc = HeroControl.getInstance();
        try {
            initScene = worldIndex = dis.readByte();

            Script.curTaskId = dis.readByte();
            HeroControl.isFly = dis.readBoolean();
            //任务
            for (int i = 0; i < taskInfo.length; i++) {
                taskInfo[i] = dis.readByte();
            }
            isBoxOpen = new boolean[dis.readShort()];
            for (byte i = 0; i < isBoxOpen.length; i++) {
                isBoxOpen[i] = dis.readBoolean();
            }
            //英雄数据
            //跟随
            byte len = dis.readByte();
            HeroControl.followId = new byte[len];
            for (byte i = 0; i < len; i++) {
                HeroControl.followId[i] = dis.readByte();
            }
            // The first follower becomes the controlled hero, so a save with an empty follow list
            // throws an index exception here. That exception is not an IOException, so it passes
            // to loadRMS, which returns false.
            HeroControl.controlId = HeroControl.followId[0];
            initX = dis.readShort();
            initY = dis.readShort();
            initAction = dis.readByte();
            HeroControl.money = dis.readInt();
            HeroControl.lj = dis.readInt();
            HeroControl.yh = dis.readInt();
            Menu_Role.getInstance().isEquip = dis.readBoolean();
            len = dis.readByte();
            HeroControl.juCount = new short[len];
            for (int i = 0; i < len; i++) {
                HeroControl.juCount[i] = dis.readShort();
            }
            len = dis.readByte();
            HeroControl.resultCount = new short[len];
            for (int i = 0; i < len; i++) {
                HeroControl.resultCount[i] = dis.readShort();
            }
            len = dis.readByte();
            taskArrray = new byte[len][];
            for (int i = 0; i < len; i++) {
                int len1 = dis.readByte();
                taskArrray[i] = new byte[len1];
                for (int j = 0; j < len1; j++) {
                    taskArrray[i][j] = dis.readByte();
                }
            }

            taskIndex = dis.readByte();
            len = dis.readByte();
            HeroControl.successArrray = new byte[len][];
            for (int i = 0; i < len; i++) {
                int len1 = dis.readByte();
                HeroControl.successArrray[i] = new byte[len1];
                for (int j = 0; j < len1; j++) {
                    HeroControl.successArrray[i][j] = dis.readByte();
                }
            }
            HeroControl.successIndex = dis.readByte();
            Fight.getInstance().killenemyNum = dis.readInt();
            HeroControl.lv = new short[dis.readByte()];
            for (int i = 0; i < HeroControl.lv.length; i++) {
                HeroControl.lv[i] = dis.readShort();
            }
            HeroControl.exp = new short[dis.readByte()];
            for (int i = 0; i < HeroControl.exp.length; i++) {
                HeroControl.exp[i] = dis.readShort();
            }
            HeroControl.hp = new short[dis.readByte()];
            for (int i = 0; i < HeroControl.hp.length; i++) {
                HeroControl.hp[i] = dis.readShort();
            }
            HeroControl.mp = new short[dis.readByte()];
            for (int i = 0; i < HeroControl.mp.length; i++) {
                HeroControl.mp[i] = dis.readShort();
            }
            // Fills the existing arrays without reading a length, so they must have the same size
            // as when the save was written.
            for (int i = 0; i < Fight.getInstance().saveHeTack.length; i++) {
                Fight.getInstance().saveHeTack[i] = dis.readByte();
            }
            for (int i = 0; i < Fight.getInstance().heTackCount.length; i++) {
                Fight.getInstance().heTackCount[i] = dis.readShort();
            }
            HeroControl.gradeCount = new short[dis.readByte()];
            for (int i = 0; i < HeroControl.gradeCount.length; i++) {
                HeroControl.gradeCount[i] = dis.readShort();
            }
            HeroControl.heroSkillId = new byte[dis.readByte()][][];
            for (int i = 0; i < HeroControl.heroSkillId.length; i++) {
                int len1 = dis.readByte();
                HeroControl.heroSkillId[i] = new byte[len1][];
                for (int j = 0; j < HeroControl.heroSkillId[i].length; j++) {
                    int len2 = dis.readByte();
                    HeroControl.heroSkillId[i][j] = new byte[len2];
                    for (int k = 0; k < HeroControl.heroSkillId[i][j].length; k++) {
                        HeroControl.heroSkillId[i][j][k] = dis.readByte();
                    }
                }
            }
            HeroControl.heroEquip = new byte[dis.readByte()][][];
            for (int i = 0; i < HeroControl.heroEquip.length; i++) {
                int len1 = dis.readByte();
                HeroControl.heroEquip[i] = new byte[len1][];

                for (int j = 0; j < HeroControl.heroEquip[i].length; j++) {
                    int len2 = dis.readByte();
                    HeroControl.heroEquip[i][j] = new byte[len2];

                    for (int k = 0; k < HeroControl.heroEquip[i][j].length; k++) {
                        HeroControl.heroEquip[i][j][k] = dis.readByte();
                    }
                }
            }
            len = dis.readByte();
            HeroControl.drugBag = new short[len][];
            for (int i = 0; i < len; i++) {
                int len1 = dis.readByte();
                HeroControl.drugBag[i] = new short[len1];
                for (int j = 0; j < len1; j++) {
                    HeroControl.drugBag[i][j] = dis.readShort();
                }
            }
            len = dis.readByte();
            HeroControl.propBag = new short[len][];
            for (int i = 0; i < len; i++) {
                int len1 = dis.readByte();
                HeroControl.propBag[i] = new short[len1];
                for (int j = 0; j < len1; j++) {
                    HeroControl.propBag[i][j] = dis.readShort();
                }
            }
            len = dis.readByte();
            HeroControl.equipBag = new short[len][];
            for (int i = 0; i < len; i++) {
                int len1 = dis.readByte();
                HeroControl.equipBag[i] = new short[len1];
                for (int j = 0; j < len1; j++) {
                    HeroControl.equipBag[i][j] = dis.readShort();
                }
            }
            len = dis.readByte();
            HeroControl.soulSelfCount = new short[len][];
            for (int i = 0; i < len; i++) {
                int len1 = dis.readByte();
                HeroControl.soulSelfCount[i] = new short[len1];
                for (int j = 0; j < len1; j++) {
                    HeroControl.soulSelfCount[i][j] = dis.readShort();
                }
            }
            Script.getInstance().isPropTask = dis.readBoolean();
            Script.getInstance().propTaskNum = dis.readByte();
            Fight.getInstance().fightPriseId = dis.readByte();
            Fight.getInstance().fightGoodsId = dis.readByte();
            Fight.getInstance().fightGoodsCount = dis.readByte();
            // Runs after isFly is restored and before the dialog block is read.
            if (HeroControl.isFly) {
                hc.setHeroFly();
            }
            len = dis.readByte();
            Fight.fightDialog = new byte[len][];
            for (int i = 0; i < Fight.fightDialog.length; i++) {
                byte len1 = dis.readByte();
                Fight.fightDialog[i] = new byte[len1];
                for (int j = 0; j < Fight.fightDialog[i].length; j++) {
                    Fight.fightDialog[i][j] = dis.readByte();
                }
            }
        } catch (IOException ex) {
        }
    }

    /**
     * Uses the fixed GMT+8 zone whatever the zone of the device, so summary times are always in
     * that zone.
     */
    public void saveDate() {
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        getDetailInfo(calendar);
    }

    /**
     * Calendar.MONTH counts from zero, so the +1 stores March, reported as 2, as 3. Every value
     * fits in a byte, with 59 as the largest.
     */
    private void getDetailInfo(Calendar calendar) {
        saveMon = (byte) (calendar.get(Calendar.MONTH) + 1);//提取月
        saveDay = (byte) calendar.get(Calendar.DAY_OF_MONTH);//提取月内哪天
        saveHour = (byte) calendar.get(Calendar.HOUR_OF_DAY);//提取日内哪小时
        saveMin = (byte) calendar.get(Calendar.MINUTE);//提取分
    }
}
