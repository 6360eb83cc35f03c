/*
 * Sets the layout of a 360 by 640 screen cut into 16-pixel tiles; since 16 is 2 to the power 4,
 * shifting a non-negative pixel coordinate right by TILE_BITS gives its tile index. Also declares
 * the init, free, update and render methods that a screen implements.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Graphics;

public interface Screen {

    public static final short SCREEN_WIDTH = 360;
    public static final short SCREEN_WIDTH_MID = SCREEN_WIDTH / 2;
    public static final short SCREEN_HEIGHT = 640;
    public static final short SCREEN_HEIGHT_MID = SCREEN_HEIGHT / 2;
    public static final byte TILE_WIDTH = 16;
    public static final byte TILE_WIDTH_MID = TILE_WIDTH / 2;
    public static final byte TILE_HEIGHT = TILE_WIDTH;
    public static final byte TILE_HEIGHT_MID = TILE_HEIGHT / 2;
    public static final byte TILE_BITS = 4;

    public void init();

    public void free();

    public void update();

    public void render(Graphics g);
    
}
