/*
 * Loads a tile map with two visual layers and a per-cell logic layer, and draws it through a
 * wrapping off-screen buffer a few tiles larger than the screen. loadMap must run first, because
 * it loads the images and cell data and creates the buffer on first use. scroll keeps the buffer
 * in step with the view offset: it redraws only the tile columns and rows that come into view, or
 * redraws the whole buffer when the jump is too large. paint then copies the buffer to the screen
 * in up to four pieces, which joins the wrapped edges back together.
 */
package cn.teldafen.shouxue;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Util;

public class Map {
	public byte mapIndex;
	public String pngIndex;
	public String coverPngIndex;

	public int tileWidth = 16;
	public int tileHeight = 16;

	public int mapRow;
	public int mapCol;

	public int mapWidth;
	public int mapHeight;

	public int imageCol_m;// 底层地图图层的列
	public int imageCol_c;// 遮挡层地图图层的列

	Image mapImage;// 底层地图
	Image mapCoverImage;// 遮挡层地图

	/**
	 * Two bytes per cell in row-major order: the even byte is layer 0 and the odd byte is layer 1.
	 */
	byte visualMapData[];// 地图图层数据
	/**
	 * One byte per cell, in the same row-major order.
	 */
	byte phyMapData[];// 地图逻辑数据

	private static Map map;

	// 缓冲区以地图块为单位: 屏幕能容纳的块数(四舍五入) 再加上额外的块数

	int scrW, scrH;

	int carTileRow;// 缓冲区的行块数
	int carTileCol;// 缓冲区的列块数
	/**
	 * Pixel size of the buffer, which is always a whole number of tiles.
	 */
	int carWidth;
	int carHeight;

	/**
	 * Slack in pixels, from the extra tiles only: the view may move this far past carX or carY
	 * before scroll shifts the buffer.
	 */
	int creatWidth;
	int creatHeight;

	Image carBuffer; // Buff
	Graphics carGra;

	/**
	 * Tile-aligned map pixel position of the buffer's top-left tile. The buffer slot for map pixel
	 * p is p % carWidth (or % carHeight), so the buffer wraps instead of moving its contents.
	 */
	int carX;
	int carY;

	int mapOffX;
	int mapOffY;

	/**
	 * Starts true, so the first scroll fills the whole buffer.
	 */
	boolean isDrawFullMap = true;

	/**
	 * Releases only the map data and images; the scroll buffer is kept until freeBuff.
	 */
	public void free() {
		visualMapData = null;
		phyMapData = null;
		mapImage = null;
		mapCoverImage = null;
	}

	public void creatCarBuffer(int carTileCol, int carTileRow) {
		scrW = Screen.SCREEN_WIDTH;
		scrH = Screen.SCREEN_HEIGHT;

		// The parameters shadow the fields. This rounds the screen size to the nearest tile and
		// adds the extra tiles; for example, a width of 240 gives (240+8)/16 = 15, plus 2 = 17
		// tiles, so carWidth is 272.
		this.carTileCol = (scrW + (this.tileWidth >> 1)) / this.tileWidth + carTileCol;
		this.carTileRow = (scrH + (this.tileHeight >> 1)) / this.tileHeight + carTileRow;

		this.carWidth = this.carTileCol * this.tileWidth;
		this.carHeight = this.carTileRow * this.tileHeight;

		// Uses the parameters, meaning the extra tile counts, so with 2 extra tiles creatWidth is
		// 32.
		creatWidth = carTileCol * this.tileWidth;
		creatHeight = carTileRow * this.tileHeight;

		carBuffer = Image.createImage(carWidth, carHeight);
		carGra = carBuffer.getGraphics();
	}
	
	public void freeBuff(){
		carBuffer = null;
	}

