/*
 * Pages through the wallpaper list that the caller placed in the static wallpapers field, starting
 * at the ITEM_POS extra. Its button saves the file name of the page on screen as imagebackground
 * in the MY_PREFS store, clears deviceimagebackground in the default preferences, and goes back to
 * MainActivity.
 */
package com.fenleno.background;

import adapters.WallpaperPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import models.Wallpaper;

import com.fenleno.fingerprint.R;
import com.fenleno.main.main.MainActivity;

import java.util.List;

public class ViewerWallpaperActivity extends Activity {

	public WallpaperPagerAdapter adapter = null;
	public static List<Wallpaper> wallpapers;
	ViewPager pager;
	Button button;
	private SharedPreferences prefs;
	public static String prefsName = "MY_PREFS";
	int prefsMode = Context.MODE_PRIVATE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_background_view);		
		pager = findViewById(R.id.viewPager);
		adapter = new  WallpaperPagerAdapter(ViewerWallpaperActivity.this,wallpapers);
		pager.setAdapter(adapter);		
		// Without the extra, the pager opens at index 1, the second item.
		pager.setCurrentItem(getIntent().getIntExtra("ITEM_POS", 1));
		button = findViewById(R.id.btn_viewer);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The name follows the page on screen; for example, after a swipe to index 3 the
				// fourth wallpaper's file name is saved.
				String itemBackground = adapter.wallpapers.get(pager.getCurrentItem()).getFileName();
				prefs = getSharedPreferences(prefsName, prefsMode);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("imagebackground", itemBackground);
				// commit writes synchronously, so the value is saved before MainActivity starts.
				editor.commit();

				SharedPreferences.Editor deviceEditor =
						PreferenceManager.getDefaultSharedPreferences(ViewerWallpaperActivity.this).edit();
				// The device background key is set to an empty string rather than removed.
				deviceEditor.putString("deviceimagebackground", "");
				deviceEditor.commit();

				Toast.makeText(getApplication(), getResources().getString(R.string.set_wallpaper),Toast.LENGTH_SHORT).show();

				Intent intent = new Intent(ViewerWallpaperActivity.this, MainActivity.class);
				// If MainActivity is already in the task, the activities above it, such as the
				// wallpaper list, are closed.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
