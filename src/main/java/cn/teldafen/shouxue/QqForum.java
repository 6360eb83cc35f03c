/*
 * Holds a single package-visible int field, size, starting at zero.
 */
package cn.teldafen.shouxue;

public class QqForum {
	
	/** 大小*/
	int size = 0;

}
