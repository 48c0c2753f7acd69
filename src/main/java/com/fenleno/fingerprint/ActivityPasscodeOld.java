/*
 * Shows a four-digit keypad and checks the typed digits against the "password" string in the
 * MY_PREFS preferences, opening ActivityCreatePasscodeT and finishing on a match. Each digit
 * button calls addDigit and then scheduleCheck, which runs verifyPasscode 80 ms later, so a check
 * follows every press rather than only the fourth. enteredDigits and digitCount are shared state
 * that every handler keeps in step, and updateDots draws them as four dots while swapping the back
 * and cancel buttons. onCreate also gives each digit button an optional custom background taken
 * from a colon-separated preference. checkAutoLock locks the device through the device admin once
 * second-of-day stamps in a second preferences file are old enough.
 */
package com.fenleno.fingerprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.main.main.PDAM;

import java.io.File;
import java.util.Calendar;

public class ActivityPasscodeOld extends Activity {
	
	/**
	 * Name of the preferences file that holds both the stored password and the button image list.
	 */
	public static String prefsName = "MY_PREFS";
	
	/**
	 * Four indicator dots; updateDots fills the first digitCount of them and leaves the rest open.
	 */
	ImageView dot1, dot2, dot3, dot4;
	/**
	 * Found with the same id as backBtn, so it is the same view; updateDots uses it only to toggle
	 * visibility.
	 */
	TextView backBtnText;
	DevicePolicyManager devicePolicy;
	ComponentName adminComponent;
	private SharedPreferences prefs;
	/**
	 * Raw "list_image_btns" preference: image paths joined by colons, in button order 1 to 9 and
	 * then 0.
	 */
	String imageBtnsConfig;
	 
	private RelativeLayout oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn,
			sixBtn, sevenBtn, eightBtn, nineBtn, zeroBtn;
	private TextView backBtn,cancelBtn;
	/**
	 * Digits typed so far; every handler that changes it also changes digitCount, so its length
	 * and the count stay equal.
	 */
	private StringBuilder enteredDigits;
	/**
	 * Length at which a wrong code triggers the error feedback and past which presses are ignored;
	 * updateDots has cases only for 1 to 4, so any other count shows all dots open with cancel
	 * visible.
	 */
	private int maxDigits = 4;
	private int digitCount;
	int prefsMode = Context.MODE_PRIVATE;
	/**
	 * Separate preferences file that checkAutoLock reads for the recent_unlock and recent_resume
	 * stamps.
	 */
	private SharedPreferences passcodePrefs;

	/**
	 * Set by checkAutoLock from isAdminActive; lockNow is called only when it is true.
	 */
	boolean adminActive = false;
	/**
	 * Compared with seconds-of-day values, so it only makes sense while both stamps fall on the same
	 * day.
	 */
	private int lockDelaySec = 60; // seconds since the last unlock before auto-locking
	private int resumeDelaySec = 30; // seconds since the last resume before auto-locking
	private int[] dotColors = new int[] { Color.BLUE, Color.RED, Color.GREEN,Color.CYAN };
	/**
	 * "None" selects the bundled background; the ten paths are overwritten only when the image
	 * list splits into at least ten pieces.
	 */
	String btn1ImagePath = "None";
	String btn2ImagePath = "None";
	String btn3ImagePath = "None";
	String btn4ImagePath = "None";
	String btn5ImagePath = "None";
	String btn6ImagePath = "None";
	String btn7ImagePath = "None";
	String btn8ImagePath = "None";
	String btn9ImagePath = "None";
	String btn0ImagePath = "None";
	
	String spareText1 = "None";
	String spareText2 = "None";
	String spareText3 = "None";
	String spareText4 = "None";
	String spareText5 = "None";
	String spareText6 = "None";
	String spareText7 = "None";
	String spareText8 = "None";
	String spareText9 = "None";
	String spareText10 = "None";
	
