/*
 * Stand-in for the J2ME porting layer's VolumeControl: keeps MIDP's level (0 to 100) and mute.
 */
package javax.microedition.media.control;

public class VolumeControl {
	private int level = 100;
	private boolean muted;

	public int setLevel(int level) {
		this.level = Math.max(0, Math.min(100, level));
		return this.level;
	}

	public void setMute(boolean mute) {
		muted = mute;
	}
}
