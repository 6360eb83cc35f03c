/*
 * Animates and draws a sprite from three nested tables: an action table lists frame numbers, each
 * frame holds an attack box, a collision box and module placements, and each module row gives an
 * image region that is handed to Draw.drawRegion. Byte and short table sets sit side by side, each
 * with its own stepping and painting methods, and each constructor fills only one set. Subclasses
 * supply setState, update and frameUpdate, and setInfo loads position and flags before it calls
 * setState. Painting also refreshes the box fields that the collision tests and the attack-edge
 * getters read. A separate group of methods moves skill projectiles along accelerating straight
 * paths.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * In F, frame rows 0 and 1 hold the attack box and the collision box as bottom, left, right, top,
 * relative to px, py. Every later row is module index, flip code, x offset, y offset. Byte action
 * entries are masked with 0xff, so they can address frames 0 to 255.
 */
public abstract class S_MySprite {
	
    //定义动画帧数据
    public byte[][] A;        
    //定义动作帧贴图数据
    private byte[][][] F;    
    //定义模块贴图裁剪数据
    private byte[][] M ;
    //定义动画帧数据
    public short[][] A_Short;        
    //定义动作帧贴图数据
    private short[][][] F_Short;    
    //定义模块贴图裁剪数据
    private short[][] M_Short ;
    /**
     * copy hands this same image reference to the new sprite it builds.
     */
    private Image image;
	public int imageCol, imageRow;
	public int transform = 0;
    //状态(stand,run,jump)
	public byte state ;
    //方向(up,down,left,right)
	public byte direction ;
    //可见
	public boolean isHide = false;
        //平移速度
	public byte speed = 4;
    //帧率
	public byte frameFq = 1;
    //帧率计数
	public byte timeCount = 0;
    //飞行位移
	public int midX, midY;
    //角色旋转参考的坐标
	public int refX , refY;
    //角色坐标
	public int px, py;
    //角色坐标偏移
	public int offsetX,offsetY;
    //当前帧
	public int frameIndex;
    //帧内参数
	private int mi, tmp , x , y;
        //翻转数据
	private byte flip;
    //动作范围Monitor,攻击判定Collision,虚拟布局变量
	public short cLeft = -6, cRight = 6, cTop = -6, cBottom = 0,aLeft = -6, aRight = 6, aTop = -6, aBottom = 0,vLeft, vRight, vTop, vBottom,cWidth = 12,cHeight = 6;
	
	/**
	 * Scratch flip code for the short-table paint methods, like flip for the byte ones. The
	 * scratch fields are overwritten for every module drawn.
	 */
	private short flipShort;
        
	// ----------------------------------------------------------隐魂

        //ID
        public byte id;
        //起点
	public int startX,startY,arriveX,arriveY,skillW,skillH,time;
        //飞行轨迹类型
	public byte skillType,skillSpeed;
	// ----------------------------------------------------------隐魂
        
