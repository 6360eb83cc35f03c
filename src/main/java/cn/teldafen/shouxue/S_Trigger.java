/*
 * A trigger sprite that is always hidden and paints nothing, though checkVisible still tests
 * hidden triggers. setState reads its view box from four byte pairs in info[2] to info[9], joined
 * by Tools.getDoubleByte, and its id from info[10].
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class S_Trigger extends S_MySprite {

	public S_Trigger(Image img, byte[][] M, byte[][][] F, byte[][] A) {
		super(img, M, F, A);
		this.type = Data.IS_TRIGGER;
	}
        public void setState(byte[] info){
                isHide=true;
                this.id=info[10];
		this.vBottom = (short) Tools.getDoubleByte(info[2], info[3]);
		this.vLeft = (short) Tools.getDoubleByte(info[4], info[5]);
		this.vRight = (short) Tools.getDoubleByte(info[6], info[7]);
		this.vTop = (short) Tools.getDoubleByte(info[8], info[9]);
        }
	public void update() {

	}

	public void frameUpdate() {

	}

	public void paint(Graphics gra) {

	}

}
