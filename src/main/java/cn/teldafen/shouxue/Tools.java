/*
 * Shared helpers for random numbers, byte decoding, sprite flip flags, alpha fading and image
 * loading. createImage reads a packed "<path>.p" file holding a body length, width, height,
 * palette size and image body. It rebuilds a PNG in memory: makePng2 writes the signature, an IHDR
 * chunk with its CRC, the PLTE length and type, and an IEND chunk around the body. If that fails,
 * it falls back to "/<path>.png". The CRC table is built lazily on the first crc call, and
 * compressDis2 is a static stream shared by loads.
 */
package cn.teldafen.shouxue;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Util;

public class Tools {
	private static Random random = new Random();
	/**
	 * 得到随机数
	 */
	public static int getRandom(int min,int max) {
		// Both bounds are inclusive: getRandom(3,5) takes a non-negative value mod 3 and adds 3,
		// giving 3 to 5.
		return Math.abs(random.nextInt())%(max - min+1)+min;
	}
	// 0x80:水平翻转 0x40:垂直翻转; 返回 0无 1水平 2垂直 3两者
	public static int getFlip(int visInfo) {
		// For example 0xC0 gives 3, 0x80 gives 1 and 0x40 gives 2.
		return ((visInfo & 0x80) != 0) ? ((visInfo & 0x40) != 0)	? 3 : 1 : ((visInfo & 0x40) != 0) ? 2	: 0;
	}
	public static short getUnsignedByte(byte byteValue) {
		// Maps a signed byte to 0..255, so -1 becomes 255.
		return (short) ((byteValue + (byteValue < 0 ? 256 : 0)));
	}
	public static int square(int a) {
		return a * a;
	}
	public static int getDoubleByte(byte firstByte, byte secondByte) {
		// Big-endian pair: (0x01, 0xFF) gives 256 + 255 = 511.
		return (getUnsignedByte(firstByte) << 8) | getUnsignedByte(secondByte);
	}
	public static Image createImage(String path) {
		Image image = null;
		byte[] buff = new byte[4];
		try
        {
			compressDis2 = new DataInputStream(Util.getInputStream(new StringBuilder(String.valueOf(path)).append(".p").toString()));
			compressDis2.readFully(buff);
            // The stored length also counts the five header bytes read next, namely two shorts and
            // one byte.
            int nImageSize = readIntBigEndian(buff, 0) ;
  		    int img_w =compressDis2.readShort();
  		    int img_h =compressDis2.readShort();
  		    int PLET_size =compressDis2.readByte()&0xff;
            // The buffer gets 41 bytes of leading PNG framing plus 12 bytes of IEND, less those
            // five header bytes. A stored 105 gives a 153-byte buffer, with 100 body bytes at
            // 41..140 and IEND at 141..152.
            nImageSize=nImageSize+48;
            byte[] byImageBufferArray = new byte[nImageSize];
            // Offset 41 sits right after the signature (8), the IHDR chunk (25) and the PLTE
            // length and type (8).
            compressDis2.readFully(byImageBufferArray,41,nImageSize-41-12);//除掉 CRC IEND 
            makePng2(byImageBufferArray, nImageSize, img_w, img_h, PLET_size);//组装文件头 
            Image temp = Image.createImage(byImageBufferArray,0,nImageSize);
            compressDis2.close();
            compressDis2 = null;
            image = temp;
        }catch(Exception ee)
        {
        	try {
        		System.out.println("++++++++++++++++++++++"+path);
				// Fallback to a plain PNG in the application resources; if this also fails, null
				// is returned.
				image = Image.createImage("/"+path+".png");//安装文件夹读取
			} catch (Exception e) {
				System.out.println("------------------"+path);
			}
        }
		
	return image;
	}
	   public static final Image alfImage(Image img,int alf){
        int i; 
        if(img==null){
           return null;
        }
        /*压缩alf的值*/
        if(alf<0){
           alf=0;
        }else if(alf>10){
           alf=10;
        }
        int imgW=img.getWidth();
        int imgH=img.getHeight();
        /*获取像素数据 */
        int[] RGBData=new int[imgW*imgH];
        img.getRGB(RGBData, 0, imgW, 0, 0, imgW,imgH );

        /*将alf的值转换到24-31位，与原始数据按位与得到新的透明度并重新写入RGBData中*/
        int tmp=(alf*255/10)<<24|0x00ffffff;
        for(i=0;i<RGBData.length;i++){
           RGBData[i]=RGBData[i]&tmp;
        }
        /*返回处理之后的图片*/
        return Image.createRGBImage(RGBData,imgW,imgH,true);
    }
	public static DataInputStream compressDis2 = null;
	 private static void makePng2(byte[] array, int size, int width, int height, int plet) throws IOException
	    {
	        // PNG signature, then the IHDR length of 13 and its type.
	        writeInt(array, 0, pncHead1);
	        writeInt(array, 4, pncHead2);
	        writeInt(array, 8, 13);
	        writeInt(array, 12, pncIhdr);
	        writeInt(array, 16, width);
	        writeInt(array,20,height);
	        // Bit depth 8. 0x3000000 writes colour type 3 (palette) and zero compression, filter
	        // and interlace bytes.
	        array[24]=8;
	        writeInt(array,25,0x3000000);
	        byte[] buffer = makeIHDR(width,height);
	        // A PNG chunk CRC covers the type plus data, which are the 17 bytes rebuilt by
	        // makeIHDR.
	        writeInt(array,29,(int)crc(buffer,buffer.length));
	        // Three RGB bytes per palette entry, so 16 colours give 48. The palette data and its
	        // CRC come from the file body.
	        writeInt(array,33,plet*3);
	        writeInt(array,37,0x504C5445);
	        // IEND chunk: zero length, type and its fixed CRC in the last 12 bytes.
	        writeInt(array,size-12,0);
	        writeInt(array,size-8 ,0X49454e44);
	        writeInt(array,size-4,0xae426082);

	    }
	    private static byte[] makeIHDR(int img_w,int img_h)
	    {
	        byte[] buffer = new byte[17];
	        try
	        {
	            writeInt(buffer, 0, pncIhdr);
	            writeInt(buffer, 4, img_w);
	            writeInt(buffer,8,img_h);//长 高      
	            buffer[12]=8;//BIT DEPTH
	            writeInt(buffer,13,0x3000000);//COLOR TYPE+COMPRESSION METHOD+FILTER METHOD+INTERLACE METHOD
	        }catch (IOException ex) { }
	        return buffer;
	    }
	    private static int readIntBigEndian(byte[] buffer, int index)
	    {
	        return ((buffer[index + 0] << 24) & 0xff000000)|((buffer[index + 1] << 16) & 0x00ff0000)|((buffer[index + 2] << 8) & 0x0000ff00)|((buffer[index + 3]) & 0x000000ff);
	    }

