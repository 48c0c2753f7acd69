/*
 * Collects a new four-digit passcode on a ten-button photo keypad and hands it to the confirmation
 * screen. In onCreate each digit button is wired to addDigit and then scheduleCheck. Button
 * backgrounds come from colon-separated image paths stored under list_image_btns, with bundled
 * drawables as the fallback. addDigit, the back button and clearRunnable edit the shared
 * enteredDigits buffer and digitCount counter together, and updateDots redraws four indicator
 * images from that count. About 80 ms after each press, proceedIfComplete checks for four digits;
 * if there are four, it starts ActivityPasscodeConfirm with them as new_password and finishes.
 * lockIfExpired can lock the device through DevicePolicyManager when stored unlock and resume
 * timestamps are old enough.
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
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleno.main.main.PDAM;

import java.io.File;
import java.util.Calendar;

public class ActivityCreatePasscodeT extends Activity {	
	/**
	 * Name of the general settings file; onCreate reads the button image paths from it.
	 */
	public static String prefsName = "MY_PREFS";
	/**
	 * Settings file holding recent_unlock and recent_resume, which lockIfExpired reads; onCreate
	 * also opens it as passcodePrefs.
	 */
	public static String passcodePrefsFile = "passcode.photokeypad.preferences";
	private RelativeLayout oneButton;
	private RelativeLayout twoButton;
	private RelativeLayout threeButton;
	private RelativeLayout fourButton;
	private RelativeLayout fiveButton;
	private RelativeLayout sixButton;
	private RelativeLayout sevenButton;
	private RelativeLayout eightButton;
	private RelativeLayout nineButton;
	private RelativeLayout zeroButton;
	private TextView backButton;
	private TextView cancelButton;
	/**
	 * Digits typed so far; every edit to it is paired with a matching change to digitCount.
	 */
	private StringBuilder enteredDigits;
	/**
	 * Number of filled dots, kept equal to enteredDigits.length() and never above maxDigits.
	 */
	private int digitCount;
	/**
	 * Passcode length: addDigit refuses digits past it, and proceedIfComplete continues only at
	 * exactly this length, while updateDots draws only four dots.
	 */
	private int maxDigits = 4;
	private SharedPreferences unlockPrefs;
	private SharedPreferences prefs;
	private SharedPreferences passcodePrefs;
	ImageView pass1Image, pass2Image, pass3Image, pass4Image;
	TextView backButtonView;
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;										
	String imagePaths;
	int privateMode = Context.MODE_PRIVATE;
	boolean adminActive = false;
	/**
	 * Seconds that must pass after recent_unlock before lockIfExpired may lock; the check adds two
	 * more seconds on top.
	 */
	private int unlockTimeout = 60;
	/**
	 * Seconds that must also pass after recent_resume before a lock.
	 */
	private int resumeTimeout = 30;
	/**
	 * Wraps lockIfExpired so it can be posted to a Handler.
	 */
	Runnable lockCheckRunnable = new Runnable() {
			
		@Override
		public void run() {
		lockIfExpired();
				
		}
	};
	private int[] dotColors = { Color.BLUE, Color.RED, Color.GREEN, Color.CYAN};
	/**
	 * Background image paths for the digit buttons; the literal "None" means the bundled drawable
	 * is used.
	 */
	String button1Image = "None";
	String button2Image = "None";
	String button3Image = "None";
	String button4Image = "None";
	String button5Image = "None";
	String button6Image = "None";
	String button7Image = "None";
	String button8Image = "None";
	String button9Image = "None";
	String button0Image = "None";
	String extraImage1 = "None";
	String extraImage2 = "None";
	String extraImage3 = "None";
	String extraImage4 = "None";
	String extraImage5 = "None";
	String extraImage6 = "None";
	String extraImage7 = "None";
	String extraImage8 = "None";
	String extraImage9 = "None";
	String extraImage10 = "None";	
	@SuppressLint("ResourceAsColor")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("devlog0001", "create keypad activity");
        setContentView(R.layout.activity_passcode_create_r);	
        
        // Must exist before any listener below can call addDigit or touch the buffer.
        enteredDigits = new StringBuilder();
        
        // Each digit button appends its digit and then schedules the completion check; buttons 2
        // to 0 below repeat this pattern.
        oneButton = findViewById(R.id.one_btn);
        oneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    addDigit("1");
                    scheduleCheck();
            }
    });
        
        twoButton = findViewById(R.id.two_btn);
        twoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    addDigit("2");
                    scheduleCheck(); 
            }
    });
       
        threeButton = findViewById(R.id.three_btn);
        threeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    addDigit("3");
                    scheduleCheck();
            }
    });
		
        fourButton = findViewById(R.id.four_btn);
        fourButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    addDigit("4");
                    scheduleCheck();
            }
    });
        
        fiveButton = findViewById(R.id.five_btn);
        fiveButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
                  addDigit("5");
                  scheduleCheck();
        }
    });
        
        sixButton = findViewById(R.id.six_btn);
        sixButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    addDigit("6");
                    scheduleCheck();
            }
    });

        sevenButton = findViewById(R.id.seven_btn);
        sevenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    addDigit("7");
                    scheduleCheck(); 
            }
    });
        eightButton = findViewById(R.id.eight_btn);
        eightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    addDigit("8");
                    scheduleCheck();
            }
    });
        nineButton = findViewById(R.id.nine_btn);
        nineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    addDigit("9");
                    scheduleCheck();
            }
    });

        zeroButton = findViewById(R.id.zero_btn);
        zeroButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
                  addDigit("0");	
                  scheduleCheck();
        }
    });
		
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Guard keeps digitCount from going negative when nothing has been entered.
            	if (enteredDigits.length() > 0) {
            	    digitCount--;
            	    enteredDigits.deleteCharAt(enteredDigits.length()-1);
            	    // Example: with "123" entered, digitCount drops from 3 to 2, the buffer
            	    // becomes "12" and two dots stay filled.
            	    updateDots(digitCount);
            	}
            }
        });
        cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Cancel leaves without passing anything on.
            	finish();
            }
    });
        
        // A long press on back clears everything at once. Returning false leaves the long press
        // unconsumed, so the ordinary click may still fire on release; with the buffer already
        // empty, its length guard makes that click do nothing.
        backButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                digitCount = 0;
                enteredDigits = new StringBuilder();
                updateDots(digitCount);
            	return false;
            }
    	});
	    prefs = getSharedPreferences(prefsName, privateMode);
	    // Custom button images are stored as colon-separated file paths
 		imagePaths = prefs.getString("list_image_btns", "");
        // An empty or short list splits into fewer than ten parts, in which case every button
        // keeps "None"; for example, "a.png:b.png" gives two entries and no path is applied.
        String[] separated = imagePaths.split(":");
        // Only lists with ten or more entries are used: indexes 0 to 8 map to buttons 1 to 9,
        // index 9 to the zero button, and extra entries are ignored.
        if(separated.length > 9){
        	button1Image = separated[0];
        	button2Image = separated[1];
        	button3Image = separated[2];

        	button4Image = separated[3];
        	button5Image = separated[4];
        	button6Image = separated[5];

        	button7Image = separated[6];
        	button8Image = separated[7];
        	button9Image = separated[8];

        	button0Image = separated[9];
        }
        // A stored path is used only when its file exists; otherwise the bundled background for
        // that digit is set. The same rule repeats for every button below.
        if(button1Image.equals("None") || button1Image  == null) {
    		oneButton.setBackgroundResource(R.drawable.btn1_bg);
	    }else{
	    	File file = new File(button1Image);
	    	if (file.exists()) {
				// Drawable.createFromPath decodes the image file, and setBackgroundDrawable is the
				// older view API for setting it as the background.
				Drawable btn1 = Drawable.createFromPath(button1Image);
				oneButton.setBackgroundDrawable(btn1);
    		}else{
    		oneButton.setBackgroundResource(R.drawable.btn1_bg);
    		}
	    }

	    if(button2Image.equals("None") ||button2Image  == null) {
     		twoButton.setBackgroundResource(R.drawable.btn2_bg);
	    }else{
	    	File file = new File(button2Image);
	    	if (file.exists()) {
				Drawable btn2 = Drawable.createFromPath(button2Image);
				twoButton.setBackgroundDrawable(btn2);
    		}else{
 	    		twoButton.setBackgroundResource(R.drawable.btn2_bg);
    		}
	    }
	    
     	if(button3Image.equals("None") || button3Image  == null) {
     		threeButton.setBackgroundResource(R.drawable.btn3_bg);
	    }else{
	    	File file = new File(button3Image);
	    	if (file.exists()) {					
				Drawable btn3 = Drawable.createFromPath(button3Image);
				threeButton.setBackgroundDrawable(btn3);
    		}else{
    		threeButton.setBackgroundResource(R.drawable.btn3_bg);
    		}
	    }
     
		if(button4Image.equals("None") || button4Image  == null) {
			fourButton.setBackgroundResource(R.drawable.btn4_bg);
	    }else{
	    	File file = new File(button4Image);
	    	if (file.exists()) {					
				Drawable btn4 = Drawable.createFromPath(button4Image);
				fourButton.setBackgroundDrawable(btn4);
    		}else{
    		fourButton.setBackgroundResource(R.drawable.btn4_bg);
	    	}
	    }
     	
		if(button5Image.equals("None") || button5Image  == null) {
			fiveButton.setBackgroundResource(R.drawable.btn5_bg);
	    }else{
	    	File file = new File(button5Image);
	    	if (file.exists()) {					
				Drawable btn5 = Drawable.createFromPath(button5Image);
				fiveButton.setBackgroundDrawable(btn5);
    		}else{
	     	fiveButton.setBackgroundResource(R.drawable.btn5_bg);
	    	}
	    }		
     	
		if(button6Image.equals("None") || button6Image  == null) {
			sixButton.setBackgroundResource(R.drawable.btn6_bg);
	    }else{
	    	File file = new File(button6Image);
	    	if (file.exists()) {					
				Drawable btn6 = Drawable.createFromPath(button6Image);
				sixButton.setBackgroundDrawable(btn6);
    		}else{
			sixButton.setBackgroundResource(R.drawable.btn6_bg);
	    	}
	    }

		if(button7Image.equals("None") || button7Image  == null) {
			// These log values trace the branch taken for button seven: 4 for the default, 1 for a
			// stored path, 2 when the file exists and 3 when it is missing.
			Log.d("img_btn7", "4");

			sevenButton.setBackgroundResource(R.drawable.btn7_bg);
	    }else{
			Log.d("img_btn7", "1");

	    	File file = new File(button7Image);
	    	if (file.exists()) {					
	    		Log.d("img_btn7", "2");
				Drawable btn7 = Drawable.createFromPath(button7Image);
				sevenButton.setBackgroundDrawable(btn7);
    		}else{
    			Log.d("img_btn7", "3");

	     	sevenButton.setBackgroundResource(R.drawable.btn7_bg);
		    }
	    }
     	
		if(button8Image.equals("None") || button8Image  == null) {
			eightButton.setBackgroundResource(R.drawable.btn8_bg);
	    }else{
	    	File file = new File(button8Image);
	    	if (file.exists()) {					
				Drawable btn8 = Drawable.createFromPath(button8Image);
				eightButton.setBackgroundDrawable(btn8);
    		}else{
	    		eightButton.setBackgroundResource(R.drawable.btn8_bg);
		    }
	    }
     	
		if(button9Image.equals("None") || button9Image  == null) {
			nineButton.setBackgroundResource(R.drawable.btn9_bg);
	    }else{
	    	File file = new File(button9Image);
	    	if (file.exists()) {					
				Drawable btn9 = Drawable.createFromPath(button9Image);
				nineButton.setBackgroundDrawable(btn9);
    		}else{
	     		nineButton.setBackgroundResource(R.drawable.btn9_bg);
	    	}
	    }

		if(button0Image.equals("None") || button0Image  == null) {
			zeroButton.setBackgroundResource(R.drawable.btn0_bg);
	    }else{
	    	File file = new File(button0Image);
	    	if (file.exists()) {					
				Drawable btn0 = Drawable.createFromPath(button0Image);
				zeroButton.setBackgroundDrawable(btn0);
    		}else{
	     		zeroButton.setBackgroundResource(R.drawable.btn0_bg);
		    }
	    }

	    // Dot indicators used by updateDots; they are looked up after the listeners are set, and
	    // updateDots only runs on later clicks.
	    pass1Image = findViewById(R.id.imgpass1);
	    pass2Image = findViewById(R.id.imgpass2);
	    pass3Image = findViewById(R.id.imgpass3);
	    pass4Image = findViewById(R.id.imgpass4);
	    // Same view as backButton, held again under another field for updateDots.
	    backButtonView = findViewById(R.id.back_btn);
	    passcodePrefs = getSharedPreferences(passcodePrefsFile, privateMode);

	}
	

	/**
	 * Returning false here and in onPrepareOptionsMenu keeps the options menu from showing.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
			return false;
	}
    // Locks the device once both the unlock and resume grace periods have passed
    void lockIfExpired() {
    	// A missing key reads as 0, so the elapsed value becomes the full number of seconds since
    	// midnight.
    	unlockPrefs = getSharedPreferences(passcodePrefsFile, privateMode);
    	int recentUnlock = unlockPrefs.getInt("recent_unlock", 0);
    	int recentResume = unlockPrefs.getInt("recent_resume", 0);

		Calendar c = Calendar.getInstance();
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int minutes = c.get(Calendar.MINUTE);
		int seconds = c.get(Calendar.SECOND);
		// Current time as seconds since midnight, the same unit the stored timestamps are compared
		// in. Example: at 10:00:30 this is 36030; with recent_unlock at 35960 the elapsed time is
		// 70, which passes the 62-second threshold.
		int timeSinceRecentUnlock = (hours * 60 * 60) + (minutes * 60) + seconds; 
		timeSinceRecentUnlock -= recentUnlock;
		int timeSinceRecentResume = (hours * 60 * 60) + (minutes * 60) + seconds;
		timeSinceRecentResume -= recentResume;
    	// Both must hold: at least unlockTimeout + 2 (62) seconds since unlock and resumeTimeout
    	// (30) seconds since resume.
    	if (timeSinceRecentUnlock >= (unlockTimeout + 2) 
        		&& timeSinceRecentResume >= resumeTimeout) {        		
	        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
	        adminComponent = new ComponentName(this, PDAM.class);
	        adminActive = devicePolicyManager.isAdminActive(adminComponent);
    		// lockNow is called only when PDAM is an active device admin; otherwise the method
    		// does nothing.
    		if (adminActive) {
	            devicePolicyManager.lockNow();
    		}
    	}							
    }

	/**
	 * Resets the buffer, the counter and the dots together, with the same effect as a long press
	 * on back.
	 */
	private Runnable clearRunnable = new Runnable() {
	    	@Override
	    	public void run() {
	    	   enteredDigits.setLength(0);
	    	   updateDots(0);
	    		digitCount = 0;
	    	}
	};
  
	/**
	 * Posted by scheduleCheck to run proceedIfComplete.
	 */
	private Runnable checkRunnable = new Runnable() {
    	@Override
    	public void run() {
    	   proceedIfComplete();
    	}
	};
	
	public void scheduleCheck() {
		// A new Handler on the clicking thread runs the check 80 ms later, so the fourth filled
		// dot is drawn before the screen changes.
		new Handler().postDelayed(checkRunnable, 80);
	}
	public void proceedIfComplete() {
		// Only an exact match with maxDigits continues; shorter input waits for more presses.
		if (enteredDigits.length() == maxDigits) {
			Intent createPasscodeConfirm = new Intent(ActivityCreatePasscodeT.this, ActivityPasscodeConfirm.class);
			// The raw digits travel to ActivityPasscodeConfirm under new_password; nothing is
			// saved here.
			createPasscodeConfirm.putExtra("new_password", enteredDigits.toString());
			startActivity(createPasscodeConfirm);	
			// finish removes this screen, so going back from confirmation does not return to it.
			finish(); 
		}
	}
	
	public void addDigit(String digit) {
		// Increments first and undoes the step if it goes over the limit. Example: with four
		// digits entered, a fifth press makes digitCount 5, fails the check and drops back to 4,
		// so that digit is discarded.
		digitCount++;
		if (digitCount <= maxDigits) {	    
			// Dots are redrawn before the digit is appended; both steps use the new count.
			updateDots(digitCount);
		    enteredDigits.append(digit);
		}
		else {
			digitCount--;
		}
	}
	/**
	 * Fills the first digitCount dots and shows back instead of cancel; any other count, including
	 * 0, empties all four and shows cancel instead.
	 */
	public void updateDots(Integer digitCount) {
		if (digitCount == 1) {
    		pass1Image.setImageResource(R.drawable.feelpass);
    		pass2Image.setImageResource(R.drawable.openpass);
    		pass3Image.setImageResource(R.drawable.openpass); 
    		pass4Image.setImageResource(R.drawable.openpass);
		    backButtonView.setVisibility(View.VISIBLE);
		    cancelButton.setVisibility(View.GONE);
		    
    	} else if(digitCount ==2){	    
    		pass1Image.setImageResource(R.drawable.feelpass);
    		pass2Image.setImageResource(R.drawable.feelpass);
    		pass3Image.setImageResource(R.drawable.openpass); 
    		pass4Image.setImageResource(R.drawable.openpass);
		    backButtonView.setVisibility(View.VISIBLE);
		    cancelButton.setVisibility(View.GONE);
    	}else	if(digitCount ==3){
    		pass1Image.setImageResource(R.drawable.feelpass);
    		pass2Image.setImageResource(R.drawable.feelpass);
    		pass3Image.setImageResource(R.drawable.feelpass); 
    		pass4Image.setImageResource(R.drawable.openpass);
		    backButtonView.setVisibility(View.VISIBLE);
		    cancelButton.setVisibility(View.GONE);
    	}else if(digitCount ==4){	    
    		pass1Image.setImageResource(R.drawable.feelpass);
    		pass2Image.setImageResource(R.drawable.feelpass);
    		pass3Image.setImageResource(R.drawable.feelpass); 
    		pass4Image.setImageResource(R.drawable.feelpass);
		    backButtonView.setVisibility(View.VISIBLE);
		    cancelButton.setVisibility(View.GONE);
    	}else{
    		pass1Image.setImageResource(R.drawable.openpass);
    		pass2Image.setImageResource(R.drawable.openpass);
    		pass3Image.setImageResource(R.drawable.openpass); 
    		pass4Image.setImageResource(R.drawable.openpass);
		    backButtonView.setVisibility(View.GONE);
		    cancelButton.setVisibility(View.VISIBLE);
    		
    	}

	}

    
    @Override
    public void onBackPressed() {
    	// The back key finishes without calling super, the same as cancel.
    	finish();
    	return;
    }

	/**
	 * These lifecycle overrides only delegate to the framework and add no behaviour.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

   public void onDestroy() {
		super.onDestroy();
	}
   
   @Override
   protected void onResume() {
       super.onResume();
   }
   
   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
   }
   
   @Override
   protected void onUserLeaveHint() {
       super.onUserLeaveHint();
   }
   
   @Override
   protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
   }
}
