/*
 * Service that keeps a battery icon and percentage label up to date inside
 * UnlockScreenActivity.rootView while it runs. onCreate looks up both views there, so rootView
 * must already be inflated when the service is created, then registers BatteryReceiver for
 * ACTION_BATTERY_CHANGED; onDestroy unregisters it. The receiver picks a charging icon whenever a
 * plug type is reported and otherwise one of four level icons. Binding is not offered, since
 * onBind returns null.
 */
package com.fenleno.fingerprint;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("NewApi")
public class LockSVS extends Service {

	private static Context			appContext						= null;
	private LayoutInflater			inflater						= null;
	private static View				lockView						= null;
	private boolean					shown							= false;
	private boolean					locked							= false;
	
	private int						lastLevel						= 0;
	private int						lastStatus						= 0;
	private float					alpha							= 0;
	private ImageView 				batteryIcon;
	private Bitmap 					batteryBitmap;
	private TextView				batteryText;
	private final int				barThreshold 					= 50;
	private static int				windowType						= 0;
	/**
	 * Created with the service as owner, which the receiver uses to load drawables.
	 */
	private BroadcastReceiver 		batteryReceiver 				= new BatteryReceiver(this);
	
	/**
	 * Resets the static view and window type each time the system instantiates the service.
	 */
	public LockSVS() {
		lockView = null;
		windowType = 0;
	}
	
	/**
	 * Shows the battery on the lock screen's view while the service runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		batteryIcon = UnlockScreenActivity.rootView.findViewById(R.id.battery_icon);
		batteryText = UnlockScreenActivity.rootView.findViewById(R.id.battery_text);
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
		// the icon is filled without waiting for a change.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
		
	}
	
	class BatteryReceiver	extends BroadcastReceiver {
		
		final LockSVS	owner;
		
		BatteryReceiver(LockSVS owner) {
			this.owner = owner;
			
		}
		
		@Override
		public void onReceive(Context c, Intent i) {
			// Missing extras default to 0, which reads as unplugged with the lowest icon; the
			// label shows level as-is with a percent sign, and the scale extra is not read.
			int level = i.getIntExtra("level", 0);
			int plugged = i.getIntExtra("plugged", 0);
			
			// Any nonzero plug type selects the charging icon; unplugged levels map below 25 to
			// battery1, 25 to 49 to battery2, 50 to 74 to battery3 and 75 up to battery4, so level
			// 60 shows battery3 and "60%".
			if (plugged != 0) {
			// A charger is plugged in
				batteryBitmap = ((BitmapDrawable)owner.getResources().getDrawable(R.drawable.battery_charging)).getBitmap();
				batteryIcon.setImageBitmap(batteryBitmap);
				batteryText.setText(level + "%");
			
			} else {
			// Running on battery
				if (level < 25) {
					batteryBitmap = ((BitmapDrawable)owner.getResources().getDrawable(R.drawable.battery1)).getBitmap();
					batteryIcon.setImageBitmap(batteryBitmap);
					batteryText.setText(level + "%");
					
				} else if ((level >= 25) && (level < 50)) {
					batteryBitmap = ((BitmapDrawable)owner.getResources().getDrawable(R.drawable.battery2)).getBitmap();
					batteryIcon.setImageBitmap(batteryBitmap);
					batteryText.setText(level + "%");
					
				} else if ((level >= 50) && (level < 75)) {
					batteryBitmap = ((BitmapDrawable)owner.getResources().getDrawable(R.drawable.battery3)).getBitmap();
					batteryIcon.setImageBitmap(batteryBitmap);
					batteryText.setText(level + "%");
					
				} else {
					batteryBitmap = ((BitmapDrawable)owner.getResources().getDrawable(R.drawable.battery4)).getBitmap();
					batteryIcon.setImageBitmap(batteryBitmap);
					batteryText.setText(level + "%");
					
				}
			}
		}
	}
	
	
}