	public void scroll(int x, int y) {

		// Equivalent to |dx|/carWidth + |dy|/carHeight > 1; a move longer than the buffer,
		// measured this way, forces a full redraw instead of strip updates.
		if (Math.abs(x - mapOffX) * carHeight + Math.abs(y - mapOffY) * carWidth > carHeight
				* carWidth) {
			isDrawFullMap = true;
		}

		if (isDrawFullMap) {
			drawFullMap(x, y);

			isDrawFullMap = false;
		} else {

			mapOffX = x;
			mapOffY = y;

			// Each step draws the map column just past the buffer's right edge into the slot of
			// the leftmost column, which is leaving view, then advances carX by one tile.
			if (x > carX + creatWidth) {// 往右移动
				while (mapOffX > carX + creatWidth) {
					copyBufferX(getIndexBuffLastX(), getIndexCarY(),
							getTileHeight(), getBufferCarX(), getBufferCarY());
					carX += this.tileWidth;
				}
			} else if (x < carX) {// 往左移动
				// Moves carX back first, so at least one column is drawn; the loop stops once carX
				// is at or left of the view.
				while (true) {
					carX -= this.tileWidth;
					copyBufferX(getIndexCarX(), getIndexCarY(), getTileHeight(),
							getBufferCarX(), getBufferCarY());
					if (mapOffX >= carX) {
						break;
					}
				}
			}
			// Same as the rightward case, but for the row just below the buffer, written over the
			// slot of the top row.
			if (y > carY + creatHeight) {// 往下
				while (mapOffY > carY + creatHeight) {

					int row = getIndexBuffLastY();

					copyBufferY(getIndexCarX(), row, getTileWidth(),
							getBufferCarX(), getBufferCarY());
					carY += this.tileHeight;
				}
			} else if (y < carY) {// 往上

				while (true) {
					carY -= tileHeight;
					copyBufferY(getIndexCarX(), getIndexCarY(), getTileWidth(),
							getBufferCarX(), getBufferCarY());

					if (carY <= mapOffY) {
						break;
					}
				}
			}
		}
	}

	// 左右画面移动时需要的绘制tile缓冲区块
	private void copyBufferX(int carCol, int carRow, int tileHeight, int bufx,
			int bufy) {
		// The tileHeight parameter counts tile rows. The first loop fills from the wrap cut down
		// to the buffer bottom, and the second wraps the remaining rows to the top of the buffer.
		for (int r = 0; r < tileHeight; r++) {
			int vy = bufy + this.tileHeight * r;
			drawMapTile(carGra, 0, carRow + r, carCol, bufx, vy);
			drawMapTile(carGra, 1, carRow + r, carCol, bufx, vy);
		}
		for (int r = tileHeight; r < carTileRow; r++) {
			int vy = (r - tileHeight) * this.tileHeight;
			drawMapTile(carGra, 0, carRow + r, carCol, bufx, vy);
			drawMapTile(carGra, 1, carRow + r, carCol, bufx, vy);
		}
	}

	// 上下画面移动时需要的绘制tile缓冲区块
	private void copyBufferY(int carCol, int carRow, int tileWidth, int bufx,
			int bufy) {
		// Column counterpart of copyBufferX: fills from the x cut to the right edge, then wraps
		// the rest to x = 0.
		for (int c = 0; c < tileWidth; c++) {
			int vx = bufx + this.tileWidth * c;
			drawMapTile(carGra, 0, carRow, carCol + c, vx, bufy);
			drawMapTile(carGra, 1, carRow, carCol + c, vx, bufy);
		}
		for (int c = tileWidth; c < carTileCol; c++) {
			int vx = (c - tileWidth) * this.tileWidth;
			drawMapTile(carGra, 0, carRow, carCol + c, vx, bufy);
			drawMapTile(carGra, 1, carRow, carCol + c, vx, bufy);
		}
	}

	// 用于判断 缓冲区x坐标位置
	private int getIndexCarX() {
		return carX / this.tileWidth;
	}

	// 用于判断 缓冲区y坐标位置
	private int getIndexCarY() {
		return carY / this.tileHeight;
	}

	// X buff上的切割点
	private int getBufferCarX() {
		return carX % carWidth;
	}

	// Y buff上的切割点
	private int getBufferCarY() {
		return carY % carHeight;
	}

	// X buff 切割点到buff 最右的 宽度 宽度以 tilewidth 为单位
	private int getTileWidth() {
		// Tile columns from the wrap cut to the buffer's right edge; for example, carWidth 272 and
		// carX 48 give (272-48)/16 = 14.
		return (carWidth - carX % carWidth) / this.tileWidth;
	}

	// Y buff 切割点到bufffer 最下的高度 高度以tileHeight 为单位
	private int getTileHeight() {
		return (carHeight - carY % carHeight) / this.tileHeight;
	}

	private int getIndexBuffLastX() {
		// Map column index just past the buffer's right edge.
		return (carX + carWidth) / this.tileWidth;
	}

