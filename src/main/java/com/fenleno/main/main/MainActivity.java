/*
 * Builds a preference screen that opens the passcode, wallpaper, device image, text and shortcut
 * screens, starts or stops MainService, and manages the device-admin grant. Four of the click
 * handlers go through an interstitial ad first. If an ad is loaded, the click records
 * pendingAction and shows the ad, and onAdClosed later performs that launch and loads the next ad.
 * If no ad is loaded, the click launches at once. The service flag lives in the passcode
 * preferences file, is mirrored from the default-preference checkbox by preferenceChangeListener,
 * and needs a stored password in MY_PREFS before it can be turned on.
 */
package com.fenleno.main.main;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.fenleno.background.ListWallpaperActivity;
import com.fenleno.fingerprint.ActivityCreatePasscode;
import com.fenleno.fingerprint.ActivityPasscodeChange;
import com.fenleno.fingerprint.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyrilix.lib.RateHelper;

import java.util.Calendar;

public class MainActivity extends PreferenceActivity 
{
	/**
	 * Preferences file read for the key "password" and written for imagebackground and
	 * statusbar_show; an empty or missing password means no passcode exists yet.
	 */
	public static String prefsName = "MY_PREFS";
	/**
	 * File holding service_enabled, typelock, incomming_state, app_version, uninstall and
	 * recent_open_banner, as written and read in this class.
	 */
	public static String passcodePrefsName = "passcode.photokeypad.preferences";
	Context context;
	DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;	
	Toast toast;
	/**
	 * Cached isAdminActive result, set in onCreate and refreshed in onActivityResult for request
	 * code 47; the shortcut click reads it to choose between installing the shortcut and asking
	 * for admin rights.
	 */
	boolean adminActive;
	InterstitialAd adInterstitial;
	// Action to run once the interstitial ad is closed
	int stateNone = 0;
	int stateUninstall = 1;
	int statePasscode = 2;
	int stateWallpaper = 3;
	int stateImage = 4;
	int stateText = 5;
	/**
	 * Set by a click handler just before it shows the ad and read in onAdClosed; it starts at
	 * stateNone, so an ad closed before any click launches nothing.
	 */
	int pendingAction = stateNone;
	Runnable showAdRunnable;
	{
		// Built in an instance initializer so onCreate can post it through a Handler with a delay.
		showAdRunnable = new Runnable() {
       	 	public void run() {
       	 		showAd();
       	 	}
		};
	}
	 