        //种类
	public short type ;
        //编号
	public int spriteIndex;
        //是否为触发器
	public boolean isTrigger,isBuild,isEnemy,isNpc,isHero,isBox;
        //当前动画指针
	public int curA;
	/**
	 * Leaves the short tables null, so only the byte-based stepping and painting methods have
	 * tables to read.
	 */
	public S_MySprite(Image img, byte[][] M, byte[][][] F, byte[][] A) {
		this.image = img;
		this.M=M;
		this.F = F;
		this.A = A;  
	}
	/**
	 * copy passes on only the byte tables, so a copy of a sprite built here gets null tables.
	 */
	public S_MySprite(Image img, short[][] M, short[][][] F, short[][] A) {
		this.image = img;
		this.M_Short=M;
		this.F_Short = F;
		this.A_Short = A;  
	}
        //设置坐标
	public void setPosition(int x, int y) {
		px = x;
		py = y;
	}
	public void setOffSetXY(int x, int y) {
		this.offsetX =x;
		this.offsetY =y;
	}
        //设置精灵信息
	public void setInfo(int i,short []poi,byte[] info) {
		
		// poi holds x then y. info[0] is the starting action and info[1] is a bit set tested
		// against the Data masks. setState runs after the flags are set, so a subclass can
		// override them, as S_Trigger does with isHide.
		setPosition(poi[0], poi[1]);
		curA=info[0];
		isTrigger=(info[1] & Data.IS_TRIGGER)!=0;
                isHide=(info[1] & Data.IS_HIDE)!=0;
		isBuild=(info[1] & Data.IS_BUILD)!=0;
		isEnemy=(info[1] & Data.IS_ENEMY)!=0;
                isNpc=(info[1] & Data.IS_NPC)!=0;
		isHero=(info[1] & Data.IS_HERO)!=0;
		isBox=(info[1] & Data.IS_BOX)!=0;
                setState( info) ;
		spriteIndex = i;
	}
        //设置碰撞盒
	public void defineColliSquare(int top, int bottom, int left, int right) {
		// paint, paintXY(gra, ca, fr) and paintXYShort(gra) reload the collision box from the
		// current frame, so a box set here lasts only until one of them runs.
		cTop = (short) top;
		cBottom = (short) bottom;
		cLeft = (short) left;
		cRight = (short) right;
	}
	//移动
	public void move(int x,int y) {
		px += x;
		py += y;
	}
        //获得当前角色基于图片数据的帧
	public int getFrameIndex() {
		return frameIndex;
	}
	public abstract void update() ;
	public void nextAction() {
		// Steps once every frameFq calls. With frameFq 2, timeCount goes to 1 and then to 2, and
		// the second call steps the frame. If frameIndex already lies past the current action, for
		// example after setAction switched to a shorter one, the step is forced at once and
		// nextFrame wraps it to 0.
		timeCount++;
		if(frameIndex>=A[curA].length)
			timeCount = frameFq;
		if (timeCount >= frameFq) {
			timeCount = 0;
			nextFrame();
		}
	}
        //下一帧
	public void nextFrame() {
		// Increments first and then wraps. On a 4-step action, index 3 becomes 0, and any
		// out-of-range index also becomes 0.
		frameIndex = ++frameIndex >= A[curA].length ? 0 : frameIndex;        
	}

        //设置当前一个动作
	public void setActionOnce(int action) {
		// Restarts from the first step and clears the timer, but unlike setAction it leaves state
		// and direction unchanged.
		curA = action;
		frameIndex = 0;
		timeCount = 0;
	}
	
        //判断当前角色是否播放到动作的最后一帧
	public boolean isLastFrame() {		
		 // Also true when the index is past the end.
		 return frameIndex >= A[curA].length - 1;
	}
        public abstract void setState(byte[] info);
	//默认动作普通
	public void setAction(int action) {
		// Action numbers follow 4 * group + direction, with the groups stand, run, fly and
		// fly-stay, so 6 gives LEFT and RUN. A number outside 0 to 15 changes only curA.
		// frameIndex is not reset; nextAction handles an index that has fallen past the end.
		curA = action;
		switch (curA) {
		case 0:
			direction = UP;
			state = STAND;
			break;
		case 1:
			direction = DOWN;
			state = STAND;
			break;
		case 2:
			direction = LEFT;
			state = STAND;
			break;
		case 3:
			direction = RIGHT;
			state = STAND;
			break;
		case 4:
			direction = UP;
			state = RUN;
			break;
		case 5:
			direction = DOWN;
			state = RUN;
			break;
		case 6:
			direction = LEFT;
			state = RUN;
			break;
		case 7:
			direction = RIGHT;
			state = RUN;
			break;
		case 8:
			direction = UP;
			state = FLY;
			break;
		case 9:
			direction = DOWN;
			state = FLY;
			break;
		case 10:
			direction = LEFT;
			state = FLY;
			break;
		case 11:
			direction = RIGHT;
			state = FLY;
			break;
		case 12:
			direction = UP;
			state = FLY_STAY;
			break;
		case 13:
			direction = DOWN;
			state = FLY_STAY;
			break;
		case 14:
			direction = LEFT;
			state = FLY_STAY;
			break;
		case 15:
			direction = RIGHT;
			state = FLY_STAY;
			break;
		}
	}