	private int getIndexBuffLastY() {
		return (carY + carHeight) / this.tileHeight;
	}

	public void paint(Graphics gra, int x, int y) {
		// 切屏x
		int tempx = mapOffX % carWidth;
		// 切屏y
		int tempy = mapOffY % carHeight;

		// Width and height of the piece from the cut to the buffer edge. For example, with
		// carWidth 272, scrW 240 and mapOffX 300, tempx is 28 and rightWidth is 244: the first
		// piece is clamped to 240 and the second piece gets width -4, so it is skipped.
		int rightWidth = carWidth - tempx;
		int rightHeight = carHeight - tempy;
		// 切屏
		drawRegion(gra, carBuffer, tempx, tempy, rightWidth, rightHeight, 0, x,
				y, 0);
		// 以右横向切4
		drawRegion(gra, carBuffer, 0, tempy, scrW - rightWidth, rightHeight, 0,
				x + rightWidth, y, 0);
		// 下竖向切4
		drawRegion(gra, carBuffer, tempx, 0, rightWidth, scrH - rightHeight, 0,
				x, y + rightHeight, 0);
		// 右下角切4
		drawRegion(gra, carBuffer, 0, 0, scrW - rightWidth, scrH - rightHeight,
				0, x + rightWidth, y + rightHeight, 0);
	}

	public void blackAll() {
		Draw.fillRect(carGra, Data.COLOR_BLACK, 0, 0, carWidth, carHeight);
	}


	/**
	 * Fills every buffer slot from the tile at the given map pixel onward. Each tile goes to its
	 * wrapped slot, (j*tileWidth) % carWidth, the same slot that the strip updates later use.
	 */
	public void drawFullMap(int mapX, int mapY) {

		int s_row = mapY / this.tileHeight;
		int s_col = mapX / this.tileWidth;
		int e_row = s_row + carTileRow;
		int e_col = s_col + carTileCol;
		for (int i = s_row; i < e_row; i++) {

			int vy = (i * this.tileHeight) % carHeight;
			for (int j = s_col; j < e_col; j++) {
				int vx = (j * this.tileWidth) % carWidth;

				drawMapTile(carGra, 0, i, j, vx, vy);
				drawMapTile(carGra, 1, i, j, vx, vy);
			}
		}

		// Aligns down to a tile edge; for example, mapX 37 gives carX 32, while mapOffX keeps 37.
		this.carX = (mapX / this.tileWidth) * this.tileWidth;
		this.carY = (mapY / this.tileHeight) * this.tileHeight;
		this.mapOffX = mapX;
		this.mapOffY = mapY;

	}


	private void drawRegion(Graphics g, Image img, int x_src, int y_src,
			int width, int height, int transform, int x_dest, int y_dest,
			int anchor) {
		// Empty or negative pieces from paint's four-way split are skipped, and any piece is
		// clamped to the screen size.
		if (width > 0 && height > 0) {
			if(width>scrW){
				width = scrW;
			}
			if(height>scrH){
				height = scrH;
			}
			Draw.drawRegion(g, img, x_src, y_src, width, height, transform,
					x_dest, y_dest);
		}
	}

	private Map() {
	}

	public static Map getInstance() {
		if (map == null) {
			map = new Map();
		}
		return map;
	}


	private void drawMapTile(Graphics g, int layer, int i, int j, int vx, int vy) {
		// Cells outside the map are not drawn, so the buffer keeps its old pixels there.
		if (i < 0 || i >=  mapRow || j < 0 || j >=  mapCol) {
			return;
		}
		byte info;

		info = getVisInfo(j, i, layer);

		// 低6位为图块索引, 0x3F 表示空块
		byte infoData = (byte) (info & 0x3F);

		if (0 == layer) {
			if (0x3F == infoData) {
				// An empty base tile is filled with a solid color, a fixed blue in scenes 6, 7 and
				// 42 and black elsewhere.
				if (World.getInstance().initScene == 6
						|| World.getInstance().initScene == 7
						|| World.getInstance().initScene == 42) {
					Draw.fillRect(g, 0x41A8F0, vx, vy, tileWidth, tileHeight);
				} else {
					Draw.fillRect(g, Data.COLOR_BLACK, vx, vy, tileWidth, tileHeight);
				}

				return;
			}

			// The tile index selects a cell of the tile sheet, row by row; for example, with
			// imageCol_m 8, index 19 takes column 3, row 2, at source (48,32). The full byte,
			// including the bits above the index, goes to Tools.getFlip for the transform.
			Draw.drawRegion(g, mapImage, (infoData % imageCol_m)
					* this.tileWidth, (infoData / imageCol_m)
					* this.tileHeight, this.tileWidth, this.tileHeight, Tools
					.getFlip(info), vx, vy);
		}
		if (1 == layer) {
			// Empty cover tiles are left undrawn, so the base layer shows through.
			if (0x3F != infoData) {
				Draw.drawRegion(g, mapCoverImage, (infoData % imageCol_c)
						* this.tileWidth, (infoData / imageCol_c)
						* this.tileHeight, this.tileWidth, this.tileHeight,
						Tools.getFlip(info), vx, vy);
			}
		}

	}

