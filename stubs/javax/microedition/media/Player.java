/*
 * Stand-in for the J2ME porting layer's media Player: keeps MIDP's player states, loop count and
 * volume control for the media it was given; the device plays nothing.
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

public class Player {
	public static final int CLOSED = 0;
	public static final int PREFETCHED = 300;
	public static final int STARTED = 400;

	private final byte[] media;
	private final String type;
	private final VolumeControl volume = new VolumeControl();
	private int state = PREFETCHED;
	private int loopCount = 1;

	Player(byte[] media, String type) {
		this.media = media;
		this.type = type;
	}

	public void start() {
		if (state == CLOSED) {
			throw new IllegalStateException("closed");
		}
		state = STARTED;
	}

	public void stop() {
		if (state == STARTED) {
			state = PREFETCHED;
		}
	}

	public void close() {
		state = CLOSED;
	}

	public int getState() {
		return state;
	}

	public void setLoopCount(int count) {
		if (count == 0) {
			throw new IllegalArgumentException("loop count 0");
		}
		loopCount = count;
	}

	public Object getControl(String controlType) {
		return "VolumeControl".equals(controlType) || "javax.microedition.media.control.VolumeControl".equals(controlType)
				? volume : null;
	}
}