	    public static void writeInt(byte[] buffer, int index, int value) throws IOException
	    {
	        // Writes the value big-endian, matching readIntBigEndian.
	        buffer[index] = (byte)((value >>> 24) & 0xff);
	        buffer[index + 1] = (byte)((value >>> 16) & 0xff);
	        buffer[index + 2] = (byte)((value >>> 8) & 0xff);
	        buffer[index + 3] = (byte)((value >>> 0) & 0xff);
	    }
	    /* Table of CRCs of all 8-bit messages. */
	    private static long[] crc_table=new long[256];
	    /* Flag: has the table been computed? Initially false. */
	    private static int crc_table_computed=0;
	    /* Make the table for a fast CRC. */
	    private static void make_crc_table()
	    {
	        long c;
	        int n, k;
	        for (n = 0; n < 256; n++)
	        {
	            c = n;
	            for (k = 0; k < 8; k++)
	            {
	                if ((int)(1 & c) != 0)
	                {
	                    // 0xEDB88320 is the reflected CRC-32 polynomial used by PNG.
	                    c = 0xEDB88320L ^ (c >> 1);
	                } else
	                {
	                    c = c >> 1;
	                }
	            }
	            crc_table[n] = c;
	        }
	        crc_table_computed = 1;
	    }
	    /*   Update a running CRC with the bytes buf[0..len-1]--the CRC  should be initialized to all 1's, and the transmitted value is the 1's complement of the final running CRC */
	    private static  long crc(byte[] buf, int len)
	    {
	        // The table is filled on the first call only.
	        if (crc_table_computed == 0) make_crc_table();
	        long c = 0xFFFFFFFFL;
	        int n;
	        for (n = 0; n < len; n++)
	        {
	            // Processes one byte per step, indexed by the low 8 bits of the running CRC.
	            c = crc_table[((int)c ^ buf[n]) & 0xFF] ^ (c >> 8);
	        }
	        return c ^ 0xFFFFFFFFL;
	    }
	    /**
	     * PNG signature words and the IHDR chunk type used by makePng2 and makeIHDR.
	     */
	    private static int pncHead1 = 0x89504E47;
	    private static int pncHead2 = 0x0D0A1A0A;//png文件头       
	    private static int pncIhdr = 0x49484452;//png图片头      
	    
	    
	    public static short getCurState(int initState,int creatState,int level)
	    {
	    	// Linear growth per level: init 10, step 3, level 4 gives 10 + 3*3 = 19, and level 1
	    	// gives initState.
	    	return (short)(initState+(level-1)*creatState);
	    
	    
	    }
}