    private SharedPreferences prefs;
	private SharedPreferences passcodePrefs;
	String createdShortcut;
	String disablePolicy;
	/**
	 * Checkbox persisted under service_enabled in the default preferences; onCreate and onResume
	 * copy the passcode file's flag into it.
	 */
	CheckBoxPreference serviceEnabledPref;
	CheckBoxPreference statusBarPref;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.main);
        addPreferencesFromResource(R.xml.main_menu);
        context = this;
        // The interstitial exists and its first load has started before any click listener can
        // call isLoaded.
        adInterstitial = new InterstitialAd(this);
        adInterstitial.setAdUnitId(getString(R.string.admob_full_id));
        loadAd();
        
       	// Registered on the default preferences because that is where the CheckBoxPreferences
       	// persist their values; onDestroy unregisters it.
       	PreferenceManager.getDefaultSharedPreferences(this)
       		.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
       
        Preference passcodePreferences = findPreference("button");
        Preference createShortcutPreferences = findPreference("create_shortcut");
        Preference backgroundPreferences = findPreference("background");
        Preference deviceBackgroundPreferences = findPreference("devicebackground");
        Preference disableAdminPreferences = findPreference("disableAdmin");
        Preference textPreferences = findPreference("button_image");
        
        serviceEnabledPref =  (CheckBoxPreference) findPreference("service_enabled");
        statusBarPref = (CheckBoxPreference) findPreference("status_bar");
        
        passcodePrefs = this.getSharedPreferences(passcodePrefsName, MODE_PRIVATE);       
        prefs = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String password = prefs.getString("password", "");
        
        
        // Both conditions are needed: a password in MY_PREFS and a saved service_enabled flag. If
        // setChecked changes the stored value, that write also reaches preferenceChangeListener,
        // which was registered above.
        if(password.length() > 0 && passcodePrefs.getBoolean("service_enabled", false))
        {
        	Log.d("enable", "line 104 set true");
        	serviceEnabledPref.setChecked(true); 
        	enableService();
        }
        
        // Runs on every launch and forces typelock to "2" and incomming_state to false.
        // app_version only moves upward: a stored 3 with versionCode 5 writes 5, while a stored 5
        // with versionCode 5 writes nothing.
        SharedPreferences.Editor editor = passcodePrefs.edit();
        editor.putString("typelock", "2");
        editor.putBoolean("incomming_state", false);
        try {
			int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			if (passcodePrefs.getInt("app_version", 0) < version)
				editor.putInt("app_version", version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        editor.commit();
        
		String typeLock = passcodePrefs.getString("typelock", "");
		// Without a password the service is forced off whatever the saved flag says.
		if(password.length() <= 0)
			{
				serviceEnabledPref.setChecked(false); 
				disableService();
			}
       
        passcodePreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    		public boolean onPreferenceClick(Preference preference){


    			// With an ad ready, the launch is deferred to onAdClosed through pendingAction;
    			// the else branch does the same launch immediately.
    			if (adInterstitial.isLoaded())
				{
					pendingAction = statePasscode;
					adInterstitial.show();
				}
				else
				{
	        		// Fetched again because enableService, disableService and onResume leave the
	        		// prefs field pointing at the passcode file, which has no password key.
	        		prefs = MainActivity.this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);     		
	        		// A stored password opens the change-passcode screen, none the create screen.
	        		if(prefs.getString("password", "").length() > 0)
	       		 	{
	    	    		Intent intent = new Intent(context ,ActivityPasscodeChange.class);
	            		startActivity(intent);
	       		 	}      	
	        		else
	        		{
	        			Intent intent = new Intent(context ,ActivityCreatePasscode.class);
	            		startActivity(intent);
	        		}
				}
        		return true;
    		}
        });
        
        backgroundPreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    		public boolean onPreferenceClick(Preference preference){        		
    			if (adInterstitial.isLoaded())
				{
					pendingAction = stateWallpaper;
					adInterstitial.show();
				}
				else
				{
	    			Intent intent  = new Intent(context, ListWallpaperActivity.class);
	    	    	startActivity(intent);
				}
        		return false;
    		}
        });
        
        deviceBackgroundPreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    		public boolean onPreferenceClick(Preference preference){   
    			if (adInterstitial.isLoaded())
				{
					pendingAction = stateImage;
					adInterstitial.show();
				}
				else
				{
					Intent intent = new Intent();     
					intent.setType("image/*");    
					intent.setAction(Intent.ACTION_GET_CONTENT);    
					// Request code 1 sends the picked image to onActivityResult, which stores its
					// URI.
					startActivityForResult(Intent.createChooser(intent,"Select Picture"), 1);
				}
        		return false;    
    		}
        });

        createShortcutPreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    		
    		public boolean onPreferenceClick(Preference preference){     		
        		
    			// Without admin rights, the grant prompt is shown with request code 47. Its result
    			// only refreshes adminActive, so the user must click again to get the shortcut.
    			if (adminActive)
    				onShortcutCreated();
    			else
    			{
    				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
	    			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
	    			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
	    					"For Turn off screen feature");
	    			startActivityForResult(intent, 47);
    			}
        		return false;    
    		}
        });
        
        disableAdminPreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    		public boolean onPreferenceClick(Preference preference){    		
    			DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
    			// Setting uninstall stops onCreate from prompting for admin rights again on later
    			// launches.
    			devicePolicyManager.removeActiveAdmin(adminComponent);
    			SharedPreferences.Editor editor = passcodePrefs.edit();
    			editor.putBoolean("uninstall", true);
    		    editor.commit(); 
        		return false;    
    		}
        });
        
        
        textPreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    		public boolean onPreferenceClick(Preference preference){ 
    			if (adInterstitial.isLoaded())
				{
					pendingAction = stateText;
					adInterstitial.show();
				}
				else
				{
	        		Intent intent = new Intent(context, ChangeTextActivity.class);
	    	    	startActivity(intent);
				}
        		return false;
    		}
        });
        
       
        // adminComponent is first assigned here; the listeners above only read it when clicked,
        // which happens after onCreate returns.
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, PDAM.class);   
        adminActive = devicePolicyManager.isAdminActive(adminComponent);
        // The disable entry is hidden while no admin is active, since there is nothing to remove.
        if (!adminActive)
        {
        	Preference disableAdmin = findPreference("disableAdmin");
            getPreferenceScreen().removePreference(disableAdmin);
        }
        
        Intent callerIntent = getIntent();
		createdShortcut = callerIntent.getStringExtra("created_shorcut");
		// A launch carrying created_shorcut installs the shortcut directly, without checking
		// adminActive.
		if (createdShortcut != null)
			onShortcutCreated();
		disablePolicy = callerIntent.getStringExtra("disable_policy");
		// onPolicyDisabled has an empty body, so this path only shows the success toast.
		if (disablePolicy != null)
		{
			onPolicyDisabled();
			toast = Toast.makeText(this, context.getString(R.string.disableAdmin_sucess), Toast.LENGTH_SHORT);
			toast.show();
		}
		
        // A shown interstitial cannot be shown again, so every close ends with loadAd to prepare
        // the next one.
        adInterstitial.setAdListener(new AdListener() {
	 		@Override
	        public void onAdClosed() 
	 		{ 		 			
	 			if (pendingAction == stateUninstall)
				{
	 				DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
	    			devicePolicyManager.removeActiveAdmin(adminComponent);
	    			SharedPreferences.Editor editor = passcodePrefs.edit();
	    			editor.putBoolean("uninstall", true);
	    		    editor.commit(); 
				}
				else if (pendingAction == statePasscode)
				{      			
	        		prefs = MainActivity.this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);     		
	        		// As in the click listener, only a stored password opens the change screen.
	        		if(prefs.getString("password", "").length() > 0)
	       		 	{
	    	    		Intent intent = new Intent(context ,ActivityPasscodeChange.class);
	            		startActivity(intent);
	       		 	}      	
	        		else
	        		{
	        			Intent intent = new Intent(context ,ActivityCreatePasscode.class);
	            		startActivity(intent);
	        		}
				}
				else if (pendingAction == stateWallpaper)
				{
					Intent intent  = new Intent(context, ListWallpaperActivity.class);
	    	    	startActivity(intent);	    	    	
				}
				else if (pendingAction == stateImage)
				{
					Intent intent = new Intent();     
					intent.setType("image/*");    
					intent.setAction(Intent.ACTION_GET_CONTENT);    
					startActivityForResult(Intent.createChooser(intent,"Select Picture"), 1);
				}
				else if (pendingAction == stateText)
				{
					Intent intent = new Intent(context, ChangeTextActivity.class);
	    	    	startActivity(intent);
				}
				loadAd();
	        }        
		});
             
        // Prompts for admin on each launch until it is granted, unless the disable entry set
        // uninstall earlier.
        Boolean uninstalled = passcodePrefs.getBoolean("uninstall", false);
        if (!adminActive && !uninstalled)
        {
        	Intent adminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			adminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
			adminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
					"feature of lock screen");
			startActivityForResult(adminIntent, 47);
        }
        

        // A caller passing created_pwd gets the ad 2000 ms after creation; with pendingAction
        // still stateNone, closing it only reloads.
        if (callerIntent.getStringExtra("created_pwd") != null)       	
        	new Handler().postDelayed(showAdRunnable, 2000);
    }
    
    /**
     * The load is asynchronous: isLoaded stays false until it finishes, so clicks made meanwhile
     * launch directly.
     */
    private void loadAd(){    	
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("64824BB189215ABBE0AC3B3A69E87F5B").addTestDevice("5660CC40B0ADBF30070E652F4C4BCF0A").build(); 
        adInterstitial.loadAd(adRequest); 
    }
    
    void showAd() 
    {
      adInterstitial.show();
	}
    
    /**
     * Puts a home-screen shortcut that turns the screen off through the device admin.
     */
    public void onShortcutCreated(){
    	Intent shortcut = new Intent(Intent.ACTION_MAIN);
    	shortcut.setClass(this, ScreenOffActivity.class);
    	// Uses the launcher's install-shortcut broadcast; a shortcut appears only if the running
    	// launcher handles that action.
    	Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    	install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
    	install.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.screen_off));
    	sendBroadcast(install);
    }
    
    public void onPolicyDisabled(){}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Handles the image picker result; after the admin prompts (request code 47) the admin
		// state is read again.
		if (requestCode == 47)
			adminActive = devicePolicyManager.isAdminActive(adminComponent);
		// A cancelled pick, or a result with no data URI, changes nothing. A successful pick
		// writes the URI string to default prefs and empties imagebackground in MY_PREFS.
		if (requestCode == 1) {
			if (data != null)
				if (data.getData()!=null)
					if (resultCode == RESULT_OK) {
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
						editor.putString("deviceimagebackground", data.getDataString());
						editor.commit();
						prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor2 = prefs.edit();
						editor2.putString("imagebackground", "");
						editor2.commit();
						Toast.makeText(this, getString(R.string.set_wallpaper), Toast.LENGTH_SHORT).show();
					}
		}
	}
	
	/**
	 * Fires for any key written to the default preferences; only service_enabled and status_bar
	 * are handled.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = 
			  new SharedPreferences.OnSharedPreferenceChangeListener() {
					public void onSharedPreferenceChanged(SharedPreferences prefs2, 
							String key) {
										
						prefs = MainActivity.this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
						String password = prefs.getString("password", "");
						if (key.equals("service_enabled")) {
							boolean serviceEnabled = prefs2.getBoolean(key, false);
							// Ticking the box with no password opens the create-passcode screen
							// instead. The box stays ticked while the passcode file keeps its
							// earlier flag.
							if (serviceEnabled){
								if(password.length() > 0)
								enableService();
								else
								{
									Intent intent = new Intent(context ,ActivityCreatePasscode.class);
									MainActivity.this.startActivity(intent);
								}
								
							}
							else
								disableService();								
						}	
						// prefs was pointed at MY_PREFS at the top of this method, so
						// statusbar_show lands there.
						if (key.equals("status_bar")) {
							boolean statuBarShow = prefs2.getBoolean(key, false);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putBoolean("statusbar_show", statuBarShow);
								editor.commit();									
						}		
						
						
					}
			  };
			  
	/**
	 * Writes the flag before stopping MainService. It leaves prefs pointing at the passcode file,
	 * which is why other code fetches MY_PREFS again before reading password.
	 */
	private void disableService()
	{
		prefs = this.getSharedPreferences(passcodePrefsName, Context.MODE_PRIVATE);					
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("service_enabled", false);
		editor.commit();	
		stopService(new Intent(this, MainService.class));	
	}
	
	/**
	 * Calling startService on a running service delivers another start to it rather than creating
	 * a second instance.
	 */
	private void enableService()
	{
		prefs = this.getSharedPreferences(passcodePrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("service_enabled", true);
		editor.commit();
		Intent intent =new Intent(this, MainService.class);						
		startService(intent);			
	}

	@Override
	public void onBackPressed() 
	{
		// super is not called, so Back only shows the rate dialog from RateHelper instead of the
		// default finish.
		RateHelper.showRateDialog(context);
	}
	
	@Override
	protected void onDestroy() 
	{		
		// Matches the registration in onCreate so the listener no longer holds this activity.
		PreferenceManager.getDefaultSharedPreferences(this)
			.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
		super.onDestroy();
	}
	@Override
	protected void onPause() {	
		super.onPause();
	}	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Only ticks the checkbox; a false flag leaves it as it is.
		prefs = this.getSharedPreferences(passcodePrefsName, Context.MODE_PRIVATE);
		if(prefs.getBoolean("service_enabled", false))
		{			
    		serviceEnabledPref =  (CheckBoxPreference) findPreference("service_enabled");
			serviceEnabledPref.setChecked(true);
		}
		passcodePrefs = this.getSharedPreferences(passcodePrefsName, Context.MODE_PRIVATE);
		// Close the screen if it is reopened within 30 minutes of the stored time
		Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY is the 24-hour field, so currentTime wraps only at midnight; a stored time
		// later than currentTime is from before the wrap and does not close the screen.
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int minutes = c.get(Calendar.MINUTE);
		int seconds = c.get(Calendar.SECOND);
		// Seconds since midnight: 14:05:30 gives 14*3600 + 5*60 + 30 = 50730.
		int currentTime = hours * 3600 + minutes * 60 + seconds;
		int openTime = passcodePrefs.getInt("recent_open_banner", 0);
		// A stored value of 0 means no time was set. Example: stored 50000 with current 50730
		// differs by 730 < 1800, so the screen finishes and 48932 is stored. That leaves a next
		// resume only 2 seconds inside the window.
		if ((openTime > 0) && (currentTime >= openTime) && ((currentTime - openTime) < 1800)){
			SharedPreferences.Editor editor = passcodePrefs.edit();
			editor.putInt("recent_open_banner", currentTime - 1798);
			editor.commit();
		    finish();
		}
	}
	
	    
}
