/*
 * Hosts one WallpaperFragment in the activity's content view and hands it the launching intent's
 * extras as arguments.
 */
package com.fenleno.wallpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseImageActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getIntent().getIntExtra("com.securesolution.app.lockscreen.gallery.FRAGMENT_INDEX", 0);

		Fragment fragment;
		String tag;
			tag = WallpaperFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			// Reuses a fragment the manager restored under this tag, so a recreated activity does
			// not add a second copy.
			if (fragment == null) {
				fragment = new WallpaperFragment();
				fragment.setArguments(getIntent().getExtras());
			}
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
	}
}
