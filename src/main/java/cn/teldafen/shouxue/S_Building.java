/*
 * Building sprite whose setState takes its id from bs[3], tags it Data.IS_BUILD and sets bounds
 * from -100 to 100 on both axes.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Image;

public class S_Building extends S_MySprite {

	public S_Building(Image pImage, byte[][] pFrameRegion, byte[][][] pData,
			byte[][] pAction) {
		super(pImage, pFrameRegion, pData, pAction);
	}
	
	public void setState(byte[] bs) {
		vBottom = 100;
		vLeft = -100;
		vRight = 100;
		vTop = -100;
		id = bs[3];
		type = Data.IS_BUILD;
	}

	@Override
	public void update() {
		
	}
	
	public void frameUpdate(){
		nextAction();
	}
}
