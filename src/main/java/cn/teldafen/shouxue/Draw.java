/*
 * Wraps MIDP Graphics calls for a 360x640 screen. It draws coloured text and rectangles, draws
 * images with Data.FLIP_ codes turned into Graphics transforms, cuts digits from strip images,
 * plots bitmap glyphs from World.words, and draws a scroll bar. Most helpers set the colour, and
 * some also set the font, on the caller's Graphics, so whatever one call leaves there is
 * overwritten by the next. drawNum and the untransformed path of drawRegion narrow the clip and
 * then reset it to a fixed full-screen rectangle, so a custom clip does not survive them.
 * drawWordsDepotCount builds numbers on top of drawWordsDepot, which copies 24-byte glyphs out of
 * World.words and hands each one to drawmat to plot pixel by pixel.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Draw {

    // 画数字索引(宽，高，移动)
    public static final byte[][] NUM_INDEX = {{11, 14, 10}, {7, 8, 7}, {6, 7, 5}, {12, 16, 12}};

    /**
     * This is the step in pixels between bitmap glyphs. drawWordsDepot also uses it as the glyph
     * height when it adjusts for anchors.
     */
    private static final byte charW = 12;
    /**
     * Bytes per glyph in World.words: 12 rows of 2 bytes each. Glyph n therefore starts at byte n
     * * 24, and its bitmap is 16 pixels wide and 12 tall.
     */
    private static final byte charSkip = 24;

    /**
     * Each label's y is measured up from the screen bottom: 640 minus the offset minus one line
     * height. leftOffY sets the offset for the left label and rightOffY for the right one.
     */
    public static void drawYorN(Graphics gra, int leftOffY, int rightOffY) {
        drawString(gra, "是", 2, 640 - leftOffY - Data.FONT_SIZE_H, Graphics.TOP | Graphics.LEFT, Data.COLOR_GREEN);
        drawString(gra, "否", 358, 640 - rightOffY - Data.FONT_SIZE_H, Graphics.TOP | Graphics.RIGHT, Data.COLOR_GREEN);
    }

    /**
     * The labels use the same bottom-based y as drawYorN. The right label sits at 360 - textX,
     * mirroring the left one across the screen width. A paintSms of 0 picks 点播, and any other
     * value picks 确定.
     */
    public static void drawSmsYorN(Graphics gra, int textX, int textY, int paintSms) {
        if (paintSms == 0) {
            drawString(gra, "点播", textX, 640 - textY - Data.FONT_SIZE_H, Graphics.TOP | Graphics.LEFT, Data.COLOR_GREEN);
        } else {
           drawString(gra, "确定", textX, 640 - textY - Data.FONT_SIZE_H, Graphics.TOP | Graphics.LEFT, Data.COLOR_GREEN);
        }
        drawString(gra, "返回", 360 - textX, 640 - textY - Data.FONT_SIZE_H, Graphics.TOP | Graphics.RIGHT, Data.COLOR_GREEN);
    }

    /**
     * FLIP_NONE uses a plain drawImage. Any other code draws the whole image through drawRegion
     * with the transform from getFlip, where unknown codes become TRANS_NONE.
     */
    public static void drawImage(Graphics g, Image img, int transform, int x, int y, int anchor) {
        if (transform == Data.FLIP_NONE) {
            g.drawImage(img, x, y, anchor);
        } else {
            g.drawRegion(img, 0, 0,
                    img.getWidth(), img.getHeight(),
                    getFlip(transform), x, y, anchor);
        }
    }

    /**
     *
     * @param g
     * @param numInt
     * @param x
     * @param y
     * @param numImage
     * NUM_INDEX 中的索引
     * @param anchor
     */
    public static void drawNum(Graphics g, int numInt, int x, int y, int numImage, int anchor) {
        // Digits are drawn from right to left, so this switch first moves x to the right edge of
        // the number. Left anchors add one step per digit, centred anchors add half a step, and
        // right anchors keep x. For 123 with NUM_INDEX[0] (step 10) and TOP|LEFT, x grows by 30,
        // so 3 lands at x+20, 2 at x+10 and 1 at x. The do-while loop counts zero as one digit.
        // Vertical anchors lift y by half or all of the digit height.
        switch (anchor) {
            case 0:
            case Graphics.TOP | Graphics.LEFT:
                int tempNum = numInt;
                do {
                    x += NUM_INDEX[numImage][2];
                    tempNum /= 10;
                } while(tempNum != 0);
                break;
            case Graphics.VCENTER | Graphics.HCENTER:
                tempNum = numInt;
                do {
                    x += NUM_INDEX[numImage][2] >> 1;
                    tempNum /= 10;
                } while(tempNum != 0);
                y -= NUM_INDEX[numImage][1] >> 1;
                break;
            case Graphics.VCENTER | Graphics.LEFT:
                tempNum = numInt;
                do {
                    x += NUM_INDEX[numImage][2];
                    tempNum /= 10;
                } while(tempNum != 0);
                y -= NUM_INDEX[numImage][1] >> 1;
                break;
            case Graphics.VCENTER | Graphics.RIGHT:
                y -= NUM_INDEX[numImage][1] >> 1;
                break;
            case Graphics.TOP | Graphics.HCENTER:
                tempNum = numInt;
                do {
                    x += NUM_INDEX[numImage][2] >> 1;
                    tempNum /= 10;
                } while(tempNum != 0);
                break;
            case Graphics.BOTTOM | Graphics.HCENTER:
                tempNum = numInt;
                do {
                    x += NUM_INDEX[numImage][2] >> 1;
                    tempNum /= 10;
                } while(tempNum != 0);
                y -= NUM_INDEX[numImage][1];
                break;
            case Graphics.BOTTOM | Graphics.LEFT:
                tempNum = numInt;
                do {
                    x += NUM_INDEX[numImage][2];
                    tempNum /= 10;
                } while(tempNum != 0);
                y -= NUM_INDEX[numImage][1];
                break;
            case Graphics.BOTTOM | Graphics.RIGHT:
                y -= NUM_INDEX[numImage][1];
                break;
            default:
                break;
        }
        do {
            x -= NUM_INDEX[numImage][2];
            g.setClip(x, y, NUM_INDEX[numImage][0], NUM_INDEX[numImage][1]);
            // Each digit image is a horizontal strip of ten cells. The clip exposes one cell, and
            // the strip is shifted left by the cell width times the digit, so digit 7 with width
            // 11 is drawn starting 77 pixels left of x. Anchor 20 is TOP|LEFT.
            g.drawImage(World.numImg[numImage], x - NUM_INDEX[numImage][0] * (numInt % 10), y, 20);
            numInt /= 10;
        } while(numInt != 0);
        // Restores a 360x640 clip after the clips set for each digit.
        g.setClip(0, 0, 360, 640);
    }

    public static void fillRect(Graphics gra, int color, int x, int y, int width, int height) {
        gra.setColor(color);
        gra.fillRect(x, y, width, height);
    }

    public static void drawString(Graphics gra, String str, int x, int y, int anchor, int color) {
        gra.setFont(Data.FONT_SMALL);
        gra.setColor(color);
        gra.drawString(str, x, y, anchor);
    }

    public static void drawRect(Graphics gra, int color, int x, int y, int width, int height) {
        gra.setColor(color);
        gra.drawRect(x, y, width, height);
    }

    /**
     *
     * @param g
     * @param x
     * @param y
     * @param str
     * @param fCount        要绘制的字符串的位置索引
     * @param count         行数
     * @param screen_width
     * @param color
     * @param anchor
     */
    public static int drawStr(Graphics g, int x, int y, char[] str,
            int fCount, int count, int screen_width, int color, int anchor) {
        // Wraps text by measured width. For each of up to count lines, j grows until the first j
        // characters from fCount reach screen_width; then j - 1 characters are drawn and fCount
        // moves past them. With screen_width 40 and 12-pixel characters, j=4 measures 48, so 3
        // characters go on the line. When the rest of the array fits, it is drawn and the method
        // returns at once. The result is the index of the first undrawn character, which a caller
        // can pass back to draw the next page; it equals str.length once all the text is shown.
        g.setColor(color);
        g.setFont(Data.FONT_SMALL);
        int size = str.length;
        for (int i = 0; i < count; i++) {
            for (int j = 1; fCount < size; j++) {
                int fwidth = Data.FONT_SMALL.charsWidth(str, fCount, j);
                if (fwidth >= screen_width) {
                    g.drawChars(str, fCount, j - 1, x, y + i * Data.FONT_SIZE_H, anchor);
                    fCount += j - 1;
                    break;
                } else {
                    if (fCount + j >= size) {
                        g.drawChars(str, fCount, j, x, y + i * Data.FONT_SIZE_H, anchor);
                        fCount += j;
                        return fCount;
                    }
                }
            }
        }
        return fCount;
    }

    /**
     * FLIP_Y maps to TRANS_MIRROR_ROT180, which is a vertical mirror, and FLIP_XY maps to a
     * 180-degree rotation. FLIP_NONE and any unknown code fall through to TRANS_NONE.
     */
    private static final int getFlip(int transform) {
        int flip;
        switch (transform) {
            case Data.FLIP_X:
                flip = Graphics.TRANS_MIRROR;
                break;
            case Data.FLIP_Y:
                flip = Graphics.TRANS_MIRROR_ROT180;
                break;
            case Data.FLIP_XY:
                flip = Graphics.TRANS_ROT180;
                break;
            case Data.FLIP_90:
                flip = Graphics.TRANS_ROT90;
                break;
            case Data.FLIP_90_X:
                flip = Graphics.TRANS_MIRROR_ROT90;
                break;
            case Data.FLIP_90_Y:
                flip = Graphics.TRANS_MIRROR_ROT270;
                break;
            case Data.FLIP_270:
                flip = Graphics.TRANS_ROT270;
                break;
            default:
                flip = Graphics.TRANS_NONE;
                break;
        }
        return flip;
    }

    public static void drawRegion(Graphics g, Image img, int x, int y, int width, int height,
                                        int transform, int anchor_x, int anchor_y) {
        // A zero or negative size draws nothing.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Untransformed draws use a clip window instead of drawRegion. The clip is the destination
        // rectangle, and the whole image is shifted so that source point (x, y) lands on
        // (anchor_x, anchor_y). Afterwards the clip is reset to 1000x1000, which covers the
        // screen.
        if (transform == Data.FLIP_NONE) {
            g.setClip(anchor_x, anchor_y, width, height);
            g.drawImage(img, anchor_x - x, anchor_y - y, 0);
            g.setClip(0, 0, 1000, 1000);
        } else {
            // Transformed draws pass the source rectangle directly, with anchor 0 meaning
            // top-left.
            g.drawRegion(img, x, y, width, height, getFlip(transform), anchor_x, anchor_y, 0);
        }
    }

    /**
     * 将文本分析，自动换行
     *
     * @param g
     * @param color
     * @param words
     * @param x
     * @param y
     * @param width
     * @param anchor
     */
    public static void drawChangeRow(Graphics g, int color, String words, int x, int y, int width, int anchor) {
        // Every character takes the same step, Data.FONT_SIZE_W, instead of its measured width,
        // and the font is whatever g already holds. The row breaks after the character that pushes
        // the count past width: with width 30 and a 12-pixel step the count reaches 36 on the
        // third character, so each row holds three characters.
        g.setColor(color);
        char[] tempChr = words.toCharArray();
        int oneLineCount = 0;
        int rowCount = 0;
        int charWidth = Data.FONT_SIZE_W;
        for (int i = 0; i < tempChr.length; i++) {
            g.drawChar(tempChr[i], x + oneLineCount * charWidth, y + rowCount * Data.FONT_SIZE_H, anchor);
            oneLineCount++;
            if (oneLineCount * charWidth > width) {
                oneLineCount = 0;
                rowCount++;
            }
        }
    }

    /**
     * 用点阵字库画文字。参数：g - 画布 str - 文字在字库中的索引 colorIndex - 写文字的颜色 x - 写文字的x坐标 y - 写文字的y坐标
     * flip - x，y的对应起始位置 w - 限制宽度 h - 行间距 type - 横排为0，竖排为1 isCount - 交叉点为底部中点时，0为文字，1为数字
     * isRowChange - 是否按限制宽度换行
     */
    public static void drawWordsDepot(Graphics g, short[] str, int colorIndex,
            int x, int y, int flip, int w, int h, int type,
            int isCount, boolean isRowChange) {
        // flip holds sums of Graphics anchor bits (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16,
        // BOTTOM 32). The switch turns them into a top-left origin, using charW for each glyph's
        // width and height. Values that are not listed, such as 20 for TOP|LEFT, leave x and y as
        // the top-left corner.
        int strLen = str.length;
        int shortCount = 0;

        switch (flip) {
            case 3:             // 横向，交叉点为中点的显示
                x -= strLen * charW >> 1;
                y -= charW >> 1;
                break;
            case 6:             // 交叉点为左边中点的显示
                y -= charW >> 1;
                break;
            case 10:            // 横向，交叉点为右边中点的显示
                x -= strLen * charW;
                y -= charW >> 1;
                break;
            case 17:            // 横向，交叉点为上面中点的显示
                // When wrapping is on, text longer than w is centred on w, which is the width of a
                // wrapped row.
                if (isRowChange) {
                    if (strLen * charW <= w) {
                        x -= strLen * charW >> 1;
                    } else {
                        x -= w >> 1;
                    }
                } else {
                    x -= strLen * charW >> 1;
                }
                break;
            case 24:            // 横向，交叉点为右上角的显示
                x -= strLen * charW;
                break;
            case 33:            // 横向(限制宽度)，交叉点为最底部中点的显示
                switch (isCount) {
                    case 0://名字
                        if (isRowChange) {
                            if (strLen * charW <= w) {
                                x -= strLen * charW >> 1;
                            } else {
                                x -= w >> 1;
                            }
                        } else {
                            x -= strLen * charW >> 1;
                        }
                        y -= charW;
                        break;
                    case 1://数字显示
                        // isCount 1 centres digits on an 8-pixel step and lifts them by 8 pixels.
                        // This matches the spacing that drawWordsDepotCount uses.
                        x -= 8 * strLen >> 1;
                        y -= 8;
                        break;
                    default:
                        break;
                }
                break;
            case 36:            //交叉点是左下角的显示。
                y -= charW;
                break;
            case 40:             //横向，交叉点为右下角的显示
                x -= strLen * charW;
                y -= charW;
                break;
        }
            
        byte[] mat = new byte[charSkip];
        int offY = 0;
        int offX = 0;
        for (int i = 0; i < strLen; i++) {
            // When wrapping, type is ignored and glyphs run from left to right. The row breaks
            // when one more glyph would pass w, so w=36 holds three 12-pixel glyphs (4*12=48 is
            // over 36), and each break moves down by h.
            if (isRowChange) {
                // str[i] selects a 24-byte glyph in World.words, and every glyph is copied into
                // the same mat buffer.
                System.arraycopy(World.words, str[i] * charSkip, mat, 0, charSkip);
                drawmat(g, mat, colorIndex, shortCount * charW + x + offX, y + offY);
                shortCount++;
                // 超出限制宽度后换行
                if ((shortCount + 1) * charW > w) {
                    shortCount = 0;
                    offY += h;
                }
            } else {
                System.arraycopy(World.words, str[i] * charSkip, mat, 0, charSkip);
                // type 0 steps right by charW and type 1 steps down by charW; any other value
                // draws nothing.
                switch (type) {
                    case 0:// 普通的横排
                        drawmat(g, mat, colorIndex, x + i * charW, y);
                        break;
                    case 1:// 竖排
                        drawmat(g, mat, colorIndex, x, y + i * charW);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static void drawmat(Graphics g, byte[] mat, int colorIndex, int x, int y) {
        // Each of the 12 rows is two bytes read most significant bit first, so bit 0x80 of the
        // row's first byte is the leftmost pixel. Every set bit is plotted as a one-pixel line,
        // giving a 16x12 bitmap at (x, y).
        int n = 2;
        for (int j = 0; j < charSkip >> 1; j++) {
            g.setColor(colorIndex);
            for (int i = 0; i < n; i++) {
                for (int k = 0; k < 8; k++) {
                    if ((mat[j * n + i] & (128 >> k)) != 0) {
                        g.drawLine(i * 8 + x + k, y + j, i * 8 + x + k, y + j);
                    }
                }
            }
        }
    }

    /**
     * 用字库横向绘制数字，每位间隔8个像素
     *
     * @param colorIndex
     * 数字颜色
     * @param x
     * 横向显示数字原点坐标
     * @param y
     * 横向显示数字原点坐标
     * @param isHave_x
     * 是否在数字前画乘号
     */
    public static void drawWordsDepotCount(Graphics g, int count, int colorIndex, int x, int y, int flip, boolean isHave_x) {
        // The number is centred on x with 8 pixels per digit. For 25 the string has two digits,
        // startX is x - 4, and the digits go to x - 4 and x + 4.
        String s = String.valueOf(count);
        for (int i = 0; i < s.length(); i++) {
            int index = Integer.parseInt(s.substring(i, i + 1));
            // World.wordsDepot is indexed by digit, and entry 10 is the multiplication sign, drawn
            // 10 pixels before the first digit. This branch draws the sign again on every pass,
            // always at the same spot. It passes isCount 0 while the plain branch passes 1, a
            // difference that only matters when flip is 33.
            if (isHave_x) {
                int startX = x - (s.length() - 1) * 4;
                Draw.drawWordsDepot(g, World.wordsDepot[10], colorIndex, startX - 10, y, flip, 0, 0, 0, 0, false);
                Draw.drawWordsDepot(g, World.wordsDepot[index], colorIndex, startX + i * 8, y, flip, 0, 0, 0, 0, false);
            } else {//数字按8个像素间隔直接画
                int startX = x - (s.length() - 1) * 4;
                drawWordsDepot(g, World.wordsDepot[index], colorIndex, startX + i * 8, y, flip, 0, 0, 0, 1, false);
            }
        }
    }

    /**
     * 画带边框文字
     *
     * @param g
     * @param str
     * @param x
     * @param y
     * @param toulianColor 文字颜色
     * @param bodyColor 边框颜色
     * @param flip
     */
    public static void drawText(Graphics g, String str, int x, int y, int toulianColor, int bodyColor, int flip) {
        // Four copies in bodyColor, shifted one pixel right, up, down and left, form the outline.
        // The copy in toulianColor is drawn last so it sits on top.
        drawString(g, str, x + 1, y, flip, bodyColor);
        drawString(g, str, x, y - 1, flip, bodyColor);
        drawString(g, str, x, y + 1, flip, bodyColor);
        drawString(g, str, x - 1, y, flip, bodyColor);
        drawString(g, str, x, y, flip, toulianColor);
    }

    /**
     * MaxIndex >= 1 && currIndex >= 0 y开始高度 h总高 currIndex当前位置
     */
    public static void drawScrollBar(Graphics g, int x, int y, int h, int MaxIndex, int currIndex, int whichShow) {
        // Thumb height is h / MaxIndex, at least 2. In mode 0 the offset is h * currIndex /
        // MaxIndex (h=100, MaxIndex 4, index 1 gives 25). The last index is pinned to the
        // bottom. Mode 1 divides by MaxIndex + 1.
        if (MaxIndex < 1 || currIndex < 0) {
            return;
        }
        // The xjt image from Menu_Role's instance is drawn once at the top and once with code 3,
        // rotated 180 degrees, just below the track. Anchor 33 is HCENTER|BOTTOM.
        Draw.drawImage(g, Menu_Role.getInstance().xjt, 0, x + 1, y, 33);
        Draw.drawImage(g, Menu_Role.getInstance().xjt, 3, x + 1, y + h + 5, 33);
        // The track is a black strip 2 pixels wide and h tall, and the thumb is painted over it.
        Draw.fillRect(g, 0, x, y, 2, h);
        int currH = h / MaxIndex;
        if (currH < 2) {
            currH = 2;
        }
        switch (whichShow) {
            case 0:
                if (MaxIndex > currIndex + 1) {
                    Draw.fillRect(g, Data.COLOR_SELECT, x, y + h * currIndex / MaxIndex, 2, currH);
                } else {
                    Draw.fillRect(g, Data.COLOR_SELECT, x, y + h - currH, 2, currH);
                }
                break;
            case 1:
                // Mode 1 recomputes the thumb height, so the 2-pixel minimum set above does not
                // apply here.
                currH = h / (MaxIndex + 1);
                Draw.fillRect(g, Data.COLOR_SELECT, x, y + (h * currIndex) / (MaxIndex + 1), 2, currH);
                break;
            default:
                break;
        }
    }
}