	public void loadMap() {
		loadMapImg();
		loadMapData("m/" + mapIndex + ".hy");
		
		// Tile-sheet columns, assuming 16-pixel tiles to match the sizes set in loadMapData.
		imageCol_m = mapImage.getWidth() / 16;
		imageCol_c = mapCoverImage.getWidth() / 16;
		// The buffer is created once, with 2 extra tiles per axis, and is reused for later maps.
		if(carBuffer==null){
			creatCarBuffer(2, 2);
		}
	}

	public void loadMapImg() {
		mapImage = Tools.createImage("m/" + pngIndex);
		mapCoverImage = Tools.createImage("m/" + coverPngIndex);
	}

	public void freeMapImg() {
		mapImage = null;
		mapCoverImage = null;
	}

	// ////////////////////////////////////////////
	/**
	 * 获取 指定索引位置的地图图层数据
	 * 
	 * @param layer 表示图层
	 */
	public byte getVisInfo(int x, int y, int layer) {
		byte info = 0;

		// Out-of-range cells, and layers other than 0 and 1, return 0.
		if ((x >= 0) && (y >= 0) && (x < mapCol) && (y < mapRow)) {
			switch (layer) {
			case 0:
				info = visualMapData[((y * mapCol + x) << 1)];
				break;
			case 1:
				info = visualMapData[((y * mapCol + x) << 1) + 1];
				break;
			}
		}

		return info;
	}

	/**
	 * 设置 指定索引位置的地图图层数据
	 */
	public void setVisInfo(int x, int y, int layer, int info) {

		if ((x >= 0) && (y >= 0) && (x < mapCol) && (y < mapRow)) {
			switch (layer) {
			case 0:
				visualMapData[((y * mapCol + x) << 1)] = (byte) info;
				break;
			case 1:
				visualMapData[((y * mapCol + x) << 1) + 1] = (byte) info;
				break;
			}
		}
	}

	/**
	 * 获取 指定索引位置的地图逻辑数据
	 */
	public byte getPhyInfo(int x, int y) {
		if ((x >= 0) && (y >= 0) && (x < mapCol) && (y < mapRow)) {
			return phyMapData[(y * mapCol + x)];
		} else {
			// Cells off the map report Data.PYSICAL_LEVEL_OUT.
			return Data.PYSICAL_LEVEL_OUT;
		}
	}

	/**
	 * 设置 指定索引位置的地图逻辑数据
	 */
	public void setPhyInfo(int x, int y, int info) {
		if ((x >= 0) && (y >= 0) && (x < mapCol) && (y < mapRow)) {
			phyMapData[(y * mapCol + x)] = (byte) info;
		}
	}

	// ////////////////////////////////////////////

	private final void loadMapData(String url) {
		// Any exception ends loading silently, so fields already set keep their values.
		try {
			DataInputStream dis = new DataInputStream(Util.getInputStream(url));
			// The stream starts with one unsigned byte each for columns and rows, so each is at
			// most 255. Then come cols*rows*2 visual bytes and cols*rows logic bytes.
			mapCol = dis.readByte() & 0xff;
			mapRow = dis.readByte() & 0xff;
			this.tileWidth = 16;
			this.tileHeight = 16;
			
			mapWidth = this.tileWidth * mapCol;
			mapHeight = this.tileHeight * mapRow;

			visualMapData = new byte[(mapCol * mapRow) << 1];
			phyMapData = new byte[mapCol * mapRow];

			dis.readFully(visualMapData);
			dis.readFully(phyMapData);
			// 关闭输入流
			dis.close();
		} catch (Exception e) {
		}
	}
}
