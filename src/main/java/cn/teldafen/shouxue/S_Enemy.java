/*
 * Map enemy run by a four-state machine in update. FREE patrols and switches to ATTACK on touching
 * the controlled hero. ATTACK chases the hero, or moves aside while HeroControl.isFly is set,
 * falls back to BACK when far away and starts a fight when close. BACK walks home, and DIE counts
 * down to respawn. While isKilled is true, both update and frameUpdate return at once.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Image;

public class S_Enemy extends S_MySprite {
	public static final byte FREE = 0;
	public static final byte ATTACK = 1;
	public static final byte BACK = 2;
	public static final byte DIE = 3;
	public boolean isKilled = false;
	public byte enemyState;
	public int resetX;
	public int resetY;
	public byte timeCount1;
	public byte timeCount2;
	public byte reliveTime;
	public byte rT;
	public byte tracker;
	public byte attackSpeed = 2;
	public byte initVx;
	public byte initVy;
	public byte vx;
	public byte vy;
	public byte fX;
	public byte fY;
	public byte frequencyX;
	public byte frequencyY;
	private int hero_enemy_Lengh;//人物与敌人距离
	public S_Enemy(Image pImage, byte[][] pFrameRegion, byte[][][] pData,byte[][] pAction) {
		super(pImage, pFrameRegion, pData, pAction);
		type = Data.IS_ENEMY;
		frameFq = 2;
	}
	
	public void setState(byte[] bs) {
		// The spawn point is copied from the current position, so the sprite must be placed before
		// setState.
		resetX = px;
		resetY = py;
		id = bs[2];
		initVx = vx = bs[3];
		initVy = vy = bs[4];
		frequencyX = bs[5];
		frequencyY = bs[6];
		// DIE counts in rounds of 25 updates, so 15 means 375 updates before respawn.
		reliveTime = 15;
		rT = 0;
		speed = 2;
		tracker = 0;
		vBottom = 0 ;
		vLeft = -15;
		vRight = 15;
		vTop = -30;
	}

	public void update() {
		
		
		if (isKilled){
			return;
		}
		switch (enemyState) {
		case FREE:	
			// Patrol reversal: with frequencyX 3 the enemy moves 3 steps one way and then flips
			// vx, and a frequency of zero never flips that axis.
			if (frequencyX != 0){
				if (fX >= frequencyX){
					vx = (byte) -vx;
					fX = 0;
				}
				fX++;
			}
			if (frequencyY != 0){
				if (fY >= frequencyY){
					vy = (byte) -vy;
					fY = 0;
				}
				fY++;
			}
			move(vx, vy);
			if (collidesWith1(this, px, py, HeroControl.hero[HeroControl.controlId])){
				enemyState = ATTACK;
			}
			break;
		case ATTACK:	
			// While the hero flies, the enemy steps away from the hero on the axis across the
			// hero's direction at twice attackSpeed, and returns home once the squared distance
			// exceeds 3500 (about 59 pixels).
			if (HeroControl.isFly){
				switch(HeroControl.hero[HeroControl.controlId].direction){
				case UP:
				case DOWN:
					if (px > HeroControl.hero[HeroControl.controlId].px){
						px += attackSpeed*2;
					}else{
						px -= attackSpeed*2;
					}
					break;
				case LEFT:
				case RIGHT:
					if (py > HeroControl.hero[HeroControl.controlId].py){
						py += attackSpeed*2;
					}else{
						py -= attackSpeed*2;
					}
					break;
				}
				
				hero_enemy_Lengh = Tools.square(px - HeroControl.hero[HeroControl.controlId].px ) + Tools.square(py - HeroControl.hero[HeroControl.controlId].py);
				if (hero_enemy_Lengh > 3500){
					enemyState = BACK;
				}
			}else{
				// On foot it steps attackSpeed toward the hero on each axis; on an equal
				// coordinate the else branch still moves it by attackSpeed.
				if (px > HeroControl.hero[HeroControl.controlId].px){
					px -= attackSpeed;
				}else{
					px += attackSpeed;
				}
				if (py > HeroControl.hero[HeroControl.controlId].py){
					py -= attackSpeed;
				}else{
					py += attackSpeed;
				}
				hero_enemy_Lengh = Tools.square(px - HeroControl.hero[HeroControl.controlId].px ) + Tools.square(py - HeroControl.hero[HeroControl.controlId].py);
				// The thresholds are squared distances: above 1600 (40 pixels) it goes home, and
				// below 400 (20 pixels) it starts the fight.
				if (hero_enemy_Lengh > 1600){
					enemyState = BACK;
					break;
				}
				if(hero_enemy_Lengh < 400)
				{
					// Passes this enemy's id to the fight, hides the enemy and enters DIE with
					// both counters zeroed so the respawn countdown starts fresh.
					Fight.getInstance().normalEnemyId = id;
					Play.getInstance().startFight();
					
					Play.getInstance().isTip = false;
					enemyState = DIE;
					setVisible(false);
					
					
					
					timeCount1 = 0;
					timeCount2 = 0;
					
					if(Play.isTask)
					{
						Play.isDrawDialog = false;
						Menu_Role.getInstance().missionType = 0;
					}
				}
			}
			break;
		case BACK:	
			// Moves one pixel per axis per update, and within squared distance 100 (10 pixels) it
			// snaps home and restores the patrol phase and initial velocity.
			if (px > resetX){
				px--;
			}else{
				px++;	
			}
			if (py > resetY){
				py--;
			}else{
				py++;
			}
			if (Tools.square(px - resetX ) + Tools.square(py - resetY ) < 100){
				px = resetX;
				py = resetY;
				enemyState = FREE;
				fX = 0;
				fY = 0;
				vx = initVx;
				vy = initVy;
			}
			// This collision test uses the hero at followId[0], not controlId.
			if (collidesWith1(this, px, py, HeroControl.hero[HeroControl.followId[0]])){
				enemyState = ATTACK;
			}
			break;
			
		case DIE:
			// After reliveTime rounds of 25 updates, the enemy reappears at its spawn point with
			// its patrol state reset.
			timeCount1++;
			if(timeCount1==25)
			{
				timeCount1=0;
				timeCount2++;
				if(timeCount2==reliveTime)
				{
					enemyState=FREE;
					setPosition(resetX, resetY);
					fX = 0;
					fY = 0;
					vx = initVx;
					vy = initVy;
					setVisible(true);
				}
			}
			break;
		}
	}
	
	public void frameUpdate(){
		if (isKilled){
			return;
		}
		nextAction();
	}

}
