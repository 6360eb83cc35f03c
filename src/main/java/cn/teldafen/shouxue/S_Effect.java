/*
 * Animated effect sprite, plus two loaders that build one from a ".hy" data stream and the image
 * at the same path. Both loaders read the same layout: four-value frame regions, then groups of
 * four-value data rows, then actions. loadEffect reads unsigned-byte counts and signed-byte
 * values, and loadEffectShort reads 16-bit shorts. Actions are stored run-length coded and are
 * expanded to one value per step. setState and update do nothing, and frameUpdate advances the
 * action.
 */
package cn.teldafen.shouxue;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Util;

public class S_Effect extends S_MySprite {
	
	public S_Effect(Image pImage, byte[][] pFrameRegion, byte[][][] pData,
			byte[][] pAction) {
		super(pImage, pFrameRegion, pData, pAction);
		// Only the byte-table constructor sets frameFq to 4; the short-table one keeps the
		// inherited value.
		frameFq = 4;
	}
	
	public S_Effect(Image pImage, short[][] pFrameRegion, short[][][] pData,
			short[][] pAction) {
		super(pImage, pFrameRegion, pData, pAction);
	}
	
	public void frameUpdate(){
		nextAction();
	}

	@Override
	public void setState(byte[] bs) {
	}

	@Override
	public void update() {
	}
	/**
	 * 载入特效
	 * 
	 */
	public static S_Effect loadEffect(final String pathName) {
		// An IOException from reading or from image creation falls into the empty catch, so the
		// method returns null.
		try {
			byte frameRegion[][];
			byte data[][][];
			byte action[][];
			// The data stream is opened at pathName with ".hy" appended, while Tools.createImage
			// receives the bare pathName.
			DataInputStream dis = new DataInputStream(Util.getInputStream(pathName+".hy"));
			
			int loop = 0;
			int fSize;
			loop = dis.readUnsignedByte();
			frameRegion = new byte[loop][4];
			for (int i = 0; i < loop; i++) {
				for (int j = 0; j < 4; j++){
					frameRegion[i][j] = dis.readByte();
				}
			}
			loop = dis.readUnsignedByte();
			data = new byte[loop][][];
			for (int i = 0; i < data.length; i++) {
				// Each data group carries its own row count, so the groups can differ in length.
				loop = dis.readUnsignedByte();
				data[i] = new byte[loop][4];
				for (int j = 0; j < loop; j++) {
					for (int k = 0; k < 4; k++) {
						data[i][j][k] = dis.readByte();
					}
				}
			}
			loop = dis.readUnsignedByte();
			action = new byte[loop][]; 
			for (int i = 0; i < action.length; i++) {
				// Each action record is a count n followed by n bytes: the first n/2 are repeat
				// counts and the next n/2 are the values they repeat, and fSize sums the repeat
				// counts to size the output.
				loop = dis.readUnsignedByte();
				byte[] ac = new byte[loop];
				fSize = 0;
				for (int j = 0; j < loop; j++) {
					ac[j] = dis.readByte();
					if (j < loop >> 1) {
						fSize += ac[j];
					}
				}
				action[i] = new byte[fSize];
				fSize = 0;
				// Expands the runs: bytes {2,1,5,7} with n=4 write 5 twice and 7 once, giving
				// {5,5,7}. With an odd n the last byte is read but ignored, and a negative repeat
				// count writes nothing.
				for (int j = 0; j < loop >> 1; j++) {
					for (int k = 0; k < ac[j]; k++) {
						action[i][fSize++] = ac[(loop >> 1) + j];
					}
				}
			}
			dis.close();
			return new S_Effect(Tools.createImage(pathName), frameRegion, data, action );
		} catch (IOException e) {
		}
		return null;
	}
	/**
	 * Same layout and run expansion as loadEffect, but every count and value is a big-endian
	 * short, and counts are read unsigned (0 to 65535).
	 */
	public static S_Effect loadEffectShort(final String pathName) {
		try {
			short frameRegion[][];
			short data[][][];
			short action[][];
			DataInputStream dis = new DataInputStream(Util.getInputStream(pathName+".hy"));
			
			int loop = 0;
			int fSize;
			loop = dis.readUnsignedShort();
			frameRegion = new short[loop][4];
			for (int i = 0; i < loop; i++) {
				for (int j = 0; j < 4; j++){
					frameRegion[i][j] = dis.readShort();
				}
			}
			loop = dis.readUnsignedShort();
			data = new short[loop][][];
			for (int i = 0; i < data.length; i++) {
				loop = dis.readUnsignedShort();
				data[i] = new short[loop][4];
				for (int j = 0; j < loop; j++) {
					for (int k = 0; k < 4; k++) {
						data[i][j][k] = dis.readShort();
					}
				}
			}
			loop = dis.readUnsignedShort();
			action = new short[loop][]; 
			for (int i = 0; i < action.length; i++) {
				loop = dis.readUnsignedShort();
				short[] ac = new short[loop];
				fSize = 0;
				for (int j = 0; j < loop; j++) {
					ac[j] = dis.readShort();
					if (j < loop >> 1) {
						fSize += ac[j];
					}
				}
				action[i] = new short[fSize];
				fSize = 0;
				for (int j = 0; j < loop >> 1; j++) {
					for (int k = 0; k < ac[j]; k++) {
						action[i][fSize++] = ac[(loop >> 1) + j];
					}
				}
			}
			dis.close();
			return new S_Effect(Tools.createImage(pathName), frameRegion, data, action );
		} catch (IOException e) {
		}
		return null;
	}
}
