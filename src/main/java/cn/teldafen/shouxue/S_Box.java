/*
 * Chest sprite set up from a byte record, showing action 1 when World.isBoxOpen marks its id and
 * action 0 otherwise, with fixed collision bounds.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Image;

public class S_Box extends S_MySprite {
	public byte itemType;
	public byte itemId;
	public short itemNum;
	public S_Box(Image pImage, byte[][] pFrameRegion, byte[][][] pData,byte[][] pAction) {
		super(pImage, pFrameRegion, pData, pAction);
	}
	
	public void setState(byte[] bs){
		id = bs[2];
		itemType = bs[3];
		itemId = bs[4];
		// Masking with 255 reads the count as unsigned, so a byte of -1 becomes 255.
		itemNum =  (short) (bs[5] & 255);
		if(World.isBoxOpen[id]){
			super.setActionOnce(1);
			
		}else{
			super.setActionOnce(0);
		}
		vBottom = 5;
		vLeft = -12;
		vRight = 12;
		vTop = -12;
		type = Data.IS_BOX;
	}
	
	public void update() {
	}
	
	public void frameUpdate(){
		nextAction();
	}

}
