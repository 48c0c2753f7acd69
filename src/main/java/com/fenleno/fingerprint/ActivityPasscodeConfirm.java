/*
 * A confirmation keypad where the user re-enters a passcode that arrives in the launching intent's
 * "new_password" extra. Each digit tap appends to passcodeInput and posts a delayed
 * verifyPasscode. When the input matches, the code saves it, restarts MainService and returns to
 * MainActivity. When four wrong digits are entered, the screen vibrates, shakes the dot row and
 * clears the input. passcodeInput and inputCount must change together, because updateDots draws
 * from the count while the comparison reads the builder. Keypad backgrounds come from a
 * colon-separated list of image paths stored in preferences.
 */
package com.fenleno.fingerprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

import com.fenleno.main.main.MainActivity;
import com.fenleno.main.main.MainService;
import com.fenleno.main.main.PDAM;

import java.io.File;
import java.util.Calendar;

public class ActivityPasscodeConfirm extends Activity
{
	/**
	 * The preference file that holds the keypad image list (read in onCreate) and the confirmed
	 * "password" (written in verifyPasscode).
	 */
	public static String sharedPrefsName = "MY_PREFS";
	/**
	 * A separate preference file holding the lock flags and the "recent_unlock"/"recent_resume"
	 * timestamps; it is not the file that stores the password.
	 */
	public static String passcodePrefsName = "passcode.photokeypad.preferences";

	private RelativeLayout oneButton,twoButton,threeButton,fourButton,fiveButton,sixButton,sevenButton,eightButton,nineButton,zeroButton;
	private TextView backButton,cancelButton;
	
	/**
	 * The typed digits, compared as a whole string against expectedPassword.
	 */
	private StringBuilder passcodeInput;
	/**
	 * Tracks passcodeInput's length and is the value passed to updateDots. Every path that edits
	 * the builder (digit, back, long-press, reset) also adjusts this count.
	 */
	private int inputCount;
	
	private SharedPreferences prefs;	
	private SharedPreferences lockPrefs;
	
	ImageView dot1,dot2,dot3,dot4;
	TextView backButtonView;
	
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	
	/**
	 * Null if the extra is absent; String.equals(null) is false, so the input would then never
	 * match.
	 */
	String expectedPassword;
	
	String imageButtonList;
	/**
	 * Caps how many digits appendDigit accepts. Reaching it is also the only point where a wrong
	 * entry triggers error feedback.
	 */
	private int maxPasscodeLength = 4;
	
	int prefsMode = Context.MODE_PRIVATE;
	
	boolean adminActive = false;
	
	/**
	 * Together with resumeGraceSeconds, these are thresholds in seconds for lockIfTimedOut. The
	 * unlock check adds 2, so its effective threshold is 62.
	 */
	private int unlockGraceSeconds = 60;
	private int resumeGraceSeconds = 30;
	
	private int[] dotColors = new int[]{
			Color.BLUE,
			Color.RED,			
			Color.GREEN,
			Color.CYAN
	};
	
	/**
	 * Per-button image paths. They stay "None" unless the stored list has at least ten entries.
	 */
	String btn1Image = "None";
	String btn2Image = "None";
	String btn3Image = "None";
	String btn4Image = "None";
	String btn5Image = "None";
	String btn6Image = "None";
	String btn7Image = "None";
	String btn8Image = "None";
	String btn9Image = "None";
	String btn0Image = "None";
	
	String spareImagePath1 = "None";
	String spareImagePath2 = "None";
	String spareImagePath3 = "None";
	String spareImagePath4 = "None";
	String spareImagePath5 = "None";
	String spareImagePath6 = "None";
	String spareImagePath7 = "None";
	String spareImagePath8 = "None";
	String spareImagePath9 = "None";
	String spareImagePath10 = "None";
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.d("dev4821", "confirm keypad activity");
		setContentView(R.layout.activity_passcode_confirm);		
		// The value entered on the previous screen; this screen only confirms it.
		expectedPassword = getIntent().getStringExtra("new_password");
		Log.d("new_password", "vao day");
		
		passcodeInput = new StringBuilder();
		
