/*
 * Runs the game's dialog box as one shared instance. The setup methods (setDialog, setCharDialog,
 * setWordsDialog, setSelectDialog, setTip) load text or item ids and raise Play.isDrawDialog or
 * Play's tip flag. After that, each call of render or drawSelectDilaog draws the box, and update
 * reveals one character per call. keyUpdate and slectDialogUpdate finish a page, turn to the next
 * one, or close the box. Text is a char array in which '#' plus a digit switches color and '$'
 * restores the base color or ends the text. These markers take no screen cell, so the code counts
 * how many were skipped on each page to find where the next page starts. Popup boxes first grow in
 * through moveTipPaint, and their text appears only after that.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Dialog {
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static Dialog dialog; // 操作类实例化

    private Dialog() {
    }

    /**
     * Creates the instance lazily on the first call; later calls return that same object, so all
     * dialog state below is shared by every caller.
     */
    public static Dialog getInstance() {
        if (dialog == null) {
            dialog = new Dialog();
        }
        return dialog;
    }

    /**
     * Because npcHead is static, clearing it here removes the portrait for every caller, and
     * render skips drawing a portrait until it is set again.
     */
    public void freeImage() {
        npcHead = null;
    }

    // _____________________________

    public int state = 0; // 对话状态

    /**
     * Frame counter for moveTipPaint's grow-in. setInit zeroes it, each moveTipPaint call adds
     * one, and the box half-size comes from its square.
     */
    public short time = 0; // 时间

    /**
     * Blink counter for the continue arrow. While paused (state 1), update cycles it through
     * 0..10, and the arrow is drawn only while it is above 5.
     */
    public int timeCount = 0; // 时间计数

    /**
     * Zero-based page being shown; together with offcharPage it gives the first array index of the
     * page.
     */
    public int pageIndex; // 对话第几页

    /**
     * Page count as a ceiling over the raw array length, markers included: 45 chars at 20 per page
     * give 3.
     */
    public int pageMax;

    /**
     * Distance above the bottom edge (640) of the first text row's position; render and
     * drawSelectDilaog set it to 45.
     */
    private int dialogOffY;

    /**
     * Height of the bottom panel; it is set to 60 before each draw, so the panel top sits at y
     * 580.
     */
    private byte dialogH;

    /**
     * Vertical step between text rows and between option rows, one font height plus 2.
     */
    private byte wordsH; // 每行间距

    /**
     * Exclusive end of the revealed text: drawing covers indices from the page start up to this
     * value, and reaching dialogChar.length means all text is shown.
     */
    public int charIndex; // 字符串字脚标

    /**
     * True when a -6 tip is longer than one row and has to be wrapped.
     */
    private boolean howRow; // 文本是否换行

    /**
     * Rows needed by a wrapped -6 tip; it is set only when howRow becomes true.
     */
    private byte needLine; // 该段文本需要行数

    /**
     * Characters per row for a -6 tip, computed as 350 / FONT_SIZE_W.
     */
    private byte canShowWordsCount; // 每行显示的字数

    /**
     * Set to 1 when drawing meets a '$' as the last char; the next key press then closes the box
     * through last() instead of turning the page.
     */
    private byte isWorldEnd; // 文字在 '$' 处结束

    /**
     * Selects the layout in render: -10 item words, -8 two lines, -7 and -6 tips, -5 cutscene. In
     * the name plate, values from -2 down index HeroControl.heroName and positive values index
     * Script.npcName.
     */
    public byte type = 0; // 对话类型

    public int fontColor; // 对话字体颜色

    /**
     * Name plate text. It starts empty and is overwritten only by the dialogType cases that set
     * it, so other cases show the last name used.
     */
    String name = ""; // npc名称

    /**
     * Portrait drawn at the bottom-left by render whenever it is non-null.
     */
    static public Image npcHead; // npc头像

    /**
     * Visible characters per page, two rows of colMax each.
     */
    public int charMaxOnPage; // 每页字数

    public char[] dialogChar; // 解析后的字符

    /**
     * Marker characters skipped so far on the current page, with a '#' code counting 2 and a '$'
     * counting 1; on a page turn it is added into offcharPage.
     */
    int offchar = 0; // 实际字符和 char 的偏移

    /**
     * Sum of the marker characters on all earlier pages, so page p starts at array index
     * charMaxOnPage * p + offcharPage.
     */
    int offcharPage = 0; // 实际每页字符和 char 的偏移

    public int dialogType; // 对话的类型 0：npc_NO1 1：npc_NO2 2: 过场对话 3:赏金提示 4:系统选择提示

    /**
     * Set to 1 after a color code is skipped, so the next reveal step rechecks offchar on later
     * pages; it is cleared there.
     */
    byte dialogPageCode; // 对话翻页码

    int dialogNowColor = 0; // 对话当前颜色

    /**
     * Row count capped at 2; it is computed only when initDialog receives dialogWhich 0.
     */
    public static byte maxLine; // 可显示的最大行数

    public static byte selectNum;

    public static int rectW; // 矩形宽度

    /**
     * Color the current page starts with. -1 means unset, so the next draw takes the caller's base
     * color; a page turn copies dialogEndColor into it.
     */
    int dialogStartColor = -1;

    /**
     * Color left active by the last '#' code drawn, or -1 after a '$'; it lets a color continue
     * across a page break.
     */
    int dialogEndColor = -1;

    /**
     * Reveal steps taken on the current page; when it equals charMaxOnPage, the page is full and
     * the box pauses.
     */
    short dialogPageCount;

    /**
     * Characters per row. It is static, so each dialog set up later overwrites it for every user.
     */
    public static int colMax;

    // _________________________________
    private int count;

    // 提示用的对话
    public short tipType; // 提示类型 0：每一帧慢慢显示 1： 一次就显示出来

    /**
     * Text of the top banner drawn by drawTip.
     */
    public char[] tipChar; // tip 字符串

    private int tipCorlor; // tip颜色
    // ______

    static public boolean isSelectDialog = false;

    /**
     * Highlighted option. It is 1-based because selectString[0] is the prompt, and it wraps in
     * slectDialogUpdate.
     */
    public byte selectIndex = 1; // 选择的选项

    // 选择对话的内容：第0项为对话文字，其后为各选项
    public String[] selectString;

    /**
     * Draws the box for the current type. For every type except -10, it first advances the reveal
     * with update, so text appears at one character per call. The popup types -10, -8, -7 and -6
     * draw their box through moveTipPaint and show text only once tipType reaches 1, that is, when
     * the grow-in is finished. -5 draws the plain panel in its own color; every other type draws
     * the optional portrait and the panel in the default color.
     */
    public void render(Graphics g) {
        // Panel geometry is reset on each call, overriding any earlier setDialogOffY.
        setDialogOffY(45);
        dialogH = 60;
        wordsH = (byte) (Data.FONT_SIZE_H + 2);
        // -10 has no character reveal; drawWordsDialog draws its text whole.
        if (type != -10) {
            update();
        }

        switch (type) {
            case -10: // 显示物品对话
                // Word types 0 and 1 are one row and get a 30-high box; the two-row types get a
                // 40-high box.
                switch (wordsType) {
                    case 0:
                    case 1:
                        moveTipPaint(g, 0, 305, 360, 30);
                        break;
                    default:
                        moveTipPaint(g, 0, 300, 360, 40);
                        break;

                }
                // Text is drawn only after the box has fully grown; the single-row type 0 starts
                // further right than the other types.
                if (tipType == 1) {
                    if (wordsType == 0) {
                        drawWordsDialog(g, 0xAED8D0, 188, 325, 33);
                    } else {
                        drawWordsDialog(g, 0xAED8D0, 165, 325, 33);
                    }
                }

                break;
            case -8: // 显示对话
                moveTipPaint(g, 0, 295, 360, 50);
                if (tipType == 1) {
                    g.setColor(fontColor);
                    // Anchor 17 is HCENTER|TOP, so both rows are centered on x 180 and placed 24
                    // pixels apart.
                    g.drawChars(dialogChar, 0, dialogChar.length, 180, 308
                            - Data.FONT_SIZE_H_MID, 17);
                    g.drawChars(dialogChar1, 0, dialogChar1.length, 180, 332
                            - Data.FONT_SIZE_H_MID, 17);
                }
                break;
            case -7: // 成就对话
                moveTipPaint(g, 0, 304, 360, 32);
                if (tipType == 1) {
                    g.setColor(fontColor);
                    g.drawChars(dialogChar, 0, dialogChar.length, 180, 320
                            - Data.FONT_SIZE_H_MID, 17);
                }
                break;
            case -6:// 恢复提示
                // Single row: the text is centered in a 30-high box.
                if (!howRow) {
                    moveTipPaint(g, 0, 308, 360, 30);
                    if (tipType == 1) {
                        g.setColor(fontColor);
                        g.drawChars(dialogChar, 0, dialogChar.length, 180, 320
                                - Data.FONT_SIZE_H_MID + 1, 17);
                    }
                } else {
                    // The box grows with the row count: for needLine 2 it is 60 high and starts at
                    // y 277.
                    moveTipPaint(g, 0, 320 - needLine * 15 - 13,
                            360, needLine * 30);
                    if (tipType == 1) {
                        g.setColor(fontColor);
                        int count = 0;
                        int offsetY = 0;
                        // Manual wrap: x steps by FONT_SIZE_W, and after canShowWordsCount chars
                        // the column resets and y moves down one FONT_SIZE_H. Anchor 0 counts as
                        // TOP|LEFT.
                        for (int i = 0; i < dialogChar.length; i++) {
                            g.drawChar(dialogChar[i], 5 + (Data.FONT_SIZE_W
                                    * count), 320 - (needLine * 11)
                                    + (Data.FONT_SIZE_H * offsetY), 0);
                            count++;
                            if (count >= canShowWordsCount) {
                                count = 0;
                                offsetY++;
                            }
                        }
                    }
                }
                break;
            case -5:
                drawDialog(g, fontColor);
                break;
            default:
                if (npcHead != null) {
                    Draw.drawImage(g, npcHead, 0,
                            360, 640 - dialogH, 40);
                }
                drawDialog(g, 0xAED8D0);
                break;
        }
    }

    /**
     * 绘制对话框及当前页的文字
     ***************************************************************************/
    public void drawDialog(Graphics g, int color) {
        // Cutscenes (dialogType 2) skip the bottom panel and draw their own strip below instead.
        if (dialogType != 2) {
            dialogBack1(g, dialogH);
        }
        drawKuang(g, 0, 640 - dialogH, 360,
                dialogH - 2);

        switch (dialogType) {
            case 0: // 1号npc对话
                if (type < 0) { // 玩家
                    // type -2 maps to heroName[0] and -3 to heroName[1]; positive types are
                    // 1-based indexes into npcName.
                    name = HeroControl.heroName[-(type + 2)];
                } else { // npc
                    name = Script.npcName[type - 1];
                }
                // Plate width is the name length times the glyph width plus 15, placed just above
                // the panel.
                dialogBack2(g, name.length() * Data.FONT_SIZE_W + 15, 0,
                        640 - dialogH
                                - Data.FONT_SIZE_H - 6);
                drawKuang(g, 0, 640 - dialogH
                        - Data.FONT_SIZE_H - 6, name.length()
                        * Data.FONT_SIZE_W + 15,
                        Data.FONT_SIZE_H + 2);

                Draw.drawString(g, name, 5, 640
                                - dialogH - 4, Graphics.LEFT | Graphics.BOTTOM,
                        0xFFFF00);
                break;
            case 1: // 2号NPC_对话 主角
                dialogStartColor = fontColor;
                break;
            case 2: // 剧情对话
                // Tiles the 119-wide background at x 0, 119, 238 and 357 along a strip at y 291,
                // matching the 348 base used for cutscene text below.
                for (int x = 0; x < 360; x += 119) {
                    Draw.drawRegion(g, Menu_Role.getInstance().dialogBG, 0, 0, 119,
                            58, 0, x, 291);
                }
                break;
            case 3: // 赏金提示
                // Fixed title for this plate; its width is also taken from the string length.
                name = "\u8d4f\u91d1\u63d0\u793a";
                Draw.drawRegion(g, Menu_Role.getInstance().dialogBG, 0, 60,
                        119, 22, 0, 0, 640 - dialogH
                                - Data.FONT_SIZE_H - 6);
                drawKuang(g, 0, 640 - dialogH
                        - Data.FONT_SIZE_H - 6, name.length()
                        * Data.FONT_SIZE_W + 15, Data.FONT_SIZE_H + 2);
                Draw.drawString(g, name, 5, 640
                                - dialogH - 4, Graphics.LEFT | Graphics.BOTTOM,
                        fontColor);
                break;
        }

        // 颜色
        if (dialogStartColor < 0) {
            // The first draw of a page with no carried color uses the caller's color as both the
            // start and the current color.
            dialogStartColor = color;
            dialogNowColor = color;
        }
        g.setColor(dialogStartColor);

        // 设置实际字符串的开头
        int offsetIndex = charMaxOnPage * pageIndex + offcharPage;
        // Page start example: for pageIndex 2, charMaxOnPage 20 and 3 marker chars on earlier
        // pages, drawing starts at index 43. off counts drawn cells and starts one below, so the
        // first drawn char lands in cell 0.
        int off = offsetIndex - 1;
        // Redraws every revealed char of the page on each call, so color codes are applied again
        // from the page start every time.
        for (int i = offsetIndex; i < charIndex; i++) {// 显示打印是从开头开始的
            if (dialogChar[i] == '#') { // 转移字符#
                // The digit after '#' selects a color; digits outside 1..7 leave the current
                // color. Integer.parseInt throws if that char is not a digit.
                int colorCount = Integer.parseInt(String
                        .valueOf(dialogChar[i + 1])); // 颜色
                switch (colorCount) {
                    case 1:
                        dialogNowColor = 0xFFFFFF;
                        break;
                    case 2:
                        dialogNowColor = 0xFF0000;
                        break;
                    case 3:
                        dialogNowColor = 0x00FF00;
                        break;
                    case 4:
                        dialogNowColor = 0x0000FF;
                        break;
                    case 5:
                        dialogNowColor = 0xFFFF00;
                        break;
                    case 6:
                        dialogNowColor = 0xFF00FF;
                        break;
                    case 7:
                        dialogNowColor = 0x00FFFF;
                        break;
                }

                dialogEndColor = dialogNowColor;

                g.setColor(dialogEndColor);

                // Skips the marker and the digit, so this iteration draws the char after them; the
                // pair uses no screen cell.
                i += 2;

            } else if (dialogChar[i] == '$') {
                // '$' restores the base color. In mid-text it is skipped like '#', but as the last
                // char it stops the page, pins charIndex and sets the end flag for keyUpdate.
                g.setColor(color);
                if (i != dialogChar.length - 1) {
                    i += 1;
                } else {
                    charIndex = dialogChar.length - 1;
                    state = 1;
                    isWorldEnd = 1;
                }
                // Clears the carried color, so the next page starts in the base color.
                dialogEndColor = -1;
            }
            // The cell counter advances once per drawn char, never per marker.
            off++;

            // A '$' at the very end draws nothing.
            if (dialogChar[i] != '$') {
                // Cell n goes to column n % colMax and row n / colMax: with colMax 10, cell 11 is
                // column 1 of the second row. Anchor 0x14 is TOP|LEFT; cutscenes use a base of 348
                // instead of the bottom edge 640.
                if (dialogType == 2) {
                    g.drawChar(dialogChar[i], 15 + (off - offsetIndex)
                            % colMax * Data.FONT_SIZE_W,
                            348 - dialogOffY - Data.FONT_SIZE_H_MID
                                    + ((off - offsetIndex) / colMax)
                                    * wordsH, 0x14);
                } else {
                    g.drawChar(dialogChar[i], 15 + (off - offsetIndex)
                            % colMax * Data.FONT_SIZE_W,
                            640 - dialogOffY
                                    - Data.FONT_SIZE_H_MID
                                    + ((off - offsetIndex) / colMax)
                                    * wordsH, 0x14);
                }

            }
        }

        // While paused, the arrow shows for timeCount 6..10 of each 0..10 cycle, which makes it
        // blink; cutscenes show no arrow.
        if (state == 1) {
            if (timeCount > 5) {
                g.setColor(0xAED8D0);
                if (dialogType != 2) {

                    g.fillTriangle(180, 635, 175,
                            632, 185,
                            632);
                }
            }
        }
    }

    /**
     * 设置对话框文字的y偏移量
     ***************************************************************************/
    public void setDialogOffY(int offY) {
        dialogOffY = offY;
    }

    /**
     * 逐字推进对话文字
     ***************************************************************************/
    public void update() {
        // In state 0 this does one reveal step per call; in state 1 it only runs the blink
        // counter.
        switch (state) {
            case 0: // 正常显示字符串状态
                dialogPageCount++;
                if (charIndex < dialogChar.length) { // 本次写字到一半了
                    // Markers are jumped over within the same step and counted into offchar, so
                    // later page starts can skip them.
                    if (dialogChar[charIndex] == '#') { // 是颜色控制符
                        offchar += 2; // 实际字符载去的2个颜色控制符
                        dialogPageCode = 1;
                        charIndex += 2;
                    } else if (dialogChar[charIndex] == '$') {
                        offchar++;
                        charIndex++;
                    }
                    // On later pages, marker positions relative to the page's nominal start reset
                    // offchar or end the dialog. '#' is checked at charMaxOnPage * pageIndex and
                    // '$' at (charMaxOnPage + 2) * pageIndex.
                    if (pageIndex > 0) { // 显示第二页之后的信息，需要对
                        // charIndex和offchar 做从新调整
                        if (charIndex == charMaxOnPage * pageIndex
                                && dialogChar[charIndex] == '#') {
                            offchar = 0;
                        }
                        if (charIndex == (charMaxOnPage + 2) * pageIndex
                                && charIndex != dialogChar.length
                                && dialogChar[charIndex] == '$') {
                            offchar = 0;
                        }
                        if (charIndex == (charMaxOnPage + 2) * pageIndex
                                && charIndex == dialogChar.length - 1
                                && dialogChar[charIndex] == '$') {

                            // A '$' that is the final char at that position closes the box at once
                            // through last().
                            last();
                        }
                        // If the next char is the closing '$', the reveal jumps to the end and
                        // pauses.
                        if (charIndex == dialogChar.length - 2
                                && dialogChar[charIndex + 1] == '$') {// 终于到结尾了
                            charIndex = dialogChar.length;
                            state = 1;
                            dialogPageCount = 0;
                        }
                    }
                }
                // Reveals one more visible char.
                charIndex += 1;

                // 根据不同的对话code做出不同的操作
                switch (dialogPageCode) {
                    // On later pages, when charIndex equals charMaxOnPage + offchar + offcharPage,
                    // offchar is zeroed. The code is cleared only when pageIndex > 0, so on the
                    // first page it stays 1.
                    case 1: // 颜色控制符之后
                        if (pageIndex > 0) { // 显示第二页之后的信息，需要对
                            // charIndex和offchar 做从新调整
                            if (charMaxOnPage + offchar + offcharPage == charIndex) {
                                offchar = 0;
                            }
                            dialogPageCode = 0;
                        }
                        break;

                    default:
                        break;
                }

                // 检测是否当前页终于显示完毕了
                if (dialogPageCount == charMaxOnPage
                        || charIndex >= dialogChar.length) { // 当前页
                    // The page ends after charMaxOnPage steps or at the end of the array.
                    // charIndex is clamped because a marker skip can push it past the length, and
                    // the draw loop reads up to charIndex.
                    if (charIndex >= dialogChar.length) { // 终于显示到底了
                        charIndex = dialogChar.length;
                    }
                    state = 1; // 进入暂停状态，等待按键
                    dialogPageCount = 0;
                    return;
                }
                break;

            case 1: // 暂停状态
                // Counts 1..10; the step after 10 gives 11, which wraps to 0.
                timeCount = (++timeCount > 10 ? 0 : timeCount);
                break;
        }
    }

    /**
     * 对话框翻页继续按键检测
     ***************************************************************************/
    public void keyUpdate() {
        // Acts only when any key or fire is pressed during this call, and does nothing otherwise.
        if (GameMain.whichKeyPress(GameMain.ANY_KEY)
                || GameMain.isKeyPressed(Data.KEY_FIRE)) {
            switch (type) {
                // Item-word popups close only once their box has fully grown (tipType 1); a press
                // during the grow-in is ignored.
                case -10: // 显示物品信息
                    switch (tipType) {
                        case 1:
                            Play.isDrawDialog = false;
                            Play.isDrawFace = false;
                            dialogStartColor = -1;
                            dialogEndColor = -1;
                            break;
                    }
                    break;
                case -8:
                case -7:
                // Same rule for the tip popups: the press closes them only after the grow-in and
                // resets colors for the next dialog.
                case -6: // 恢复提示,提示类 按钮关闭
                    switch (tipType) {
                        case 1:
                            Play.isDrawDialog = false;
                            Play.isDrawFace = false;
                            dialogStartColor = -1;
                            dialogEndColor = -1;
                            break;

                    }
                    break;
                default:
                    switch (state) {
                        case 0:
                            // 直接显示完当前页
                            for (int i = 0; i < 1000; i++) {
                                dialogPageCount++;
                                if (charIndex < dialogChar.length) { // 本次写字到一半了
                                    if (dialogChar[charIndex] == '#') { // 是颜色控制符
                                        offchar += 2; // 实际字符载去的2个颜色控制符
                                        dialogPageCode = 1;
                                        charIndex += 2;
                                    } else if (dialogChar[charIndex] == '$') {
                                        offchar++;
                                        charIndex++;
                                    }
                                    if (pageIndex > 0) { // 显示第二页之后的信息，需要对
                                        // charIndex和offchar 做从新调整
                                        if (charIndex == charMaxOnPage * pageIndex
                                                && dialogChar[charIndex] == '#') {
                                            offchar = 0;
                                        }
                                        if (charIndex == (charMaxOnPage + 2)
                                                * pageIndex
                                                && charIndex != dialogChar.length
                                                && dialogChar[charIndex] == '$') {
                                            offchar = 0;
                                        }
                                        if (charIndex == (charMaxOnPage + 2)
                                                * pageIndex
                                                && charIndex == dialogChar.length - 1
                                                && dialogChar[charIndex] == '$') {

                                            last();
                                        }
                                        if (charIndex == dialogChar.length - 2
                                                && dialogChar[charIndex + 1] == '$') {// 终于到结尾了
                                            charIndex = dialogChar.length;
                                            state = 1;
                                            dialogPageCount = 0;
                                        }
                                    }
                                }
                                charIndex += 1;

                                // 根据不同的对话code做出不同的操作
                                switch (dialogPageCode) {
                                    case 1: // 颜色控制符之后
                                        if (pageIndex > 0) { // 显示第二页之后的信息，需要对
                                            // charIndex和offchar 做从新调整
                                            if (charMaxOnPage + offchar
                                                    + offcharPage == charIndex) {
                                                offchar = 0;
                                            }
                                            dialogPageCode = 0;
                                        }

                                        break;

                                    default:
                                        break;
                                }

                                // 检测是否当前页终于显示完毕了
                                if (dialogPageCount == charMaxOnPage
                                        || charIndex >= dialogChar.length) { // 当前页
                                    if (charIndex >= dialogChar.length) { // 终于显示到底了
                                        charIndex = dialogChar.length;

                                    }
                                    state = 1; // 进入暂停状态，等待按键
                                    dialogPageCount = 0;
                                    // Leaves the for loop; the break after it ends the switch
                                    // case.
                                    break;
                                }
                            }
                            break;
                        case 1:
                            // Paused with no end flag: close the box if the text is fully shown,
                            // otherwise turn the page.
                            if (isWorldEnd == 0) {
                                if (charIndex == dialogChar.length) {

                                    // Closing resets state to 0 and clears Menu_Role's
                                    // missionType; dialogChar keeps the old text.
                                    Play.isDrawDialog = false;
                                    Play.isDrawFace = false;
                                    freeImage();
                                    dialogStartColor = -1;
                                    dialogEndColor = -1;
                                    state = 0;

                                    Menu_Role.getInstance().missionType = 0;
                                    break;

                                }
                                // Page turn: the markers skipped on this page move into
                                // offcharPage, so the next page starts after them.
                                pageIndex++;
                                state = 0;
                                isWorldEnd = 0;
                                offcharPage += offchar;
                                offchar = 0;
                                // Carries a color from a '#' code into the next page; otherwise
                                // the next draw restarts from the base color.
                                if (dialogEndColor > 0) {
                                    dialogStartColor = dialogEndColor;
                                } else {
                                    dialogStartColor = -1;
                                }
                                state = 0;
                            } else {
                                // The end flag came from a final '$', so close.
                                last();
                            }
                            break;
                    }
                    break;
            }

        }
    }

    /**
     * Closes the box and also advances the paging fields as a page turn would, clearing the end
     * flag so the next dialog starts with it unset.
     */
    public void last() {
        Play.isDrawDialog = false;
        Play.isDrawFace = false;
        freeImage();
        dialogStartColor = -1;
        dialogEndColor = -1;
        pageIndex++;
        state = 0;
        offcharPage += offchar;
        offchar = 0;
        isWorldEnd = 0;
    }

    /**
     * 设置对话框
     *
     * @param type
     *            负数为特殊对话类型，其余为说话的npc
     * @param dialogChar
     *            对话的字符串解析成字符
     ***************************************************************************/
    public void setDialog(int type, char[] dialogChar) {
        // Restarts the grow-in animation state before loading the new text.
        setInit();
        // Stored as a byte; this value decides the layout in render and the name in the plate.
        this.type = (byte) type;
        // Always 1 here, so every dialog from this method gets 330 / FONT_SIZE_W columns.
        int which = 1;
        switch (type) {
            case -9: // 赏金提示
                dialogType = 3;
                fontColor = 0xFF0000;
                break;
            case -8: // dialog2对话
                // -8 uses the same plate layout as -9, with a light color instead.
                dialogType = 3;
                fontColor = 0xDBDBD3;
                break;
            case -7: // rank
                fontColor = 0xDBDBD3;
                dialogType = 1;
                break;
            case -6: // 恢复提示，
                fontColor = 0xDBDBD3;
                dialogType = 1;
                // 如果字太多  显示两行
                canShowWordsCount = (byte) (350 / Data.FONT_SIZE_W);
                int charLengh = dialogChar.length;
                if (charLengh > canShowWordsCount) { // 一行显示不完全
                    howRow = true;
                    needLine = (byte) (((charLengh % canShowWordsCount) == 0)
                            ? (charLengh / canShowWordsCount)
                            : ((charLengh / canShowWordsCount) + 1));
                } else {
                    howRow = false;
                }
                break;
            case -5: // 过场对话
                fontColor = 0xFF0000;
                dialogType = 2;
                break;
            default:
                // type 类型从 1 开始
                dialogType = 0;
                break;
        }
        initDialog(dialogChar, which);
        // Raising this flag lets the caller start drawing, so every field above has to be set
        // first.
        Play.isDrawDialog = true;
    }

    /**
     * 设置初始对话内容
     *
     * @param diaChar
     * @param dialogWhich
     *            0 对话 1 过场 2 2号npc对话
     ***************************************************************************/
    public void initDialog(char[] diaChar, int dialogWhich) {
        // Resets the reveal, paging and color state for the new text.
        dialogChar = diaChar;
        pageIndex = 0;
        charIndex = 0;
        state = 0;
        offchar = 0;
        offcharPage = 0;
        timeCount = 0;
        dialogStartColor = -1;
        dialogPageCount = 0;
        // 1 gives 330-pixel rows, 0 gives 310-pixel rows, and 2 keeps the current colMax.
        switch (dialogWhich) {
            case 1:
                colMax = 330 / Data.FONT_SIZE_W;
                break;
            case 0:
                colMax = 310 / Data.FONT_SIZE_W;
                break;
            case 2:

                break;
        }
        // Two rows per page.
        charMaxOnPage = colMax << 1;
        // Integer ceiling of length / charMaxOnPage.
        pageMax = (dialogChar.length + charMaxOnPage - 1) / charMaxOnPage;
        if (dialogWhich == 0) {
            // Row count rounded up and then capped at 2.
            maxLine = (byte) ((dialogChar.length % colMax) == 0
                    ? (dialogChar.length / colMax)
                    : (dialogChar.length / colMax + 1));
            if (maxLine > 2) {
                maxLine = 2; // 一次显示2行
            }
            // Box width fits one full row, or just the text if it is shorter, plus 5.
            if (dialogChar.length > colMax) {
                rectW = colMax * Data.FONT_SIZE_W + 5;
            } else {
                rectW = dialogChar.length * Data.FONT_SIZE_W + 5;
            }
        }
    }

    // ___________________

    public char[] dialogChar1; // 字符串2

    /**
     * 双行对话
     *
     * @param text1
     * @param text2
     ***************************************************************************/
    public void setCharDialog(String text1, String text2) {
        // Sets up the two-line -8 popup. render draws both arrays whole once the box has grown,
        // while update still steps through the first array.
        char[] char1 = text1.toCharArray();
        char[] char2 = text2.toCharArray();
        type = -8;
        pageIndex = 0;
        charIndex = 0;
        state = 0;
        timeCount = 0;
        dialogChar = char1;
        dialogChar1 = char2;
        fontColor = 0xffffff;
        colMax = 330 / Data.FONT_SIZE_W;
        charMaxOnPage = colMax << 1;
        pageMax = (dialogChar.length + charMaxOnPage - 1) / charMaxOnPage;
        Play.isDrawDialog = true;
    }

    // 文字库提示对话的参数
    private int wordsType;

    private int wordsId;

    private int goodsType;

    private int goodsId;

    /**
     * Stores ids for the item-word popup, which render draws from the World tables on each call
     * with no reveal. count is the amount shown, or for wordsType 3 the row of World.successInfo.
     */
    public void setWordsDialog(int wordsType, int wordsId, int goodsType,
                               int goodsId, int count) {
        type = -10;
        this.wordsType = wordsType;
        this.wordsId = wordsId;
        this.goodsType = goodsType;
        this.goodsId = goodsId;
        this.count = count;
        Play.isDrawDialog = true;

    }

    /**
     * Draws wordsDepot text for the given wordsType. When placing the count after the text, glyphs
     * are taken as 12 pixels wide: a 5-glyph entry at x 165 puts the count at x 225.
     */
    private void drawWordsDialog(Graphics g, int colorIndex, int x, int y,
                                 int flip) {
        switch (wordsType) {
            case 0:
                Draw.drawWordsDepot(g, World.wordsDepot[wordsId],
                        colorIndex, x, y, flip, 0, 0, 0, 0, false);
                break;
            case 1:
                Draw.drawWordsDepot(g, World.wordsDepot[wordsId],
                        colorIndex, x, y, flip, 0, 0, 0, 0, false);
                Draw.drawWordsDepotCount(g, count, colorIndex, x
                        + World.wordsDepot[wordsId].length * 12, y
                        - 4, flip, false);

                break;
            case 2:
                Draw.drawWordsDepot(g, World.wordsDepot[wordsId],
                        colorIndex, x + 15, y - 8, flip, 0, 0, 0, 0, false);
                // goodsType 1 reads the name from propInfo and goodsType 2 from equipInfo; only
                // these two values set nameIndex, which the lines below need to be non-null.
                short[] nameIndex = null;
                int setX = 0;
                switch (goodsType) {
                    case 1:
                        setX = 15;
                        nameIndex = World.propInfo[goodsId][0];
                        break;
                    case 2:
                        setX = 20;
                        nameIndex = World.equipInfo[goodsId][0];
                        break;
                }
                Draw.drawWordsDepot(g, nameIndex, colorIndex, x + 15,
                        y + 12, flip, 0, 0, 0, 0, false);
                Draw.drawWordsDepotCount(g, count, colorIndex, x + setX
                        + nameIndex.length * 12, y + 13, flip, true);
                break;
            case 3:
                Draw.drawWordsDepot(g, World.wordsDepot[wordsId],
                        colorIndex, x, y, flip, 0, 0, 0, 0, false);
                Draw.drawWordsDepot(g, World.successInfo[count][0],
                        colorIndex, x, y + 13, flip, 0, 0, 0, 0, false);
                break;
        }

    }

    /**
     * 设置提示文字
     *
     * @param tip
     * @param time
     ***************************************************************************/
    public void setTip(char[] tip, int time) {
        // Shows a top banner for time calls of drawTip; Play holds both the countdown and the
        // isTip flag.
        tipCorlor = 0xFFFFFF;
        tipChar = tip;
        Play.getInstance().tipTime = time;
        Play.getInstance().isTip = true;

    }

    public void drawTip(Graphics g) {
        // The box is len * FONT_SIZE_W + 20 wide and starts half that width left of 180, so it is
        // centered on x 180.
        Draw.fillRect(g, Data.COLOR_BACK,
                180 - (tipChar.length * Data.FONT_SIZE_W / 2) - 10, 20,
                tipChar.length * Data.FONT_SIZE_W + 20, 25);
        drawKuang(g, 180 - (tipChar.length * Data.FONT_SIZE_W / 2) - 10,
                20, tipChar.length * Data.FONT_SIZE_W + 20, 25);
        g.setColor(tipCorlor);

        // Anchor 33 is HCENTER|BOTTOM, so the text's bottom sits at y 42, inside the 20..45 box.
        g.drawChars(tipChar, 0, tipChar.length, 180, 42, 33);

        // One tick per call; at zero the banner turns itself off, so time 30 lasts 30 calls.
        Play.getInstance().tipTime--;
        if (Play.getInstance().tipTime <= 0) {
            Play.getInstance().tipTime = 0;
            Play.getInstance().isTip = false;
        }
    }

    // --------------------------------------------------------

    /**
     * 选择对话
     *
     * @param type
     *            2:系统选择提示，其余为普通选择
     ***************************************************************************/
    public void setSelectDialog(byte type, byte npcName,
                                String[] qaString, int qa_cmd_index) {
        // Sets up a prompt with options: selectString[0] is revealed as text, and the later
        // entries are listed once it is fully shown. The speaker id goes into type. Only selection
        // type 2 sets dialogType 4 (system plate); other types leave dialogType as it was.
        isSelectDialog = true;
        selectString = qaString;
        this.type = npcName;
        char[] chars = null;

        if (type != 2) {
            chars = selectString[0].toCharArray();
            fontColor = 0xDBDBD3;

        } else {
            dialogType = 4;
            chars = selectString[0].toCharArray();
            fontColor = 0xFF0000;
        }
        initDialog(chars, 1);
    }

    public void slectDialogUpdate() {
        // Option keys work only after the whole prompt has been revealed.
        if (charIndex == dialogChar.length) {
            if (GameMain.isKeyPressed(Data.KEY_UP)) {

                // Wraps within 1..length - 1: with 3 options, up from 1 gives 3 and down from 3
                // gives 1.
                selectIndex = (byte) (--selectIndex < 1 ? selectString.length
                        - 1 : selectIndex);
            } else if (GameMain.isKeyPressed(Data.KEY_DOWN)) {
                selectIndex = (byte) (++selectIndex > (selectString.length - 1) ? 1
                        : selectIndex);
            } else if (GameMain.isKeyPressed(Data.KEY_FIRE)) {
                // Passes the chosen index to Script, then clears the flag that keeps the select
                // dialog active.
                Script.getInstance().checkSelectDialog(selectIndex);

                isSelectDialog = false;
            }
        } else {
            // Until then, a press finishes or turns pages as keyUpdate does, but it never closes
            // the box.
            if (GameMain.whichKeyPress(GameMain.ANY_KEY)
                    || GameMain.isKeyPressed(Data.KEY_FIRE)) {
                switch (state) {
                    case 0: // 正常显示字符串状态
                        // 直接显示完当前页
                        for (int i = 0; i < 1000; i++) {
                            dialogPageCount++;
                            // The bound here is length - 1, so the marker check never examines the
                            // last char.
                            if (charIndex < dialogChar.length - 1) { // 本次写字到一半了
                                if (dialogChar[charIndex] == '#') { // 是颜色控制符
                                    offchar += 2; // 实际字符载去的2个颜色控制符
                                    dialogPageCode = 1;
                                    charIndex += 2;
                                } else if (dialogChar[charIndex] == '$') {
                                    offchar++;
                                    charIndex++;
                                }
                                if (pageIndex > 0) { // 显示第二页之后的信息，需要对 charIndex和offchar
                                    // 做从新调整
                                    if (charIndex == charMaxOnPage * pageIndex
                                            && dialogChar[charIndex] == '#') {
                                        offchar = 0;
                                    }
                                    if (charIndex == (charMaxOnPage + 2)
                                            * pageIndex
                                            && charIndex != dialogChar.length
                                            && dialogChar[charIndex] == '$') {
                                        offchar = 0;
                                    }
                                    if (charIndex == (charMaxOnPage + 2)
                                            * pageIndex
                                            && charIndex == dialogChar.length - 1
                                            && dialogChar[charIndex] == '$') {

                                        last();
                                    }
                                    if (charIndex == dialogChar.length - 2
                                            && dialogChar[charIndex + 1] == '$') {// 终于到结尾了
                                        charIndex = dialogChar.length;
                                        state = 1;
                                        dialogPageCount = 0;
                                    }
                                }
                            }
                            charIndex += 1;

                            // 根据不同的对话code做出不同的操作
                            switch (dialogPageCode) {
                                case 1: // 颜色控制符之后
                                    if (pageIndex > 0) { // 显示第二页之后的信息，需要对
                                        // charIndex和offchar 做从新调整
                                        if (charMaxOnPage + offchar + offcharPage == charIndex) {
                                            offchar = 0;
                                        }
                                        dialogPageCode = 0;
                                    }

                                    break;

                                default:
                                    break;
                            }
                            // 检测是否当前页终于显示完毕了
                            if (dialogPageCount == charMaxOnPage
                                    || charIndex >= dialogChar.length) { // 当前页
                                if (charIndex >= dialogChar.length) { // 终于显示到底了
                                    charIndex = dialogChar.length;

                                }
                                state = 1; // 进入暂停状态，等待按键
                                dialogPageCount = 0;
                                break;
                            }
                        }
                        break;
                    case 1:
                        if (isWorldEnd == 0) {
                            // At the end the box stays open for the options; only the colors are
                            // reset.
                            if (charIndex == dialogChar.length) {
                                dialogStartColor = -1;
                                dialogEndColor = -1;
                                break;

                            }
                            pageIndex++;
                            state = 0;
                            offcharPage += offchar;
                            offchar = 0;
                            if (dialogEndColor > 0) {
                                dialogStartColor = dialogEndColor;
                            } else {
                                dialogStartColor = -1;
                            }
                        } else {
                            // An end flag from a final '$' turns the page here instead of closing.
                            dialogStartColor = -1;
                            pageIndex++;
                            state = 0;
                            isWorldEnd = 0;
                            offcharPage += offchar;
                            offchar = 0;
                        }
                        break;
                }

            }
        }
    }

    /**
     * 绘制选择对话框及选项
     ***************************************************************************/
    public void drawSelectDilaog(Graphics g, int color) {
        // Input is handled before update and drawing, so a press and a reveal step can both happen
        // in one call.
        slectDialogUpdate();
        setDialogOffY(45);
        dialogH = 60;
        wordsH = (byte) (Data.FONT_SIZE_H + 2);
        update();
        dialogBack1(g, dialogH);
        // Only dialogTypes 0 and 4 set the plate name; any other dialogType shows the previous
        // name.
        switch (dialogType) {
            case 0: // 1号npc对话
                if (type < 0) { // 玩家
                    name = HeroControl.heroName[-(type + 2)];
                } else {
                    // npc
                    name = Script.npcName[type - 1];
                }

                break;
            case 4: // 系统对话
                name = "\u63d0\u793a";
                break;
        }
        if (name != null) {
            dialogBack2(g, name.length() * Data.FONT_SIZE_W + 15, 0,
                    640 - dialogH
                            - Data.FONT_SIZE_H - 6);
            drawKuang(g, 0, 640 - dialogH
                    - Data.FONT_SIZE_H - 6, name.length()
                    * Data.FONT_SIZE_W + 15,
                    Data.FONT_SIZE_H + 2);

            if (type < 0) {
                // When type is negative, the system plate is drawn red and others white.
                if (dialogType == 4) {
                    g.setColor(0xFF0000);
                } else {
                    g.setColor(0xffffff);
                }
                g.drawString(name, 5, 640 - dialogH - 4,
                        Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.setColor(0xffffff);
                g.drawString(name, 5,
                        640 - dialogH - 4, Graphics.LEFT
                                | Graphics.BOTTOM);
            }
        }

        drawKuang(g, 0, 640 - dialogH,
                360, dialogH - 2);

        // 颜色
        if (dialogStartColor < 0) {
            dialogStartColor = color;
            dialogNowColor = color;
        }

        g.setColor(dialogStartColor);

        // 设置实际字符串的开头
        int offsetIndex = charMaxOnPage * pageIndex + offcharPage;
        // Same page start and cell counting as in drawDialog.
        int off = offsetIndex - 1;
        for (int i = offsetIndex; i < charIndex; i++) {// 显示打印是从开头开始的
            if (dialogChar[i] == '#') { // 转移字符#
                int colorCount = Integer.parseInt(String
                        .valueOf(dialogChar[i + 1])); // 颜色
                switch (colorCount) {
                    case 1:
                        dialogNowColor = 0xFFFFFF;
                        break;
                    case 2:
                        dialogNowColor = 0xFF0000;
                        break;
                    case 3:
                        dialogNowColor = 0x00FF00;
                        break;
                    case 4:
                        dialogNowColor = 0x0000FF;
                        break;
                    case 5:
                        dialogNowColor = 0xFFFF00;
                        break;
                    case 6:
                        dialogNowColor = 0xFF00FF;
                        break;
                    case 7:
                        dialogNowColor = 0x00FFFF;
                        break;
                }

                dialogEndColor = dialogNowColor;

                g.setColor(dialogEndColor);

                i += 2;

            } else if (dialogChar[i] == '$') {
                g.setColor(color);
                if (i != dialogChar.length - 1) {
                    i += 1;
                } else {
                    charIndex = dialogChar.length - 1;
                    state = 1;
                    isWorldEnd = 1;
                }
                dialogEndColor = -1;
            }
            off++;

            if (dialogChar[i] != '$') {
                // Same cell layout as drawDialog, but starting at x 5 and always at the bottom
                // panel.
                g.drawChar(dialogChar[i], 5 + (off - offsetIndex)
                                % colMax * Data.FONT_SIZE_W,
                        640 - dialogOffY
                                - Data.FONT_SIZE_H_MID
                                + ((off - offsetIndex) / colMax)
                                * wordsH, 0x14);
            }
        }

        if (state == 1) {
            if (timeCount > 5) {
                // The arrow shows only while more text remains, since the options take over at the
                // end.
                if (charIndex != dialogChar.length) {
                    g.setColor(0xffffff);
                    g.fillTriangle(180, 635, 175,
                            632, 185,
                            632);
                }
            }
        }

        // Lists options 1..length - 1 only after the prompt is fully revealed.
        if (charIndex == dialogChar.length) {
            for (int i = 1; i < selectString.length; i++) {
                // Option i sits at y 310 - 2 * FONT_SIZE_H + (i - 1) * (wordsH + 5), in a 144-wide
                // row from x 108; the selected row gets a second highlight layer.
                drawKuang(g, 108, 310 - Data.FONT_SIZE_H * 2
                        + ((i - 1) * (wordsH + 5)), 144, wordsH);
                int optionColor;
                if (selectIndex == i) {
                    optionColor = Data.COLOR_SELECT;
                } else {
                    optionColor = Data.COLOR_NORMAL;
                }
                Menu_Role.getInstance().drawUiDiKuang(g, 1, 110,
                        310 - Data.FONT_SIZE_H * 2 + ((i - 1) * (wordsH + 5)),
                        140, wordsH, 180, true);
                if (selectIndex == i) {
                    Menu_Role.getInstance().drawUiDiKuang(g, 2, 110,
                            310 - Data.FONT_SIZE_H * 2 + ((i - 1) * (wordsH + 5)),
                            140, wordsH, 40, true);
                }

                // Labels are centered on x 180, and the highlighted one takes the select color.
                Draw.drawString(g, selectString[i], 180, 320
                                - Data.FONT_SIZE_H - 8 + ((i - 1) * (wordsH + 5)),
                        Graphics.HCENTER | Graphics.BOTTOM, optionColor);
            }
        }
    }

    public void dialogBack(Graphics g, int h) {
        Play.fillARGB(g, 0x0A0906,
                210, 2, 640 - h,
                356, h - 2);
    }

    public void dialogBack1(Graphics g, int h) {
        // Tiles the 119x58 background at x 0, 119, 238 and 357, with its top at the panel top.
        for (int x = 0; x < 360; x += 119) {
            Draw.drawRegion(g, Menu_Role.getInstance().dialogBG, 0, 0, 119, 58,
                    0, x, 640 - h);
        }
    }

    /**
     * Builds a name plate from dialogBG2: a 6-wide left cap, 20-wide middle pieces, a final middle
     * piece right-aligned at w - 26, and a right cap at w - 6. For w 75, middles land at 6, 26, 46
     * and 49, and the cap at 69.
     */
    public void dialogBack2(Graphics g, int w, int x, int y) {
        Draw.drawRegion(g, Menu_Role.getInstance().dialogBG2, 0, 0, 6, 23, 0, x, y);
        for (int x1 = 6; x1 < w - 12; x1 += 20) {

            if ((x1 + 20) <= w - 6) {
                Draw.drawRegion(g, Menu_Role.getInstance().dialogBG2, 8, 0,
                        20, 23, 0, x + x1, y);
            }

        }
        Draw.drawRegion(g, Menu_Role.getInstance().dialogBG2, 8, 0, 20, 23, 0,
                w - 6 - 20, y);
        Draw.drawRegion(g, Menu_Role.getInstance().dialogBG2, 0, 0, 6, 23, 1, w - 6,
                y);
    }

    public void drawKuang(Graphics g, int x, int y, int w, int h) {
    }

    /**
     * Resets the grow-in, so the next moveTipPaint starts again from a zero-sized box.
     */
    public void setInit() {
        tipType = 0;
        moveX = 0;
        moveY = 0;
        time = 0;
    }

    public short moveX;

    public short moveY;

    /**
     * Each call adds one to time. In state 0 it draws a box centered on the area with half-sizes
     * moveX and moveY taken from the previous call, then grows them. In state 1 it draws the full
     * box.
     */
    public void moveTipPaint(Graphics g, int x, int y, int w, int h) {
        time++;
        switch (tipType) {
            case 0:
                g.setColor(0x243746);
                g.fillRect(w / 2 + x - moveX, h / 2 + y - moveY,
                        moveX * 2, moveY * 2);
                // The outline appears only once the box is wider than 10 pixels.
                if (moveX > 5) {
                    g.setColor(0xAED8D0);
                    g.drawRect(w / 2 + x - moveX, h / 2 + y - moveY,
                            moveX * 2, moveY * 2);
                    g.drawRect(x + 1 + w / 2 - moveX,
                            y + 1 + h / 2 - moveY, moveX * 2 - 2,
                            moveY * 2 - 2);
                    drawKuang(g, w / 2 + x - moveX, h / 2 + y - moveY,
                            moveX * 2, moveY * 2);
                }
                // Half-size grows as 8 * time^2: 8, 32, 72, 128, then 200. For w 360 it clamps to
                // 180 on the fifth call, and the next call draws the full box.
                moveX = (short) (time * 8 * time);
                moveY = (short) (time * 8 * time);

                // Reaching full width ends the grow-in; the height clamps separately and usually
                // sooner, for example at 15 for h 30.
                if (moveX >= w / 2) {
                    moveX = (short) (w / 2);
                    tipType = 1;
                }
                if (moveY >= h / 2) {
                    moveY = (short) (h / 2);
                }

                break;
            case 1:
                drawKuang(g, x, y, w, h);
                g.setColor(0x243746);
                g.fillRect(x, y, w, h);
                g.setColor(0xAED8D0);
                g.drawRect(x, y, w, h);
                g.drawRect(x + 1, y + 1, w - 2, h - 2);
                break;
        }

    }

    /**
     * Each call fills the area inset by moveX and moveY on each side, then grows the inset as 5 *
     * time^2. When w >= h it finishes once moveX reaches w / 2, otherwise once moveY reaches h;
     * with tipType 1 it draws nothing.
     */
    public void moveTipPaint1(Graphics g, int x, int y, int w, int h) {
        switch (tipType) {
            case 0:

                g.setColor(0x243746);
                time++;
                g.fillRect(moveX + x, moveY + y, w - moveX * 2, h - moveY
                        * 2);
                moveX = (short) (time * 5 * time);
                moveY = (short) (time * 5 * time);
                if (w >= h) {
                    if (moveY < h / 2) {
                        drawKuang(g, x + moveX, y + moveY, w - moveX * 2, h - moveY
                                * 2);
                    }
                    if (moveX >= w / 2) {
                        moveX = (short) (w);
                        tipType = 1;
                    }
                    if (moveY >= h / 2) {
                        moveY = (short) (h / 2);
                    }
                } else {
                    if (moveX < w / 2) {
                        drawKuang(g, x + moveX, y + moveY, w - moveX * 2, h - moveY
                                * 2);
                    }
                    if (moveX >= w) {
                        moveX = (short) (w / 2);
                    }
                    if (moveY >= h) {
                        tipType = 1;
                        moveY = (short) (h / 2);
                    }
                }

                break;
        }

    }

}
