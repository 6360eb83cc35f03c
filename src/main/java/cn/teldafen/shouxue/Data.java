/*
 * Holds the game's shared constants: resource folder prefixes that callers join with file names,
 * RGB colours, hero pose codes, flip codes, collision-layer codes, object type bit flags, key bit
 * masks and the small system font with its measured glyph size. Every member is static and final,
 * so other classes read the values directly. The font metrics are taken once, when the class is
 * first loaded.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Font;

public class Data {
    // 定义字库，标记位置，定义特定的颜色值

    // 主路径
    public static final String DATAPATH = "d/";
    /**
     * Each path is a relative folder prefix that callers append a file name to, as Logo does with
     * LOGOPATH plus "l".
     */
    public static final String NPCPATH = "n/";
    public static final String MAPPATH = "m/";
    public static final String WORLDPATH = "w/";
    public static final String SCRIPTPATH = "s/";
    public static final String UIPATH = "u/";
    public static final String LOGOPATH = "l/";


    /**
     * Colours are 24-bit 0xRRGGBB values passed straight to Graphics.setColor.
     */
    public static final int COLOR_WHITE = 0xFFFFFF;
    public static final int COLOR_BLACK = 0;
    public static final int COLOR_NORMAL = 0x959489;
    public static final int COLOR_SELECTBACK = 0x793238;
    public static final int COLOR_SELECT = 0xAED8D0;
    public static final int COLOR_TOUAN = 0;
    public static final int COLOR_BACK = 0x20363F;
    public static final int COLOR_NOTE = 0xF6EA08;
    public static final int COLOR_GREEN = 0x00FF00;
    public static final int COLOR_YELLOW = 0xFFFF00;
    public static final int COLOR_TOULIANG = 0x67767C;
    public static final int COLOR_RED = 0xFF0000;

    // 状态类型
    public static final byte FIGHT_HERO = 0x41;
    public static final byte FIGHT_ENEMY = 0x42;

    public static final byte CAMERA_FOLLOW = 0;
    public static final byte CAMERA_STOP = 1;

    // 英雄状态
    public static final byte HERO_UP_STAND = 0;
    /**
     * Hero pose codes combine a direction and an action. The direction is code % 4 (up 0, down 1,
     * left 2, right 3) and the action is code / 4 (stand, run, fly, fly-stay), so HERO_LEFT_FLY is
     * 2 + 4 * 2 = 10.
     */
    public static final byte HERO_LEFT_STAND = 2;
    public static final byte HERO_DOWN_STAND = 1;
    public static final byte HERO_RIGHT_STAND = 3;
    public static final byte HERO_UP_RUN = 4;
    public static final byte HERO_LEFT_RUN = 6;
    public static final byte HERO_DOWN_RUN = 5;
    public static final byte HERO_RIGHT_RUN = 7;
    public static final byte HERO_UP_FLY = 8;
    public static final byte HERO_LEFT_FLY = 10;
    public static final byte HERO_DOWN_FLY = 9;
    public static final byte HERO_RIGHT_FLY = 11;
    public static final byte HERO_UP_FLY_STAY = 12;
    public static final byte HERO_LEFT_FLY_STAY = 14;
    public static final byte HERO_DOWN_FLY_STAY = 13;
    public static final byte HERO_RIGHT_FLY_STAY = 15;

    // 反转
    public static final int FLIP_NONE = 0;
    /**
     * These are the transform values taken by Draw.drawImage and Draw.drawRegion. Draw.getFlip
     * turns each into the matching Graphics TRANS_ constant, and FLIP_NONE is drawn without a
     * transform.
     */
    public static final int FLIP_X = 1;
    public static final int FLIP_Y = 2;
    public static final int FLIP_XY = 3;
    public static final int FLIP_90 = 4;
    public static final int FLIP_90_X = 5;
    public static final int FLIP_90_Y = 6;
    public static final int FLIP_270 = 7;

    /**
     * The R_FLIP_ set reuses the same eight names with other numbers: X and Y trade 1 and 2, and
     * the four rotated codes are reordered among 4 to 7.
     */
    public static final int R_FLIP_NONE = 0;
    public static final int R_FLIP_X = 2;
    public static final int R_FLIP_Y = 1;
    public static final int R_FLIP_XY = 3;
    public static final int R_FLIP_90 = 5;
    public static final int R_FLIP_90_X = 7;
    public static final int R_FLIP_90_Y = 4;
    public static final int R_FLIP_270 = 6;

    // 物理层级
    public static final byte PYSICAL_LEVEL_ERROR = -3;
    /**
     * Negative values mark the error and out cases and PYSICAL_LEVEL_BAR is 0. Values 1 to 4 name
     * the four sides and 5 to 8 the corners, in the order up-left, left-down, down-right,
     * right-up.
     */
    public static final byte PYSICAL_LEVEL_OUT = -2;
    public static final byte PYSICAL_LEVEL_BAR = 0;
    public static final byte PYSICAL_LEVEL_UP = 1;
    public static final byte PYSICAL_LEVEL_LEFT = 2;
    public static final byte PYSICAL_LEVEL_DOWN = 3;
    public static final byte PYSICAL_LEVEL_RIGHT = 4;
    public static final byte PYSICAL_LEVEL_UPLEFT = 5;
    public static final byte PYSICAL_LEVEL_LEFTDOWN = 6;
    public static final byte PYSICAL_LEVEL_DOWNRIGHT = 7;
    public static final byte PYSICAL_LEVEL_RIGHTUP = 8;

    // 物理层级 门
    public static final byte PYSICAL_START_DOOR = 8;
    /**
     * Door codes run from 9 to 26: nine colour doors from RED to KHAKI, then nine KUO codes.
     */
    public static final byte PYSICAL_DOOR_RED = 9;//红
    public static final byte PYSICAL_DOOR_YELLOW = 10;//黄
    public static final byte PYSICAL_DOOR_GREEN = 11;//绿
    public static final byte PYSICAL_DOOR_CYAN = 12;//天蓝
    public static final byte PYSICAL_DOOR_BLUE = 13;//蓝
    public static final byte PYSICAL_DOOR_PINK = 14;//粉
    public static final byte PYSICAL_DOOR_WHITE = 15;//白
    public static final byte PYSICAL_DOOR_GREY = 16;//灰色
    public static final byte PYSICAL_DOOR_KHAKI = 17;
    public static final byte PYSICAL_DOOR_KUO1 = 18;
    public static final byte PYSICAL_DOOR_KUO2 = 19;
    public static final byte PYSICAL_DOOR_KUO3 = 20;
    public static final byte PYSICAL_DOOR_KUO4 = 21;
    public static final byte PYSICAL_DOOR_KUO5 = 22;
    public static final byte PYSICAL_DOOR_KUO6 = 23;
    public static final byte PYSICAL_DOOR_KUO7 = 24;
    public static final byte PYSICAL_DOOR_KUO8 = 25;
    public static final byte PYSICAL_DOOR_KUO9 = 26;

    // 状态类型
    public static final byte IS_HIDE = 0x01;
    /**
     * Each type flag is a single bit from 0x01 to 0x40, so several can be ORed into one byte and
     * tested with &.
     */
    public static final byte IS_BUILD = 0x02;
    public static final byte IS_ENEMY = 0x04;
    public static final byte IS_NPC = 0x08;
    public static final byte IS_HERO = 0x10;
    public static final byte IS_BOX = 0x20;
    public static final byte IS_TRIGGER = 0x40;

    // 建筑特殊类型
    public static final byte BUILD_NONE = 0;
    /**
     * Building kinds are plain values from 0 to 4, not bit flags, so only one applies at a time.
     */
    public static final byte BUILD_TITLE = 1;
    public static final byte BUILD_DOUBLE_X = 2;
    public static final byte BUILD_DOUBLE_Y = 3;
    public static final byte BUILD_DOUBLE_XY = 4;

    // 按键
    public static final byte KEY_UP = 0x08;
    /**
     * Key constants are bit masks over one key-state word. Directions, fire, KEY_NUM0 and KEY_NUM9
     * use the low byte, while the soft keys, return and the other number keys use higher bits.
     * KEY_RIGHT_RETURN is KEY_RIGHT_SOFT | KEY_RETURN (0x0100 | 0x0200). Masks can be ORed
     * together, as Logo does with KEY_LEFT_SOFT | KEY_FIRE.
     */
    public static final byte KEY_DOWN = 0x04;
    public static final byte KEY_LEFT = 0x02;
    public static final byte KEY_RIGHT = 0x01;
    public static final byte KEY_FIRE = 0x10;
    public static final short KEY_RIGHT_SOFT = 0x0100;
    public static final short KEY_LEFT_SOFT = 0x0080;
    public static final short KEY_RETURN = 0x0200;
    public static final short KEY_RIGHT_RETURN = 0x0300;
    public static final short KEY_NUM1 = 0x0400;
    public static final short KEY_NUM3 = 0x0800;
    public static final short KEY_NUM7 = 0x1000;
    public static final byte KEY_NUM9 = 0x40;
    public static final byte KEY_NUM0 = 0x20;
    public static final short KEY_STAR = 0x2000;
    public static final short KEY_POUND = 0x4000;

    public static final byte SKILL_MAX = 5;
    public static final byte LIFEBAR_MAXLENGTH = 90;

    /**
     * Draw.drawString and Draw.drawStr set this font before drawing, so the metrics below match
     * the text they put on screen.
     */
    public static final Font FONT_SMALL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * The metrics are cast to byte, so they stay correct only while under 128 pixels. The width is
     * measured on a full-width CJK character, and Draw.drawChangeRow uses it as its fixed step per
     * character.
     */
    public static final byte FONT_SIZE_H = (byte) FONT_SMALL.getHeight();
    public static final byte FONT_SIZE_W = (byte) FONT_SMALL.charWidth('我');
    /**
     * Half the line height, used for vertical centring. The shift rounds down, so a 15-pixel line
     * gives 7.
     */
    public static final byte FONT_SIZE_H_MID = (byte) (FONT_SIZE_H >> 1);
}
