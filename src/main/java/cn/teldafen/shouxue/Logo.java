/*
 * Runs the start-up screens as a state machine driven by logoState: update advances it and render
 * draws the matching screen. Two timed splash screens each last until time_count reaches 1500 in
 * steps of 40. State 5 then performs one loading step per update, and loadState counts the steps
 * and sets the percentage shown. After the last step, the music prompt (state 2) waits for the
 * left soft key or fire to turn sound on, or the right soft key to stop it. The press-to-continue
 * screen (state 3) then hands control to Menu on any key. render shows the logo images only once
 * init has loaded them.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Logo implements Screen {

    /**
     * Single shared instance, created on first use by getInstance; the constructor is private.
     */
    private static Logo logo;
    /**
     * Counts loading steps; render shows it as loadState * 10 percent.
     */
    private byte loadState;
    /**
     * Shared by the splash timers, which add 40 per update, and by the blinking prompt, which
     * cycles it through 0 to 31.
     */
    public int time_count = 0;
    public static int spLogoColor = 0xFFFFFF;
    public static boolean spLogo = true;// 第一logo开关
    public static int logoState;
    public Image img1, img2, img4;
    public static Image[] qqTui;
    public static Image[] backImage;

    public static Logo getInstance() {
        if (logo == null) {
            logo = new Logo();
        }
        return logo;
    }

    private Logo() {
    }

    /**
     * Drops only the three instance images; the static qqTui and backImage arrays are kept.
     */
    public void free() {
        img1 = img2 = img4 = null;
    }

    /**
     * Each image is loaded only if it is still null, so repeated calls do not reload it. The first
     * logo image is loaded only while spLogo is set.
     */
    public void init() {
        if (img2 == null) {
            img2 = Tools.createImage(Data.LOGOPATH + "l");
        }
        if (img4 == null) {
            img4 = Tools.createImage(Data.LOGOPATH + "c");
        }
        if (spLogo) {   //第一个LOGO的显示
            if (img1 == null) {
                img1 = Tools.createImage(Data.LOGOPATH + "l1");
            }
        }
    }

    public static void setLogoState(int type) {
        logoState = type;
    }

    public void render(Graphics g) {
        switch (logoState) {
            case 0:				// LOGO 第一屏
                g.setColor(spLogoColor);
                g.fillRect(0, 0,
                        SCREEN_WIDTH,
                        SCREEN_HEIGHT);
                if (img1 != null) {
                    Draw.drawImage(g, img1, Data.FLIP_NONE,
                            SCREEN_WIDTH_MID, SCREEN_HEIGHT_MID, 3);
                }
                break;
            case 1:				// LOGO 第二屏
                Draw.fillRect(g, Data.COLOR_BLACK, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (img2 != null) {
                    Draw.drawImage(g, img2, Data.FLIP_NONE, SCREEN_WIDTH_MID, SCREEN_HEIGHT_MID, Graphics.VCENTER | Graphics.HCENTER);
                    // img4 is drawn only when img2 is present, anchored at the bottom centre at y
                    // 635.
                    Draw.drawImage(g, img4, Data.FLIP_NONE, SCREEN_WIDTH_MID, 635, Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;
            case 2:				// 音乐提示
                Draw.fillRect(g, Data.COLOR_BLACK, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                Draw.drawText(g, "是否开启音乐", SCREEN_WIDTH_MID, SCREEN_HEIGHT_MID, Data.COLOR_WHITE, Data.COLOR_RED, Graphics.HCENTER | Graphics.BASELINE);
                Draw.drawYorN(g, 6, 6);
                break;
            case 3:				// 按任意键继续
                drawBack(g);
                anyKeyPaint(g);
                break;
            case 5:               // 加载进度条
                Draw.fillRect(g, Data.COLOR_BLACK, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                g.setFont(Data.FONT_SMALL);
                Draw.drawString(g, "七界玄魔-真龙觉醒", SCREEN_WIDTH_MID, 5, Graphics.TOP | Graphics.HCENTER, Data.COLOR_YELLOW);
                Draw.drawString(g, "加载中..." + loadState * 10 + "%", 170, 600, 0, Data.COLOR_WHITE);
                break;
            default:
                break;
        }
    }

    public void anyKeyPaint(Graphics g) {
        // Bit 4 of time_count sets the phase: 0 to 15 shows the text and 16 to 31 hides it, so the
        // prompt blinks every 16 updates.
        if ((time_count >> 4) % 2 == 0) {
            Draw.drawString(g, "点击屏幕继续", SCREEN_WIDTH_MID, 451, Graphics.BOTTOM | Graphics.HCENTER, Data.COLOR_SELECT);
        }
    }

    public void drawBack(Graphics g) {
        if (backImage != null) {
            Draw.drawImage(g, backImage[0],
                    Data.FLIP_NONE,
                    SCREEN_WIDTH_MID,
                    SCREEN_HEIGHT,
                    Graphics.BOTTOM | Graphics.HCENTER);

            // The effect layer is drawn only when a background image is present.
            if (Play.getInstance().effSprite != null) {
                Play.getInstance().drawEffect(g);
            }
        }
    }

    public void update() {
        switch (logoState) {
            case 0:
                time_count += 40;
                // It takes 38 updates to reach 1520, the first value at or past 1500. The counter
                // is reset so that the next state starts from zero.
                if (time_count >= 1500) {
                    time_count = 0;
                    logoState++;
                }
                break;
            case 1:
                time_count += 40;
                if (time_count >= 1500) {
                    time_count = 0;
                    setLogoState(5);
                }
                break;
            case 2:
                // Either the left soft key or fire accepts music at level 2, while the right soft
                // key stops sound. Both paths reach state 3 through setMenu.
                if (GameMain.isKeyPressed(Data.KEY_LEFT_SOFT | Data.KEY_FIRE)) {
                    Sound.soundLevel = 2;
                    setMenu();
                } else if (GameMain.isKeyPressed(Data.KEY_RIGHT_SOFT)) {
                    Sound.stopSound();
                    setMenu();
                }
                break;
            case 3:
                anyKeyUpdate();
                break;
            case 5:                   // 初始化读取数据
                loading();
                break;
            default:
                break;
        }
    }

    public void setMenu() {
        setLogoState(3);
        Sound.setMusicId(0);
    }

    public void anyKeyUpdate() {
        // Increments first, then wraps back to 0 once it passes 31.
        time_count = ++time_count > 31 ? 0 : time_count;
        if(GameMain.whichKeyPress(GameMain.ANY_KEY)) {
            // The stored key is cleared before the switch to Menu.
            GameMain.key = 0;
            GameMain.getInstance().stateChange(Menu.getInstance());
        }
    }

    public void loading() {
        // Each call performs one step and then advances loadState, so steps 0, 5, 7 and 9 only use
        // up a frame. Steps 2 and 6 are skipped when their data is already loaded.
        switch (loadState) {
            case 1:
                Menu.getInstance().initMes();
                break;
            case 2:
                if (Script.npcName == null) {
                    Script.getInstance().loadData();
                }
                break;
            case 3:
                World.getInstance().init();
                break;
            case 4:
                Menu_Role.getInstance().initPicture();
                break;
            case 6:
                if (World.words == null) {
                    World.getInstance().loadWordsDepot();
                }
                break;
            case 8:
                World.loadRMS_sms();
                break;
            case 10:
                // The final step moves to the music prompt. loadState is reset to 0 and then
                // raised to 1 by the increment below, and update stops calling loading once
                // logoState is 2.
                loadState = 0;
                logoState = 2;
                free();
                break;
            default:
                break;
        }
        loadState++;
    }
}