	/**
	 * Direction values equal an action number mod 4, and state values equal 4 plus the action
	 * number divided by 4, matching the tables in setAction and setSD.
	 */
	public static final byte UP             = 0;
	public static final byte DOWN           = 1;
	public static final byte LEFT           = 2;
	public static final byte RIGHT          = 3;
	public static final byte STAND          = 4;
	public static final byte RUN            = 5;
	public static final byte FLY            = 6;
	public static final byte FLY_STAY       = 7;
	public static S_MySprite copy(S_MySprite ms) {
		// Builds a fresh instance of the subclass chosen by type, sharing the image and the byte
		// tables. Position, flags, action and frame are not carried over. Any unmatched type
		// yields an S_Effect.
		S_MySprite sprite;
		switch (ms.type) {
		case Data.IS_BUILD:
			sprite = new S_Building(ms.image, ms.M, ms.F, ms.A);
			break;
		case Data.IS_ENEMY:
			sprite = new S_Enemy(ms.image, ms.M, ms.F, ms.A);
			break;
		case Data.IS_NPC:
			sprite = new S_Npc(ms.image, ms.M, ms.F, ms.A);
			break;
		case Data.IS_HERO:
			sprite = new S_Hero(ms.image, ms.M, ms.F, ms.A);
			break;
		case Data.IS_BOX:
			sprite = new S_Box(ms.image, ms.M, ms.F, ms.A);
			break;
		case Data.IS_TRIGGER:
			sprite = new S_Trigger(ms.image, ms.M, ms.F, ms.A);
			break;
		default:
			sprite = new S_Effect(ms.image, ms.M, ms.F, ms.A);
			break;
		}
		return sprite;
	}
        //可视区域检测
	public boolean checkVisible() {
		// A hidden sprite counts as off screen unless it is a trigger. Otherwise its view box,
		// shifted by px and py, must overlap the screen-sized window at Play.viewX, Play.viewY.
		// Edges that only touch do not count.
		return (isHide&&!isTrigger) ? false :
			(vRight + px > Play.viewX
			&& vLeft + px < Play.viewX + Screen.SCREEN_WIDTH
			&& vTop + py < Play.viewY + Screen.SCREEN_HEIGHT
			&& vBottom + py > Play.viewY);
	}
	// 设置是否可见
	public void setVisible(boolean visible) {
		isHide=!visible;
	}
	