	/**
	 * Wraps checkAutoLock so it can be posted to a Handler.
	 */
	Runnable lockCheckTask = new Runnable() {

		@Override
		public void run() {
			checkAutoLock();
		}
		
	};
	
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode_old);
		
		// Created before any listener is attached, since every digit and back handler reads or
		// appends to it.
		enteredDigits = new StringBuilder();
		// All ten digit listeners share this shape; because the check runs after each press, a
		// stored password shorter than maxDigits matches as soon as its digits are typed.
		oneBtn = findViewById(R.id.one_btn);
		oneBtn.setOnClickListener(new View.OnClickListener() {			 
			@Override
			public void onClick(View v) {
				addDigit("1");
				scheduleCheck();
			}
		});
		 
		twoBtn = findViewById(R.id.two_btn);
		twoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("2");
				scheduleCheck();
			}
		});
 
		threeBtn = findViewById(R.id.three_btn);
		threeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("3");
				scheduleCheck();
			}
		});
 
		fourBtn = findViewById(R.id.four_btn);
		fourBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("4");
				scheduleCheck();
			}
		});
 
		fiveBtn = findViewById(R.id.five_btn);
		fiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("5");
				scheduleCheck();
			}
		});
 
		sixBtn = findViewById(R.id.six_btn);
		sixBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("6");
				scheduleCheck();
			}
		});
 
		sevenBtn = findViewById(R.id.seven_btn);
		sevenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("7");
				scheduleCheck();
			}
		});
 
		eightBtn = findViewById(R.id.eight_btn);
		eightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("8");
				scheduleCheck();
			}
		});
 
		nineBtn = findViewById(R.id.nine_btn);
		nineBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("9");
				scheduleCheck();
			}
		});
 
		zeroBtn = findViewById(R.id.zero_btn);
		zeroBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("0");
				scheduleCheck();
			}
		});
 
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length guard keeps digitCount from dropping below zero when back is pressed
				// on an empty entry.
				if (enteredDigits.length() > 0) {
					digitCount--;
					enteredDigits.deleteCharAt(enteredDigits.length() - 1);
					updateDots(digitCount);
				}
			}
		});
		
		cancelBtn = findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Long press wipes the whole entry; returning false leaves the event unconsumed, and a
		// click handler that follows finds an empty buffer and does nothing.
		backBtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				digitCount = 0;
				enteredDigits = new StringBuilder();
				updateDots(digitCount);
				return false;
			}
		});
		
		
		prefs = getSharedPreferences(prefsName,prefsMode);
		imageBtnsConfig = prefs.getString("list_image_btns", "");
		String[] imageBtnsConfigList = imageBtnsConfig.split(":");
		// Paths are taken only when the split gives more than nine pieces; for example "a:b:c"
		// gives three, so every button keeps "None" and its bundled background, while ten or more
		// pieces assign pieces 0 to 9 to buttons 1 to 9 and 0. String.split drops trailing empty
		// pieces, so a list ending in empty entries can fall below ten.
		if(imageBtnsConfigList.length>9){
			btn1ImagePath = imageBtnsConfigList[0];
			btn2ImagePath = imageBtnsConfigList[1];
			btn3ImagePath = imageBtnsConfigList[2];
			btn4ImagePath = imageBtnsConfigList[3];
			btn5ImagePath = imageBtnsConfigList[4];
			btn6ImagePath = imageBtnsConfigList[5];
			btn7ImagePath = imageBtnsConfigList[6];
			btn8ImagePath = imageBtnsConfigList[7];
			btn9ImagePath = imageBtnsConfigList[8];
			btn0ImagePath = imageBtnsConfigList[9];
		}
		// A button uses its custom image only when the path is not "None" and a file exists there;
		// every other case falls back to the matching btnN_bg drawable, and the same three-way
		// choice repeats for all ten buttons.
		if(!btn1ImagePath.equals("None") && btn1ImagePath != null){
			File f = new File(btn1ImagePath);
			Drawable d;
			if(f.exists()){
				d = Drawable.createFromPath(btn1ImagePath);
			    oneBtn.setBackgroundDrawable(d); 
			} else {
				oneBtn.setBackgroundResource(R.drawable.btn1_bg);
			}
		} else oneBtn.setBackgroundResource(R.drawable.btn1_bg);
		
		if(!btn2ImagePath.equals("None") && btn2ImagePath != null){
			File f = new File(btn2ImagePath);
			Drawable d;
			if(f.exists()){
				d = Drawable.createFromPath(btn2ImagePath);
			    twoBtn.setBackgroundDrawable(d); 
			} else {
				twoBtn.setBackgroundResource(R.drawable.btn2_bg);
			}
		} else {
			twoBtn.setBackgroundResource(R.drawable.btn2_bg);
		}
		
		if(!btn3ImagePath.equals("None") && btn3ImagePath != null){
			File f = new File(btn3ImagePath);
			Drawable d;
			if(f.exists()){
				d = Drawable.createFromPath(btn3ImagePath);
			    threeBtn.setBackgroundDrawable(d); 
			} else {
				threeBtn.setBackgroundResource(R.drawable.btn3_bg);
			}
		} else {
			threeBtn.setBackgroundResource(R.drawable.btn3_bg);
		}
		
		if(!btn4ImagePath.equals("None") && btn4ImagePath != null){
			File f = new File(btn4ImagePath);
			Drawable d;
			if(f.exists()){
				d = Drawable.createFromPath(btn4ImagePath);
			    fourBtn.setBackgroundDrawable(d); 
			} else {
				fourBtn.setBackgroundResource(R.drawable.btn4_bg);
			}
		} else {
			fourBtn.setBackgroundResource(R.drawable.btn4_bg);
		}
		
		if(!btn5ImagePath.equals("None") && btn5ImagePath != null){
			File f = new File(btn5ImagePath);
			Drawable d;
			if(f.exists()){
				d = Drawable.createFromPath(btn5ImagePath);
			    fiveBtn.setBackgroundDrawable(d); 
			} else {
				fiveBtn.setBackgroundResource(R.drawable.btn5_bg);
			}
		} else {
			fiveBtn.setBackgroundResource(R.drawable.btn5_bg);
		}
		
		if(!btn6ImagePath.equals("None") && btn6ImagePath != null){
			File f = new File(btn6ImagePath);
			Drawable d;
			if(f.exists()){
				d = Drawable.createFromPath(btn6ImagePath);
			    sixBtn.setBackgroundDrawable(d); 
			} else {
				sixBtn.setBackgroundResource(R.drawable.btn6_bg);
			}
		}else {
			sixBtn.setBackgroundResource(R.drawable.btn6_bg);
		}
		
		if(!btn7ImagePath.equals("None") && btn7ImagePath != null){
			// The img_btn7 debug tags 1 to 4 mark which branch ran for button seven: path given,
			// file found, file missing, or no path.
			Log.d("img_btn7", "1");
			File f = new File(btn7ImagePath);
			Drawable d;
			if(f.exists()){
				Log.d("img_btn7", "2");
				d = Drawable.createFromPath(btn7ImagePath);
			    sevenBtn.setBackgroundDrawable(d); 
			} else {
				Log.d("img_btn7", "3");
				sevenBtn.setBackgroundResource(R.drawable.btn7_bg);
			}
		} else {
			Log.d("img_btn7", "4");
			sevenBtn.setBackgroundResource(R.drawable.btn7_bg);
		}
		
		if(!btn8ImagePath.equals("None") && btn8ImagePath != null){
			File f = new File(btn8ImagePath);
			Drawable d;
			if(f.exists()){
				d = Drawable.createFromPath(btn8ImagePath);
			    eightBtn.setBackgroundDrawable(d); 
			} else {
				eightBtn.setBackgroundResource(R.drawable.btn8_bg);
			}
		} else {
			eightBtn.setBackgroundResource(R.drawable.btn8_bg);
		}
		
		if(!btn9ImagePath.equals("None") && btn9ImagePath != null){
			File f = new File(btn9ImagePath);
			Drawable d;
			if(f.exists()){
				d = Drawable.createFromPath(btn9ImagePath);
			    nineBtn.setBackgroundDrawable(d); 
			} else {
				nineBtn.setBackgroundResource(R.drawable.btn9_bg);
			}
		} else {
			nineBtn.setBackgroundResource(R.drawable.btn9_bg);
		}
		
		if(!btn0ImagePath.equals("None") && btn0ImagePath != null){
			File f = new File(btn0ImagePath);
			Drawable d;
			if(f.exists()){
				d = Drawable.createFromPath(btn0ImagePath);
			    zeroBtn.setBackgroundDrawable(d); 
			} else {
				zeroBtn.setBackgroundResource(R.drawable.btn0_bg);
			}
		} else {
			zeroBtn.setBackgroundResource(R.drawable.btn0_bg);
		}
		
		// These lookups come after the click listeners are set, which works because updateDots
		// runs only from clicks or posted tasks, after onCreate has returned.
		dot1 = findViewById(R.id.imgpass1);
		dot2 = findViewById(R.id.imgpass2);
		dot3 = findViewById(R.id.imgpass3);
		dot4 = findViewById(R.id.imgpass4);
		backBtnText = findViewById(R.id.back_btn);
	}
	
	/**
	 * Returning false from both menu callbacks keeps any options menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Empties the entry and redraws the dots; verifyPasscode posts it 220 ms after a failed
	 * full-length attempt, so the shake starts while all four dots are still filled.
	 */
	private Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			enteredDigits.setLength(0);
			updateDots(0);
			digitCount = 0;
		}
	};
 
	/**
	 * Posted by scheduleCheck; runs verifyPasscode on the Handler's thread once the delay has
	 * passed.
	 */
	private Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			verifyPasscode();
		}
	};
	
	/**
	 * Locks the device through the device admin once enough seconds have passed
	 * since the last unlock and the last resume.
	 */
	void checkAutoLock(){
		// Stamps are read as seconds of the day; a missing stamp reads as 0, the first second
		// after midnight.
		passcodePrefs = getSharedPreferences("passcode.photokeypad.preferences", prefsMode);
		int recent_unlock = passcodePrefs.getInt("recent_unlock", 0);
		int recent_resume = passcodePrefs.getInt("recent_resume", 0);
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		// Example: at 10:05:00 now is 10*3600 + 5*60 + 0 = 36300.
		int now = hour*3600 + minute*60 + second;
		// Locking needs at least lockDelaySec + 2 = 62 seconds since recent_unlock and at least 30
		// since recent_resume; with recent_unlock 36250 at now 36300 the gap is 50, so it returns.
		// Just after midnight now is smaller than an evening stamp, the gap is negative, and it
		// also returns.
		if(now - recent_unlock < lockDelaySec + 2 || now - recent_resume < resumeDelaySec)
			return;
		
		// Admin state is checked on each call; while the PDAM admin is not active nothing is
		// locked.
		devicePolicy = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(ActivityPasscodeOld.this, PDAM.class);
        adminActive = devicePolicy.isAdminActive(adminComponent);
        
        if(adminActive){   
            devicePolicy.lockNow();
        }
	}
	
	
	/**
	 * Each press posts its own check through a new Handler on the calling thread's looper, so
	 * quick presses queue one verifyPasscode each, and each sees the entry as it stands when it
	 * runs.
	 */
	public void scheduleCheck() {  
		new Handler().postDelayed(checkTask, 80);
	}
 
	/**
     * Verifies the entered passcode
     */
	@SuppressWarnings("deprecation")
	public void verifyPasscode() {
		Vibrator vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
		prefs = getSharedPreferences(prefsName, prefsMode);
		// Re-read on every check, so a password changed elsewhere takes effect on the next press.
		String passwPref = prefs.getString("password", "");
		if (enteredDigits.toString().equals(passwPref)) {
			startActivity(new Intent(this, ActivityCreatePasscodeT.class));
			finish();
		} else {
			// A mismatch shorter than maxDigits gives no feedback; only a full-length wrong entry
			// vibrates, shakes the dot row, shows the error toast and schedules clearing.
			if (enteredDigits.length() == maxDigits) {
				vibrator.vibrate(200);
				Handler errorHandler = new Handler();
				Animation ani = AnimationUtils.loadAnimation(ActivityPasscodeOld.this, R.anim.shake);
				findViewById(R.id.lout_dot).startAnimation(ani);
				errorHandler.postDelayed(clearTask, 220);

				Toast.makeText(this, getString(R.string.error_password),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The count is raised first and rolled back when it passes maxDigits; for example a fifth
	 * press takes it to 5, fails the test, returns it to 4 and drops the digit.
	 */
	public void addDigit(String digit) {
		digitCount++;
		if (digitCount <= maxDigits) {
			updateDots(digitCount);
			enteredDigits.append(digit);
		} else {
			digitCount--;
		}
	}
	
	/**
	 * Counts 1 to 4 fill that many dots from the left and show back instead of cancel; 0 or any
	 * other value opens all four dots and shows cancel again.
	 */
	public void updateDots(Integer digitCount) {
		if (digitCount == 1) {
			dot1.setImageResource(R.drawable.feelpass);
			dot2.setImageResource(R.drawable.openpass);
			dot3.setImageResource(R.drawable.openpass);
			dot4.setImageResource(R.drawable.openpass);
			backBtnText.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.GONE);
		} else if (digitCount == 2) {
			dot1.setImageResource(R.drawable.feelpass);
			dot2.setImageResource(R.drawable.feelpass);
			dot3.setImageResource(R.drawable.openpass);
			dot4.setImageResource(R.drawable.openpass);
			backBtnText.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.GONE);
		} else if (digitCount == 3) {
			dot1.setImageResource(R.drawable.feelpass);
			dot2.setImageResource(R.drawable.feelpass);
			dot3.setImageResource(R.drawable.feelpass);
			dot4.setImageResource(R.drawable.openpass);
			backBtnText.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.GONE);
		} else if (digitCount == 4) {
			dot1.setImageResource(R.drawable.feelpass);
			dot2.setImageResource(R.drawable.feelpass);
			dot3.setImageResource(R.drawable.feelpass);
			dot4.setImageResource(R.drawable.feelpass);
			backBtnText.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.GONE);
		} else {
			dot1.setImageResource(R.drawable.openpass);
			dot2.setImageResource(R.drawable.openpass);
			dot3.setImageResource(R.drawable.openpass);
			dot4.setImageResource(R.drawable.openpass);
			backBtnText.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.VISIBLE);
		}
 
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
		finish();
	}
	
	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy(); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
	}
}
