package com.fenleno.fingerprint;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Covers the status bar with a view that takes its touches, so that the notification shade can't
 * be pulled down over the lock screen; not shown when MY_PREFS "statusbar_show" is true.
 */
public class OverlayHelper {
	public static String prefsName = "MY_PREFS";
	private WindowManager windowManager;
	View overlay;

	public void showOverlay(Context context) {
		if (context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("statusbar_show", false))
			return;
		// Platform dimension for the status bar height; the overlay is exactly that tall.
		int heightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Android O and later take TYPE_APPLICATION_OVERLAY for windows drawn over other apps,
		// older releases TYPE_SYSTEM_ERROR; both need the draw-over-apps permission.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelSize(heightId),
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.TOP;
		overlay = new View(context);
		// Clickable, so the view consumes touches in the status bar strip and they do not reach
		// the shade.
		overlay.setClickable(true);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * Does nothing when no overlay is shown, and clearing the field makes a second call do nothing
	 * too.
	 */
	public void hideOverlay() {
		if (overlay != null)
			windowManager.removeView(overlay);
		overlay = null;
	}
}