	//物理碰撞检测
	public boolean collidesWith0(S_MySprite t1, int _x, int _y,
			S_MySprite t2) {
			// Places t1's collision box at _x, _y instead of its own px, py, so a move can be
			// tested before it is made. Comparisons are inclusive, so boxes that share an edge
			// collide. The receiving instance is not read.
			return t1.cTop + _y <= t2.cBottom + t2.py 
			&& t1.cBottom + _y >= t2.cTop + t2.py 
			&& t1.cLeft + _x <= t2.cRight + t2.px
			&& t1.cRight + _x >= t2.cLeft + t2.px;
	}
	// 攻击碰撞算法
	public boolean collidesWith1(S_MySprite t1, int _x, int _y,
				S_MySprite t2) {
		//是一个数不存的盒子
		if (t2.cBottom == 0 && t2.cTop == 0 
				&& t2.cRight == 0 && t2.cLeft == 0) 
			return false;
		// Uses strict comparisons, so boxes that only touch do not collide. A t2 box that is all
		// zeros, checked above, never collides.
		return t1.cTop + _y < t2.cBottom + t2.py 
				&& t1.cBottom + _y > t2.cTop + t2.py 
				&& t1.cLeft + _x < t2.cRight + t2.px
				&& t1.cRight + _x > t2.cLeft + t2.px;
	}
	// 视野碰撞算法
	public boolean collidesWith2(S_MySprite t1, int _x, int _y, S_MySprite t2) {
		// The same strict test as collidesWith1, but against t2's view box instead of its
		// collision box.
		return t1.cTop + _y < t2.vBottom + t2.py 
		&& t1.cBottom + _y > t2.vTop + t2.py 
		&& t1.cLeft + _x < t2.vRight + t2.px
		&& t1.cRight + _x > t2.vLeft + t2.px;
	}
	public abstract void frameUpdate() ;
	// 使用的时候
	public void paint(Graphics gra) {
		// Draws the current frame at its world position minus the view origin plus Play.x, Play.y.
		// It draws even when isHide is set, and it loads the attack and collision boxes from frame
		// rows 0 and 1 before drawing the modules from row 2 on.
		tmp = A[curA][frameIndex] & 0xff;
	
		aBottom=F[tmp][0][0];
		aLeft=F[tmp][0][1];
		aRight=F[tmp][0][2];
		aTop=F[tmp][0][3];
		
		cBottom=F[tmp][1][0];
		cLeft=F[tmp][1][1];
		cRight=F[tmp][1][2];
		cTop=F[tmp][1][3];
		for (int i = 2; i < F[tmp].length; i++) {
			mi = F[tmp][i][0];
			flip = F[tmp][i][1];
			x = px + F[tmp][i][2] - Play.viewX+Play.x;
			y = py + F[tmp][i][3] - Play.viewY+Play.y;
			// Flip codes above 3 take the x shift from module entry 0 and the y shift from entry
			// 1; codes 0 to 3 take them the other way round. With flip 5, x keeps its shift and y
			// moves up by entry 1. With flip 6, the add for bit 2 cancels the x shift and y is
			// unchanged.
			if (flip>3) {
				x -= M[mi][0] & 0xff;
				if ((flip & 2) != 0)
					x = x + (M[mi][0] & 0xff);
				if ((flip & 1) != 0)
					y -= M[mi][1] & 0xff;
			} else {
				if ((flip & 1) != 0)
					x -= M[mi][1] & 0xff;
				if ((flip & 2) != 0)
					y -= M[mi][0] & 0xff;

			}
			Draw.drawRegion(gra, 
			image, M[mi][2] & 0xff, M[mi][3] & 0xff, M[mi][1] & 0xff,M[mi][0] & 0xff, 
			flip, x,y);

		}
	}
	public void paintXY(Graphics gra) {
		if (!isHide) {
			// Draws at the raw world position with no view or Play offset, skips hidden sprites,
			// and leaves the boxes as they are.
			tmp = A[curA][frameIndex] & 0xff;
			for (int i = 2; i < F[tmp].length; i++) {
				flip = F[tmp][i][1];
				mi = F[tmp][i][0];
				x = px +  F[tmp][i][2] ;
				y = py +  F[tmp][i][3] ;
				if (flip>3) {
					x -= M[mi][0] & 0xff;
					if ((flip & 2) != 0)
						x += M[mi][0] & 0xff;
					if ((flip & 1) != 0)
						y -= M[mi][1] & 0xff;
				} else {
					if ((flip & 1) != 0)
						x -= M[mi][1] & 0xff;
					if ((flip & 2) != 0)
						y -= M[mi][0] & 0xff;

				}
				Draw.drawRegion(gra, 
				image,
				M[mi][2] & 0xff, M[mi][3] & 0xff, M[mi][1] & 0xff,M[mi][0] & 0xff, 
				flip, 
				x,y);
			}
		}
	}
	public void paintXY(Graphics gra,int ca,int fr) {
		if (!isHide) {
			// Draws step fr of action ca rather than the current one and loads that frame's boxes,
			// so collision tests follow what was drawn last rather than curA.
			tmp = A[ca][fr] & 0xff;
			aBottom=F[tmp][0][0];
			aLeft=F[tmp][0][1];
			aRight=F[tmp][0][2];
			aTop=F[tmp][0][3];

			cBottom=F[tmp][1][0];
			cLeft=F[tmp][1][1];
			cRight=F[tmp][1][2];
			cTop=F[tmp][1][3];
			for (int i = 2; i < F[tmp].length; i++) {
				x = px + F[tmp][i][2];
				y = py + F[tmp][i][3];
				flip = F[tmp][i][1];
				mi = F[tmp][i][0];
				if (flip>3) {
					x -= M[mi][0] & 0xff;
					if ((flip & 2) != 0)
						x += M[mi][0] & 0xff;
					if ((flip & 1) != 0)
						y -= M[mi][1] & 0xff;
				} else {
					if ((flip & 1) != 0)
						x -= M[mi][1] & 0xff;
					if ((flip & 2) != 0)
						y -= M[mi][0] & 0xff;

				}
				Draw.drawRegion(gra, 
				image, M[mi][2] & 0xff, M[mi][3] & 0xff, M[mi][1] & 0xff,M[mi][0] & 0xff, 
				flip, 
				x,y);
			}
		}
	}
        public int getAction(int action){
            // Ignores its argument and returns the current action number.
            return curA;
        }
        
