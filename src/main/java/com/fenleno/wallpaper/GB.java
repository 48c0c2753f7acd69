/*
 * Launches BaseImageActivity with fragment index 2 and finishes at once, so this activity does not
 * stay on the back stack.
 */
package com.fenleno.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class GB extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			Intent startIntent = new Intent(this, BaseImageActivity.class);
			startIntent.putExtra("com.securesolution.app.lockscreen.gallery.FRAGMENT_INDEX", 2);
			startActivity(startIntent);
			finish();
	}
}