		oneButton = findViewById(R.id.one_btn);
		// Every digit button follows the same pattern: append the digit, then schedule a check.
		// The check is scheduled even when appendDigit drops the digit at the limit.
		oneButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				appendDigit("1");
				scheduleVerify();
			}
		});
		 
		twoButton = findViewById(R.id.two_btn);
		twoButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				appendDigit("2");
				scheduleVerify();
			}
		});
		
		threeButton = findViewById(R.id.three_btn);
		threeButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				appendDigit("3");
				scheduleVerify();
			}
		});
		
		fourButton = findViewById(R.id.four_btn);
		fourButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				appendDigit("4");
				scheduleVerify();
			}
		});
		
		fiveButton = findViewById(R.id.five_btn);
		fiveButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				appendDigit("5");
				scheduleVerify();
			}
		});
		
		sixButton = findViewById(R.id.six_btn);
		sixButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				appendDigit("6");
				scheduleVerify();
			}
		});
		
		sevenButton = findViewById(R.id.seven_btn);
		sevenButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				appendDigit("7");
				scheduleVerify();
			}
		});
		
		eightButton = findViewById(R.id.eight_btn);
		eightButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				appendDigit("8");
				scheduleVerify();
			}
		});
		
		nineButton = findViewById(R.id.nine_btn);
		nineButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				appendDigit("9");
				scheduleVerify();
			}
		});
		
		zeroButton = findViewById(R.id.zero_btn);
		zeroButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				appendDigit("0");
				scheduleVerify();
			}
		});
		
		backButton = findViewById(R.id.back_btn);		
		backButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The guard keeps an empty input from driving inputCount below zero or deleting
				// from an empty builder.
				if(passcodeInput.length() > 0)
				{
					inputCount--;
					passcodeInput.deleteCharAt(passcodeInput.length() - 1);				
					updateDots(inputCount);
				}
			}
		});
		
		cancelButton = findViewById(R.id.cancel_btn);		
		cancelButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Long-press clears everything. Returning false leaves the long press unconsumed, so the
		// click listener can still run on release. It then finds an empty builder, and its guard
		// makes it a no-op.
		backButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputCount = 0;
				passcodeInput = new StringBuilder();				
				updateDots(inputCount);
				return false;
			}
		});
		
		prefs = getSharedPreferences(sharedPrefsName, prefsMode);		
		imageButtonList = prefs.getString("list_image_btns", "");
		
		// Split into one path per button in the order 1–9 then 0. An empty preference yields a
		// single empty part (length 1), so the defaults are kept. Entries beyond the tenth are
		// ignored.
		String[] parts = imageButtonList.split(":");
		
		if(parts.length > 9)
		{
			btn1Image = parts[0];
			btn2Image = parts[1];
			btn3Image = parts[2];
			btn4Image = parts[3];
			btn5Image = parts[4];
			btn6Image = parts[5];
			btn7Image = parts[6];
			btn8Image = parts[7];
			btn9Image = parts[8];
			btn0Image = parts[9];
		}
		

		Drawable bgImage; 

		// Each button uses the same rule: use the stored image if the path is not "None" and the
		// file exists; otherwise use the bundled btnN_bg drawable.
		if(!btn1Image.equals("None") && btn1Image != null)
		{			
			if(new File(btn1Image).exists())
			{
				bgImage = Drawable.createFromPath(btn1Image); 
				oneButton.setBackgroundDrawable(bgImage);							
			}
			else
			{
				oneButton.setBackgroundResource(R.drawable.btn1_bg);
			}
		}		
		else
		{
			oneButton.setBackgroundResource(R.drawable.btn1_bg);
		}
		
		if(!btn2Image.equals("None") && btn2Image != null)
		{			
			if(new File(btn2Image).exists())
			{
				bgImage = Drawable.createFromPath(btn2Image); 
				twoButton.setBackgroundDrawable(bgImage);							
			}
			else
			{
				twoButton.setBackgroundResource(R.drawable.btn2_bg);
			}
		}		
		else
		{
			twoButton.setBackgroundResource(R.drawable.btn2_bg);
		}
		
		if(!btn3Image.equals("None") && btn3Image != null)
		{			
			if(new File(btn3Image).exists())
			{
				bgImage = Drawable.createFromPath(btn3Image); 
				threeButton.setBackgroundDrawable(bgImage);							
			}
			else
			{
				threeButton.setBackgroundResource(R.drawable.btn3_bg);
			}
		}		
		else
		{
			threeButton.setBackgroundResource(R.drawable.btn3_bg);
		}
		
			if(!btn4Image.equals("None") && btn4Image != null)
			{			
				if(new File(btn4Image).exists())
				{
					bgImage = Drawable.createFromPath(btn4Image); 
					fourButton.setBackgroundDrawable(bgImage);							
				}
				else
				{
					fourButton.setBackgroundResource(R.drawable.btn4_bg);
				}
			}		
			else
			{
				fourButton.setBackgroundResource(R.drawable.btn4_bg);
			}
			
			if(!btn5Image.equals("None") && btn5Image != null)
			{			
				if(new File(btn5Image).exists())
				{
					bgImage = Drawable.createFromPath(btn5Image); 
					fiveButton.setBackgroundDrawable(bgImage);							
				}
				else
				{
					fiveButton.setBackgroundResource(R.drawable.btn5_bg);
				}
			}		
			else
			{
				fiveButton.setBackgroundResource(R.drawable.btn5_bg);
			}
			
			if(!btn6Image.equals("None") && btn6Image != null)
			{			
				if(new File(btn6Image).exists())
				{
					bgImage = Drawable.createFromPath(btn6Image); 
					sixButton.setBackgroundDrawable(bgImage);							
				}
				else
				{
					sixButton.setBackgroundResource(R.drawable.btn6_bg);
				}
			}		
			else
			{
				sixButton.setBackgroundResource(R.drawable.btn6_bg);
			}
			
			if(!btn7Image.equals("None") && btn7Image != null)
			{			
				Log.d("img_btn7", "1");
				if(new File(btn7Image).exists())
				{
					Log.d("img_btn7", "2");
					bgImage = Drawable.createFromPath(btn7Image); 
					sevenButton.setBackgroundDrawable(bgImage);							
				}
				else
				{
					Log.d("img_btn7", "3");
					sevenButton.setBackgroundResource(R.drawable.btn7_bg);
				}
			}		
			else
			{
				Log.d("img_btn7", "4");
				sevenButton.setBackgroundResource(R.drawable.btn7_bg);
			}
			
			if(!btn8Image.equals("None") && btn8Image != null)
			{			
				if(new File(btn8Image).exists())
				{
					bgImage = Drawable.createFromPath(btn8Image); 
					eightButton.setBackgroundDrawable(bgImage);							
				}
				else
				{
					eightButton.setBackgroundResource(R.drawable.btn8_bg);
				}
			}		
			else
			{
				eightButton.setBackgroundResource(R.drawable.btn8_bg);
			}
			
			if(!btn9Image.equals("None") && btn9Image != null)
			{			
				if(new File(btn9Image).exists())
				{
					bgImage = Drawable.createFromPath(btn9Image); 
					nineButton.setBackgroundDrawable(bgImage);							
				}
				else
				{
					nineButton.setBackgroundResource(R.drawable.btn9_bg);
				}
			}		
			else
			{
				nineButton.setBackgroundResource(R.drawable.btn9_bg);
			}
			
			if(!btn0Image.equals("None") && btn0Image != null)
			{			
				if(new File(btn0Image).exists())
				{
					bgImage = Drawable.createFromPath(btn0Image); 
					zeroButton.setBackgroundDrawable(bgImage);							
				}
				else
				{
					zeroButton.setBackgroundResource(R.drawable.btn0_bg);
				}
			}		
			else
			{
				zeroButton.setBackgroundResource(R.drawable.btn0_bg);
			}
				
		// backButtonView is the same view as backButton (both R.id.back_btn). updateDots toggles
		// its visibility against cancelButton.
		dot1 = findViewById(R.id.imgpass1);
		dot2 = findViewById(R.id.imgpass2);
		dot3 = findViewById(R.id.imgpass3);
		dot4 = findViewById(R.id.imgpass4);
		backButtonView = findViewById(R.id.back_btn);
	}
	
	/**
	 * Returning false keeps the options menu from being shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}
	
	/**
	 * Runs lockIfTimedOut when posted to a Handler.
	 */
	Runnable lockCheckRunnable = new Runnable() 
	{
		@Override
		public void run() {
			lockIfTimedOut();
		}
	};
	
	/**
	 * Locks the device through DevicePolicyManager when enough time has passed since both the last
	 * unlock and the last resume. It does this only if the PDAM admin component is active.
	 */
	void lockIfTimedOut()
	{
		lockPrefs = getSharedPreferences(passcodePrefsName, prefsMode);
		
		// Both timestamps are seconds since midnight. A missing key reads as 0, which counts as
		// midnight.
		int unlockTime = lockPrefs.getInt("recent_unlock", 0);
		int resumeTime = lockPrefs.getInt("recent_resume", 0);
		
		Calendar now = Calendar.getInstance();
		
		int currentHour = now.get(Calendar.HOUR_OF_DAY);
		int currentMinute = now.get(Calendar.MINUTE);
		int currentSecond = now.get(Calendar.SECOND);
		
		// Example: at 10:00:00 this is 36000. With recent_unlock = 35930, unlockDelay is 70 ≥ 62.
		// With recent_resume = 35990, resumeDelay is 10 < 30, so no lock happens. After midnight
		// the value restarts near 0, so the delays can become negative and block the lock.
		int currentTimeInSeconds = ( currentHour * 3600 ) + (currentMinute * 60 ) + currentSecond;
		
		int unlockDelay = currentTimeInSeconds - unlockTime;
		int resumeDelay = currentTimeInSeconds - resumeTime;
		
		if(unlockDelay >= unlockGraceSeconds + 2 && resumeDelay >= resumeGraceSeconds)
		{
			devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			adminComponent = new ComponentName(this, PDAM.class);
			adminActive = devicePolicyManager.isAdminActive(adminComponent);
			
			if(adminActive)
			{
				devicePolicyManager.lockNow();
			}
		}
	}
	
	public void scheduleVerify()
	{
		// The check runs on the main thread 80 ms after the tap, after updateDots has already
		// drawn that digit. Each tap posts its own check.
		new Handler().postDelayed(verifyRunnable, 80);
	}
	
	private Runnable verifyRunnable = new Runnable() 
	{
		@Override
		public void run() {
			verifyPasscode();
		}
	};
	
	/**
	 * A partial input that differs from expectedPassword does nothing. Only a full-length mismatch
	 * produces vibration, a shake and a toast.
	 */
	public void verifyPasscode()
	{
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		if(passcodeInput.toString().equals(expectedPassword))
		{			
			prefs = getSharedPreferences(sharedPrefsName, prefsMode);
			Editor e = prefs.edit();

			e.putString("password", expectedPassword);
			// commit writes synchronously, so the password is saved before the service restarts
			// and the activity finishes.
			e.commit();
			
			startProtectionService();
			
			Toast.makeText(this, "Password: " + expectedPassword, Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP makes an existing MainActivity instance come to the top, finishing the
			// activities above it in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
			finish();
		}
		else
		{
			if(passcodeInput.length() == maxPasscodeLength)
			{
				vibrator.vibrate(200);
				Handler handler = new Handler();
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				findViewById(R.id.lout_dot).startAnimation(shake); 
				
				// The input is cleared 220 ms later rather than at once, so the full row of dots
				// stays visible while the shake starts.
				handler.postDelayed(resetInputRunnable, 220);
				
				Toast.makeText(this, getString(R.string.error_password), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void startProtectionService()
	{
		// Stopping before starting forces MainService to restart rather than keep running as it
		// was.
		this.stopService(new Intent(this, MainService.class));	
		this.startService(new Intent(this, MainService.class));
		
		prefs = getSharedPreferences(passcodePrefsName, prefsMode);
		
		Editor e = prefs.edit();

		// Both flags go to the passcode preference file, not the one that now holds the password.
		e.putBoolean("service_enabled", true);
		e.putBoolean("passcode_enabled", true);
		
		e.commit();
	}
	
	public void appendDigit(String digit)
	{
		// Example: on a fifth tap the count becomes 5, which exceeds 4. It is decremented back to
		// 4, and the digit is neither shown nor appended.
		inputCount++;
		
		if(inputCount <= maxPasscodeLength)
		{
			updateDots(inputCount);
			passcodeInput.append(digit);
		}
		else
		{
			inputCount--;
		}
	}
	
	private Runnable resetInputRunnable = new Runnable() 
	{
		@Override
		public void run() {
			// Clears the builder, the dots and the count together, keeping them in step.
			passcodeInput.setLength(0);
			updateDots(0);
			inputCount = 0;
		}
	};
	
	public void updateDots(Integer digitCount)
	{
		// Counts 1 to 4 fill that many dots and show the back button. Any other value, including
		// 0, empties all four dots and shows cancel in place of back.
		if (digitCount == 1)
		{
			dot1.setImageResource(R.drawable.feelpass);
			dot2.setImageResource(R.drawable.openpass);
			dot3.setImageResource(R.drawable.openpass);
			dot4.setImageResource(R.drawable.openpass);
			
			backButtonView.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
		}
		else if (digitCount == 2)
		{
			dot1.setImageResource(R.drawable.feelpass);
			dot2.setImageResource(R.drawable.feelpass);
			dot3.setImageResource(R.drawable.openpass);
			dot4.setImageResource(R.drawable.openpass);
			
			backButtonView.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
		}
		else if (digitCount == 3)
		{
			dot1.setImageResource(R.drawable.feelpass);
			dot2.setImageResource(R.drawable.feelpass);
			dot3.setImageResource(R.drawable.feelpass);
			dot4.setImageResource(R.drawable.openpass);
			
			backButtonView.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
		}
		else if (digitCount == 4)
		{
			dot1.setImageResource(R.drawable.feelpass);
			dot2.setImageResource(R.drawable.feelpass);
			dot3.setImageResource(R.drawable.feelpass);
			dot4.setImageResource(R.drawable.feelpass);
			
			backButtonView.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
		}
		else
		{
			dot1.setImageResource(R.drawable.openpass);
			dot2.setImageResource(R.drawable.openpass);
			dot3.setImageResource(R.drawable.openpass);
			dot4.setImageResource(R.drawable.openpass);
			
			backButtonView.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    public void onBackPressed()
	{
        // super.onBackPressed already finishes a plain Activity, so the following finish call has
        // no further effect here.
        super.onBackPressed();
        
        finish();
    }
	
	/**
	 * This override and the lifecycle overrides below only delegate to the superclass.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override 
	protected void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
	}
}