        public void setDirection(int direction){
            // Keeps the current state and picks the matching action through setSD.
            setSD(state, direction);
        }
        
        public int getDirection(){
            return direction;
        }
        
        public void setActionState(int state){
            setSD(state, direction);
        }
        
        public int getActionState(){
            return state;
        }
	public void setSD(int state , int direction) {
		// Reverses setAction, so DOWN with FLY gives action 9. A direction or state outside the
		// four known values leaves the action unchanged.
		switch (direction) {
		case UP:
			switch (state) {
			case STAND:
				setAction(0);
				break;
			case RUN:
				setAction(4);
				break;
			case FLY:
				setAction(8);
				break;
			case FLY_STAY:
				setAction(12);
				break;
			}
			break;
		case DOWN:
			switch (state) {
			case STAND:
				setAction(1);
				break;
			case RUN:
				setAction(5);
				break;
			case FLY:
				setAction(9);
				break;
			case FLY_STAY:
				setAction(13);
				break;
			}
			break;
		case LEFT:
			switch (state) {
			case STAND:
				setAction(2);
				break;
			case RUN:
				setAction(6);
				break;
			case FLY:
				setAction(10);
				break;
			case FLY_STAY:
				setAction(14);
				break;
			}
			break;
		case RIGHT:
			switch (state) {
			case STAND:
				setAction(3);
				break;
			case RUN:
				setAction(7);
				break;
			case FLY:
				setAction(11);
				break;
			case FLY_STAY:
				setAction(15);
				break;
			}
			break;
		}

	}

	
	
	//隐魂

