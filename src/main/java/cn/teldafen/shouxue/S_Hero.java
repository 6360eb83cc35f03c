/*
 * Drives the player-controlled hero sprite. walk moves it one speed step in its facing direction
 * and tests the moved collision box against the 16-pixel tile physics grid and any visible
 * building, NPC or box. On a hit it pulls the box back flush with the blocking edge, then
 * walkRound tries a short sideways shift so the hero slides around corners. checkCollides is a
 * separate probe that records the NPC/box or trigger under a given position. Map tile values 9–26
 * instead push the hero back a step and pass that value to Script.checkScene.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Image;

public class S_Hero extends S_MySprite{

	public static byte heroActionIndex;
	public S_MySprite checkSprite;
	public S_MySprite colliSprite;
	public S_MySprite triggerSprite;
	private short walkRoundRange=24;
	public byte heroId;
	byte tempSpeed=0;
	private boolean isWalkRound=false;
	public boolean isReachEndMap=false;

	public S_Hero(Image img, byte[][] mapInfo, byte[][][] frames, byte[][] actions) {
		super(img, mapInfo, frames, actions);
		type=Data.IS_HERO;
		tempSpeed=6;
		frameFq=2;
	}

	public void setState(byte[] info){
		id=info[2];
		// Hero slots come from negative ids: info[2] = -2 gives slot 0 and -3 gives slot 1, and
		// the instance registers itself in HeroControl.hero at that slot.
		heroId=(byte) (-info[2]-2);
		// With the constructor's tempSpeed of 6 this makes speed 10 pixels per step.
		speed=(byte) (tempSpeed+4);
		cWidth=6;
		cHeight=6;
		type=Data.IS_HERO;
		HeroControl.hero[heroId]=this;
	}
	public void update() {
	}

	public void frameUpdate() {
		nextAction();
	}
	
	public boolean checkCollides(int x, int y) {
		Play play = Play.getInstance();
		World world = World.getInstance();
		
		// Both targets are cleared first so a stale NPC or trigger from an earlier call is not
		// reported; if several overlap, the last one in sort order wins.
		checkSprite = null;
		triggerSprite = null;
		boolean isCollides = false;
		for (int i = 0; i < play.spriteSortPoint; i++) {
			
			switch (world.mySprite[play.spriteSort[i]].type) {
			case Data.IS_NPC:
			case Data.IS_BOX:
				if(world.mySprite[play.spriteSort[i]].isHide)break;
				if (collidesWith0(this, x, y,
						world.mySprite[play.spriteSort[i]])) {
					checkSprite = world.mySprite[play.spriteSort[i]];
					isCollides = true;
				}
				break;
			case Data.IS_TRIGGER:
				if (collidesWith2(this, x, y,
						world.mySprite[play.spriteSort[i]])) {
					triggerSprite = world.mySprite[play.spriteSort[i]];
					isCollides = true;
				}
				break;
			

			default:
				break;
			}
		}
		return isCollides;
	}
	
	/**
	 * Stops at the first hit and keeps it in colliSprite, whose edges walk then uses to line the
	 * hero up against it.
	 */
	private boolean collidesWithMapItem(int x, int y) {
		Play play=Play.getInstance();
		World world=World.getInstance();
		for(int i=0;i<play.spriteSortPoint;i++){
			if(world.mySprite[play.spriteSort[i]].isHide)continue;
			switch(world.mySprite[play.spriteSort[i]].type){
			case Data.IS_BUILD:
			case Data.IS_NPC:
			case Data.IS_BOX:
				if(collidesWith1(this, x, y, world.mySprite[play.spriteSort[i]])){
					colliSprite=world.mySprite[play.spriteSort[i]];
					return true;
				}
			}
		}
		return false;
	}

	

	public boolean collidesWithWorld(int x, int y) {
		return(collidesWithMap(x,y)||collidesWithMapItem(x,y));
	}

	public boolean collidesWithMap(int x,int y){
		// The collision box edges in world pixels; shifting by 4 turns them into tile indices, for
		// example pixel 35 falls in tile 2.
		int sc=cLeft + x;
		int ec=cRight + x;
		int sr=cTop + y;
		int er=cBottom + y;
		
		for(int i=(sc>>4);i<=(ec>>4);i++){
			for(int j=(sr>>4);j<=(er>>4);j++){
				byte phyInfo=Map.getInstance().getPhyInfo(i, j);
				switch(phyInfo){
				case Data.PYSICAL_LEVEL_OUT:
				case Data.PYSICAL_LEVEL_BAR:
					return true;
					
				case Data.PYSICAL_LEVEL_UP:
					// Directional tiles block only when the box crosses the named edge of the
					// tile. Because + binds tighter than <<, j+1<<4 means (j+1)*16.
					if(cTop+y < j<<4)return true;
					break;
				case Data.PYSICAL_LEVEL_LEFT:
					if(cLeft+x < i<<4)return true;
					break;
				case Data.PYSICAL_LEVEL_DOWN:
					if(cBottom+y > j+1<<4)return true;
					break;
				case Data.PYSICAL_LEVEL_RIGHT:
					if(cRight+x > i+1<<4)return true;
					break;
				case Data.PYSICAL_LEVEL_UPLEFT:
					// Corner tiles let the box through only if it stays inside both named edges at
					// once.
					if(cLeft+x >= i<<4&&cTop+y >= j<<4)break;
					return true;
				case Data.PYSICAL_LEVEL_LEFTDOWN:
					if(cLeft+x >= i<<4&&cBottom+y <=j+1<<4)break;
					return true;
				case Data.PYSICAL_LEVEL_DOWNRIGHT:
					if(cBottom+y <= j+1<<4&&cRight+x <= i+1<<4)break;
					return true;
				case Data.PYSICAL_LEVEL_RIGHTUP:
					if(cRight+x <= i+1<<4&&cTop+y >= j<<4)break;
					return true;
				// scene trigger tiles: step back and start the scene script
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
					// Pushes the hero back one step against its facing, stands it still and clears
					// the key before the scene script runs.
					switch(direction){
					case UP:
						move(0,speed);
						break;
					case DOWN:
						move(0,-speed);
						break;
					case LEFT:
						move(speed,0);
						break;
					case RIGHT:
						move(-speed,0);
						break;
					}
					setActionState(STAND);
					GameMain.key=0;
					Script.getInstance().checkScene(phyInfo);
				}
			}
		}
		return false;
	}
	/**
	 * 行走
	 */
	public void walk(){
		// Each collision check runs after the move, so a hit is corrected by moving back rather
		// than by refusing the move.
		isReachEndMap=false;
		switch(direction){
		case UP:
			move(0,-speed);
			if(collidesWithMap(px,py)){
				// Moves the box top down to the next tile boundary: for a top of 35 this moves by
				// 16-(51%16)=13, so the top lands on 48.
				move(0,16-(cTop+py+16)%16);
				isWalkRound=true;
				isReachEndMap=true;
			}if(collidesWithMapItem(px,py)){
				// Lines the hero's top up with the blocking sprite's bottom edge.
				move(0,colliSprite.py+colliSprite.cBottom-py-cTop);
				isWalkRound=true;
			}
			break;
		case DOWN:
			move(0,speed);
			if(collidesWithMap(px,py)){
				// For a bottom of 50 this moves by -(50%16)-1=-3, leaving the bottom on pixel 47,
				// the last row of its tile.
				move(0,-(py+cBottom)%16-1);
				isWalkRound=true;
				isReachEndMap=true;
			}if(collidesWithMapItem(px,py)){
				move(0,colliSprite.py+colliSprite.cTop-py-cBottom);
				isWalkRound=true;
			}
			break;
		case LEFT:
			move(-speed,0);
			if(collidesWithMap(px,py)){
				move(16-(px+cLeft+16)%16,0);
				isWalkRound=true;
				isReachEndMap=true;
			}if(collidesWithMapItem(px,py)){
				move(colliSprite.px+colliSprite.cRight-px-cLeft,0);
				isWalkRound=true;
			}
			break;
		case RIGHT:
			move(speed,0);
			if(collidesWithMap(px,py)){
				move(-(px+cRight)%16-1,0);
				isWalkRound=true;
				isReachEndMap=true;
			}
			if(collidesWithMapItem(px,py)){
				move(colliSprite.px+colliSprite.cLeft-px-cRight,0);
				isWalkRound=true;
			}
			break;
		}
		// Any correction in this step makes walkRound run once; the flag is then reset for the
		// next step.
		if(isWalkRound){
			walkRound();
			isWalkRound=false;
		}
		// Publishes the current action in a static so it can be read without a hero reference.
		heroActionIndex=(byte) curA;
	}
	/**
	 * Probes sideways offsets on both sides in turn. b1 or b2 switches a side off once the hero's
	 * own row at that offset is blocked. The first offset that is clear one speed step ahead
	 * shifts the hero toward it by at most speed.
	 */
	private void walkRound() {
		boolean b1=true;
		boolean b2=true;
		switch(direction){
		case UP:
			for(int i=0;i<walkRoundRange;i+=cWidth){
				if(b1){
					if(collidesWithWorld(px + i, py)){b1=false;}
					else if(!collidesWithWorld(px + i, py-speed)){
						move(i>speed?speed:i,0);
						break;
					}
				}
				if(b2){
					if(collidesWithWorld(px - i, py)){b2=false;}
					else if(!collidesWithWorld(px - i, py-speed)){
						move(i>speed?-speed:-i,0);
						break;
					}
				}
				// Makes the last probe sit at the range edge: with range 24 and width 6 the
				// offsets tried are 0, 6, 12, 18 and then 23 instead of stopping at 18.
				if(i>walkRoundRange-cWidth-1&&i<walkRoundRange-1){
					i=walkRoundRange-cWidth-1;
				}
			}
			break;
		case DOWN:
			for(int i=0;i<walkRoundRange;i+=cWidth){
				if(b1){
					if(collidesWithWorld(px + i, py)){b1=false;}
					else if(!collidesWithWorld(px + i, py+speed)){
						move(i>speed?speed:i,0);
						break;
					}
				}
				if(b2){
					if(collidesWithWorld(px - i, py)){b2=false;}
					else if(!collidesWithWorld(px - i, py+speed)){
						move(i>speed?-speed:-i,0);
						break;
					}
				}
				if(i>walkRoundRange-cWidth-1&&i<walkRoundRange-1){
					i=walkRoundRange-cWidth-1;
				}
			}
			break;
		case LEFT:
			// The left and right cases probe vertical offsets in steps of cHeight, mirroring the
			// up and down cases.
			for(int i=0;i<walkRoundRange;i+=cHeight){
				if(b1){
					if(collidesWithWorld(px, py + i)){b1=false;}
					else if(!collidesWithWorld(px - speed, py + i)){
						move(0,i>speed?speed:i);
						break;
					}
				}if(b2){
					if(collidesWithWorld(px, py - i)){b2=false;}
					else if(!collidesWithWorld(px - speed, py - i)){
						move(0,i>speed?-speed:-i);
						break;
					}
				}
				if(i>walkRoundRange-cHeight-1&&i<walkRoundRange-1){
					i=walkRoundRange-cHeight-1;
				}
			}
			break;
		case RIGHT:
			for(int i=0;i<walkRoundRange;i+=cHeight){
				if(b1){
					if(collidesWithWorld(px, py + i)){b1=false;}
					else if(!collidesWithWorld(px + speed, py + i)){
						move(0,i>speed?speed:i);
						break;
					}
				}
				if(b2){
					if(collidesWithWorld(px, py - i)){b2=false;}
					else if(!collidesWithWorld(px + speed, py - i)){
						move(0,i>speed?-speed:-i);
						break;
					}
				}
				if(i>walkRoundRange-cHeight-1&&i<walkRoundRange-1){
					i=walkRoundRange-cHeight-1;
				}
			}
			break;
		}
	}
}
