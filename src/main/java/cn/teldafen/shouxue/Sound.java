/*
 * Plays looping MIDI background music selected by a track index, with volume taken from
 * soundLevel. The public request methods only set the stopSound or runSound flag. runSound() must
 * then be called repeatedly to act on those flags: it creates, re-volumes or releases the single
 * shared player. setMusicId also remembers the previous index in oldMusicId, which setCurMusic
 * leaves alone.
 */
package cn.teldafen.shouxue;

import java.io.InputStream;

import javax.microedition.lcdui.Util;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 类功能:处理声音
 */
public class Sound
{
  /**
   * Track indices; runSound loads "l/<index>.mid", so SOUND_FIGHT_BOSS (2) loads "l/2.mid".
   */
  public static final byte SOUND_NORAML = 0;
  public static final byte SOUND_FIGHT_NPC = 1;
  public static final byte SOUND_FIGHT_BOSS = 2;
  public static final byte SOUND_JIDI = 3;
  public static final byte SOUND_EACH = 4;
  public static final byte SOUND_MOON = 5;
  public static final byte SOUND_SHANDONG = 6; 
  public static final byte SOUND_JICU = 7; 
  public static final byte SOUND_BAOJING = 8; 
  public static final byte SOUND_MAX = 6;
  public static final byte SOUND_OFF = 0;
  public static byte nCurrentSoundIndex;
  /**
   * Player volume is set to twice this level, so level 5 gives volume 10; SOUND_OFF turns play
   * requests into stop requests.
   */
  public static byte soundLevel = 0;
  /**
   * Pending-request flags that runSound consumes and clears.
   */
  public static boolean stopSound = false;
  public static boolean runSound = false;
  /**
   * Only one player exists at a time; null means nothing is loaded.
   */
  private static Player s_currentSound = null;
  public static byte oldMusicId = -1;
  public static void setMusicId(int musicId){
	  oldMusicId = nCurrentSoundIndex;
	  nCurrentSoundIndex = (byte) musicId;
	  playSound();
  }
  /**
   * 主要是用于剧情播音乐。避免改oldMusic
   * @param musicId 音乐id
   */
  public static void setCurMusic(int musicId){
	  nCurrentSoundIndex = (byte) musicId;
	  playSound();
  }
  /*
   * 功能:请求停止声音播放
   */
  public static void hideSoundNotify()
  {
    	if (soundLevel != SOUND_OFF)//声音已开启
    	{
        // When sound is already off no stop is requested.
        stopSound = true;
    	}
  }
  /*
   * 功能:请求播放当前声音,实际播放在runSound中进行
   */
  private static void playSound()
  {
      if (soundLevel == SOUND_OFF)
      {
          // With sound off, a play request becomes a stop request so any existing player is
          // released.
          stopSound = true;
      }
      else
      {
          runSound = true;
      }
  }

  /*
   * 功能：声音处理主函数
   */
  public static void runSound() {
      // At most one request is handled per call; a stop takes priority and leaves runSound set, so
      // a pending play runs on the next call.
      if (stopSound) {
          stopSound();
          stopSound = false;
      } else if (runSound) {
          // An existing player only gets its volume refreshed, so a new index takes effect only
          // after stopSound has released the current player.
          if (s_currentSound == null) {
              try {
            	  	String path ="l/"+ nCurrentSoundIndex+".mid";
            	  	InputStream is = Util.getInputStream(path);
                    s_currentSound =Manager.createPlayer(path, "audio/midi");
                    s_currentSound.start();
                    s_currentSound.setLoopCount(-1);
                    SetMusicVolume(soundLevel * 2);
                    is.close();
              } catch (Exception e) {
              }
          } else {
              SetMusicVolume(soundLevel * 2);
          }
          // Cleared even if loading failed, so a failed track is not retried until another play
          // request.
          runSound = false;
      }
  }
	private static void SetMusicVolume(int nVolume) {
		try {
			if (s_currentSound != null) {
				VolumeControl vc = (VolumeControl) s_currentSound
						.getControl("VolumeControl");
				// If the player offers no VolumeControl, the volume is left as is.
				if (vc != null) {
					vc.setLevel(nVolume);
					vc.setMute(false);
				}
			}
		} catch (Exception e) {
		}
	}  
  /*
   * 功能:停止播放当前声音
   */
  public static void stopSound() {
      if (s_currentSound != null) {
          try {
              // Only a running player is stopped before it is closed.
              if (s_currentSound.getState() == Player.STARTED) {
                  s_currentSound.stop();
              }
              // Clearing the reference lets the next play request create a fresh player for the
              // current index.
              s_currentSound.close();
              s_currentSound = null;
          } catch (Exception e) {
          }
      }
  }
}