	public void setStartXY(int x,int y){
		// Must come before setArriveXY, which measures distances from these start values.
		px=startX=x;
		py=startY=y;
	}
	public void setArriveXY(int x,int y){
		arriveX=x;
		arriveY=y;
		skillW=Math.abs(arriveX-startX);
		skillH=Math.abs(arriveY-startY);
		// skillType becomes 1 for a purely vertical path, 2 for a purely horizontal one and 3 for
		// a diagonal one. If start and target coincide, skillType keeps its previous value. Type 3
		// is chosen only when skillW is nonzero, which the later divisions by skillW need.
		if(skillW==0&&skillH!=0){
			skillType = 1;
		}else if(skillW!=0&&skillH==0){
			skillType = 2;
		}else if(skillW!=0&&skillH!=0){
			skillType = 3;
		}
	}
	public void setSpeed(int s){
		skillSpeed=(byte)s;
	}

	
	public void xianLogic(int whoseSkill) {
		// Each call adds one tick and sets the distance from the start to skillSpeed * time * time
		// / 2, so the sprite accelerates from rest: speed 4 at tick 3 gives 18. Each axis is
		// clamped at its target by min or max. Only the diagonal case depends on whoseSkill: 0
		// moves x left and any other value moves it right.
		time++;
		if (whoseSkill == 0) {
			switch (skillType) {
			case 1:
				midY = skillSpeed * time * time / 2;
				if (startY > arriveY) {
					py = Math.max(arriveY, startY - midY);
				} else if (startY < arriveY) {
					py = Math.min(arriveY, startY + midY);
				}
				break;
			case 2:
				midX = skillSpeed * time * time / 2;
				
				if (startX > arriveX) {
					px = Math.max(arriveX, startX - midX);
				} else if (startX < arriveX) {
					px = Math.min(arriveX, startX + midX);
				}
				break;
			case 3:
				
				midX = time * time * skillSpeed / 2;
				px = Math.max(arriveX, startX - midX);

				// The y rate is scaled by skillH / skillW in integer arithmetic. With skillH 50,
				// skillW 100 and speed 4, that is 50 * 4 / 100 = 2, half the x rate.
				midY = time * time * (skillH * skillSpeed / skillW) / 2;
				if (startY > arriveY) {
					py = Math.max(arriveY, startY - midY);
				} else if (startY < arriveY) {
					py = Math.min(arriveY, startY + midY);
				}
				break;
			}

		} else {
			switch (skillType) {
			case 1:
				midY = skillSpeed * time * time / 2;
				if (startY > arriveY) {
					py = Math.max(arriveY, startY - midY);
				} else if (startY < arriveY) {
					py = Math.min(arriveY, startY + midY);
				}
				break;
			case 2:
				midX = skillSpeed * time * time / 2;
				if (startX > arriveX) {
					px = Math.max(arriveX, startX - midX);
				} else if (startX < arriveX) {
					px = Math.min(arriveX, startX + midX);
				}
				break;
			case 3:
				midX = time * time * skillSpeed / 2;
				px = Math.min(arriveX, startX + midX);

				midY = time * time * (skillH * skillSpeed / skillW) / 2;
				if (startY > arriveY) {
					py = Math.max(arriveY, startY - midY);
				} else if (startY < arriveY) {
					py = Math.min(arriveY, startY + midY);
				}
				break;
			}
		}
	}
	public void yinHunLogic() {
		// Matches the nonzero-caller branch of xianLogic but has no vertical case, so a type 1
		// flight does not move here. x always moves right toward arriveX.
		time++;
		switch (skillType) {
		case 2:
			midX = skillSpeed * time * time / 2;
			px = Math.min(arriveX, startX + midX);
			break;
		case 3:
			midX = time * time * skillSpeed / 2;
			px =  Math.min(arriveX, startX + midX);
			midY = time * time * (skillH * skillSpeed / skillW) / 2;
			if (startY > arriveY) {
				py = Math.max(arriveY, startY - midY);
			} else if (startY < arriveY) {
				py = Math.min(arriveY, startY + midY);
			}
			break;
		}
	}
	public boolean arrived() {
		// 只要到达目的地就true
		switch (skillType) {
		case 1:
			if (startY > arriveY) {
				if (py <= arriveY) {
					time=0;
					return true;
				}
			} else if (startY < arriveY) {
				if (py >= arriveY) {
					time=0;
					return true;
				}
			}
			break;
		case 2:
			if (startX > arriveX) {
				if (px <= arriveX) {
					time=0;
					return true;
				}
			} else if (startX < arriveX) {
				if (px >= arriveX) {
					time=0;
					return true;
				}
			}
			break;
		case 3:
			if (px == arriveX|| py == arriveY) {//只要到达目的地就结束
				time=0;
				return true;
			}
			break;
		}
		return false;
	}


	//隐魂



