/*
 * Splash screen that registers for GCM push and waits three seconds. It then polls once a second
 * until GCMController.RegistID is non-null, stores that id in shared preferences and opens
 * MainActivity. The id is set either at once by GCMController.register or later by
 * GCMIntentService, so the polling covers both paths. After saving, a Timer with zero delay fires
 * timerListener, which starts MainActivity and finishes this activity.
 */
package com.welrilia.ntalk5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.welrilia.common.Dictionary;
import com.welrilia.common.Global;
import com.welrilia.common.Timer;
import com.welrilia.common.Util;

import java.util.ArrayList;

public class Intro extends Activity {

	public static ArrayList<Dictionary> arrayListdate = new ArrayList<Dictionary>();
	private ProgressBar introViewProgressBar;
	public GCMController gcmController;
	private final int MSG_PUSH_ON = 311;
	private final int MSG_PUSH_OFF = 312;
	private final int MSG_PUSH_SUCC = 313;
	private final int MSG_PUSH_UNSUCC = 314;
	private final int OK = 111;
	
	int pagCount = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		init();
		
	}
	private void init(){

		// register() can set RegistID immediately when an id is already stored, in which case the
		// first check after three seconds succeeds.
		gcmController = new GCMController(this);
		gcmController.register();
		
		// 3초 딜레이  
		new CountDownTimer(3000,3000) {
			public void onTick(long millisUntilFinished) {
				
			}
			public void onFinish() {
				setPushReg();
			}
		}.start();  // 카운드타운 시작 
		  

	}

	private void checkRegisterkey(){
		
		try {
			
			Util.loadSharedPreferences(this,Global.PUSH_REGISTRATION_ID);		
			Message message = new Message();
			message.what = MSG_PUSH_ON;
			mHandler.sendMessage(message);
			
			Util.saveSharedPreferences_string(this, Global.PUSH, "1");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the Timer tick once the push id is saved; finishing Intro keeps it off the back
	 * stack.
	 */
	private Timer.TimerListener timerListener = new Timer.TimerListener() {

		@Override
		public void onTick() {
			String AutoLogin = Util.loadSharedPreferences(Intro.this, Global.AUTO_LOGIN);
			// Both branches start MainActivity and finish Intro, so the AUTO_LOGIN value does not
			// change where the user goes.
			if (AutoLogin != null && !AutoLogin.equals("0")) {
				Intent in = new Intent(Intro.this, MainActivity.class);
				startActivity(in);
				finish();
				
			}
			else {
				
				Intent in = new Intent(Intro.this, MainActivity.class);
				startActivity(in);
				finish();				
			}
			
		}

	};
	
	private Handler delhandler = new Handler() {
	     @Override 
	        public void handleMessage(Message msg) 
	        { 
	     switch(msg.what) { 
	case OK: {
		
		Log.e("test", "arrayListdate.size()  :  " + arrayListdate.size()+"");
		String AutoLogin = Util.loadSharedPreferences(Intro.this, Global.AUTO_LOGIN);
		if (AutoLogin != null && !AutoLogin.equals("0")) {
			Intent in = new Intent(Intro.this, MainActivity.class);
			startActivity(in);
			finish();
			
		}
		else {
			
			Intent in = new Intent(Intro.this, MainActivity.class);
			startActivity(in);
			finish();			
			
		}
	}
	         
	         
	     }
	        }
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Stores a key passed in directly, without waiting on RegistID, then moves on to MainActivity
	 * through the same zero-delay Timer.
	 */
	public void setPushReg(String regKey){
		Util.saveSharedPreferences_string(this, Global.PUSH_REGISTRATION_ID, regKey);
		new Timer(timerListener, 0);
	}
	
	/**
	 * While RegistID is null, re-arms a 1 s timer and returns, so a null id is never stored; it
	 * keeps retrying until onRegistered, register() or onError ("") sets it.
	 */
	public void setPushReg(){
		if(GCMController.RegistID == null){
			new CountDownTimer(1000,1000) {
				public void onTick(long millisUntilFinished) {
					
				}
				public void onFinish() {
					setPushReg();
				}
			}.start();  // 카운드타운 시작 
			return;
		}
		// Reached only with a non-null id; an empty string set by onError is stored as it is.
		Util.saveSharedPreferences_string(this, Global.PUSH_REGISTRATION_ID, GCMController.RegistID);
		new Timer(timerListener, 0);
	}
	
	public void setPushUnReg(){
		
	}
	
}
