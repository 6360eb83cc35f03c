/*
 * An NPC sprite whose setState takes its id from info[2], gives it a 200 by 200 view box centred
 * on its position, and sets frameFq 2 so that frameUpdate steps the animation every second call.
 */
package cn.teldafen.shouxue;

import javax.microedition.lcdui.Image;

public class S_Npc extends S_MySprite {

	public S_Npc(Image img, byte[][] M, byte[][][] F, byte[][] A) {
		super(img, M, F, A);
		this.type = Data.IS_NPC;
	}
        public void setState(byte[] info){
            this.id=info[2];
            this.vBottom = 100;
		this.vLeft = -100;
		this.vRight = 100;
		this.vTop = -100;
                this.type = Data.IS_NPC;
                this.frameFq=2;
        }
	public void update() {
	}

	public void frameUpdate() {
		nextAction();
	}

}