	public void nextActionShort() {
		// Same timing as nextAction, on the short action table.
		timeCount++;
		if(frameIndex>=A_Short[curA].length)
			timeCount = frameFq;
		if (timeCount >= frameFq) {
			timeCount = 0;
			nextFrameShort();
		}
	}
	//下一帧
	public void nextFrameShort() {
		frameIndex = ++frameIndex >= A_Short[curA].length ? 0 : frameIndex;
	}
	public void preActionShort() {
		// Same timing as nextActionShort, but steps backwards.
		timeCount++;
		if(frameIndex>=A_Short[curA].length)
			timeCount = frameFq;
		if (timeCount >= frameFq) {
			timeCount = 0;
			preFrameShort();
		}
	}
	//上一帧
	public void preFrameShort() {
		// Wraps from 0 to the last step, so on a 4-step action 0 becomes 3.
		frameIndex = --frameIndex < 0 ? A_Short[curA].length - 1 : frameIndex;
	}
	//判断当前角色是否播放到动作的最后一帧
	public boolean isLastFrameShort() {	
		return frameIndex >= A_Short[curA].length - 1;
	}
	public void paintShort(Graphics gra) {
		// Short entries are used as signed values with no 0xff mask. Unlike paint, the screen
		// position subtracts the view origin but adds no Play.x, Play.y, and neither isHide nor
		// the boxes are read or changed.
		tmp = A_Short[curA][frameIndex];
		for (int i = 2; i < F_Short[tmp].length; i++) {
			mi = F_Short[tmp][i][0];
			flipShort = F_Short[tmp][i][1];
                        x = px + F_Short[tmp][i][2] - Play.viewX;
			y = py + F_Short[tmp][i][3]- Play.viewY;
			if (flipShort>3) {
				x -= M_Short[mi][0];
				if ((flipShort & 2) != 0)
					x = x + M_Short[mi][0];
				if ((flipShort & 1) != 0)
					y -= M_Short[mi][1];
			} else {
				if ((flipShort & 1) != 0)
					x -= M_Short[mi][1];
				if ((flipShort & 2) != 0)
					y -= M_Short[mi][0];
			}
			Draw.drawRegion(gra, 
			image, M_Short[mi][2] , M_Short[mi][3] , M_Short[mi][1] ,M_Short[mi][0] , 
			flipShort, x,y);
		}
	}
	public void paintXYShort(Graphics gra) {
		if (!isHide) {
			// Draws the current frame in world space and also loads the boxes, like paintXY(gra,
			// ca, fr) does for the byte tables.
			tmp = A_Short[curA][frameIndex];
			aBottom=F_Short[tmp][0][0];
			aLeft=F_Short[tmp][0][1];
			aRight=F_Short[tmp][0][2];
			aTop=F_Short[tmp][0][3];
				
			cBottom=F_Short[tmp][1][0];
			cLeft=F_Short[tmp][1][1];
			cRight=F_Short[tmp][1][2];
			cTop=F_Short[tmp][1][3];
			for (int i = 2; i < F_Short[tmp].length; i++) {
				flipShort = F_Short[tmp][i][1];
				mi = F_Short[tmp][i][0];
				x = px + F_Short[tmp][i][2];
				y = py + F_Short[tmp][i][3];
				if (flipShort>3) {
					x -= M_Short[mi][0];
					if ((flipShort & 2) != 0)
						x +=M_Short[mi][0];
					if ((flipShort & 1) != 0)
						y -= M_Short[mi][1];
				} else {
					if ((flipShort & 1) != 0)
						x -= M_Short[mi][1];
					if ((flipShort & 2) != 0)
						y -= M_Short[mi][0];
				}
				Draw.drawRegion(gra, 
				image,M_Short[mi][2] , M_Short[mi][3] , M_Short[mi][1] ,M_Short[mi][0], 
				flipShort, 
				x,y);
			}
		}
	}
	public void paintXYShort(Graphics gra,int ca,int fr) {
		if (!isHide) {
			// Draws a chosen step in world space without loading the boxes.
			tmp = A_Short[ca][fr];
			for (int i = 2; i < F_Short[tmp].length; i++) {
				x = px + F_Short[tmp][i][2];
				y = py + F_Short[tmp][i][3] ;
				flipShort = F_Short[tmp][i][1];
				mi = F_Short[tmp][i][0];
				if (flipShort>3) {
					x -= M_Short[mi][0];
					if ((flipShort & 2) != 0)
						x += M_Short[mi][0];
					if ((flipShort & 1) != 0)
						y -= M_Short[mi][1];
				} else {
					if ((flipShort & 1) != 0)
						x -= M_Short[mi][1];
					if ((flipShort & 2) != 0)
						y -= M_Short[mi][0];

				}
				Draw.drawRegion(gra, 
				image,M_Short[mi][2] , M_Short[mi][3] , M_Short[mi][1] ,M_Short[mi][0], 
				flipShort, 
				x,y);
			}
		}
	}
	public int getCol_aLeft() {
		// World x of the attack box's edge, taken from whichever box a painting method last
		// loaded.
		return px + aLeft;
	}
	public int getCol_aRight() {
		return px + aRight;
	}
}
