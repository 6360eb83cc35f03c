/*
 * Starts and hosts the game on Android. The constructor records this instance and its Display, and
 * the first startApp creates the GameMain singleton, makes it the current screen, initializes
 * RecordStore with this midlet and runs the game on a new thread. Later startApp calls only resume
 * through showNotify, and pauseApp pauses through hideNotify. It also offers confirmation dialogs,
 * a toast helper, and passes activity results to the game's SMS payment update.
 */
package cn.teldafen.shouxue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Midlet extends MIDlet {
	public static GameMain s_game;
	public static Display display;
    public static Thread thread;
	public static Midlet s_midlet;
	/**
	 * Runs GameMain on its own thread, so s_game must already be set, as startApp does just before
	 * calling this.
	 */
	private void start() 
	{
		new Thread(s_game).start();
	}
	public Midlet() {
		s_midlet = this;
		display = Display.getDisplay(this);
	}
	@Override
	public void destroyApp(boolean flag) {
		// Teardown happens only when flag is true; with false the app keeps running.
		if (flag)
		{
			android.os.Process.killProcess(android.os.Process.myPid()); 
			s_game = null;
			Display.getDisplay(this).setCurrent(null);
	        notifyDestroyed();
		}

    }
	@Override
	public void pauseApp() {		
        if (s_game != null) {   
        	s_game.hideNotify();
        } 
    }
	@Override
	public void startApp() {
		// A null s_game means this is the first start, so setup runs once; each later call only
		// resumes the game.
		if (s_game == null) {
			s_game = GameMain.getInstance();
			display.setCurrent(s_game);
			RecordStore.init(this);
			 start(); 
		}
		else{
			s_game.showNotify();
		}
	}
	
	   /**
	    * Maps the result to a code for the game: RESULT_OK gives 1, result code 2 gives 0, and any
	    * other code gives 3.
	    */
	   protected void onActivityResult(int requestCode, int resultCode,  
		        Intent data) {  
		    super.onActivityResult(requestCode, resultCode, data);  
		    System.out.println("进入onActivityResult");  
		    if (resultCode == RESULT_OK) {  
		        s_game.updateSmsPay(1);
		    } else if (resultCode == 2) {  
		        s_game.updateSmsPay(0);
		    }else{
		    	 s_game.updateSmsPay(3);
		    }
		}  
	   /**
	    * The positive button finishes the activity and destroys the app with flag true; the
	    * negative button resumes the game.
	    */
	   public void exitDialog() {
		   android.app.Dialog dialog = new AlertDialog.Builder(this).setTitle("警告")    
		            .setMessage("是否退出游戏")    
		            .setPositiveButton("是", new DialogInterface.OnClickListener() {    
		                public void onClick(DialogInterface dialog, int whichButton) {    
		            		finish();  
		            		destroyApp(true);
		                }    
		            }).setNegativeButton("否", new DialogInterface.OnClickListener() {    
		                public void onClick(DialogInterface dialog, int whichButton) {   
		                	s_game.showNotify();
		                }    
		            }).create();
		    dialog.show();

	    }
	   /**
	    * The positive button resumes the game, and the negative button opens exitDialog for a
	    * second confirmation.
	    */
	   public void menuDialog() {
		   android.app.Dialog dialog = new AlertDialog.Builder(this).setTitle("警告")    
		            .setMessage("是否退出游戏")    
		            .setPositiveButton("关于", new DialogInterface.OnClickListener() {    
		                public void onClick(DialogInterface dialog, int whichButton) {    
		            		s_game.showNotify();
		                }    
		            }).setNegativeButton("退出", new DialogInterface.OnClickListener() {    
		                public void onClick(DialogInterface dialog, int whichButton) {   
		                	exitDialog();
		                }    
		            }).create();
		    dialog.show();

	    }
	    public void DisplayToast(String str){
	    	Toast.makeText( this , str , Toast.LENGTH_SHORT).show();
	    }
}
