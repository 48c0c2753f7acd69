/*
 * Shows every file name in the wallpaper assets folder as a Wallpaper in a grid, and opens
 * ViewerWallpaperActivity at the tapped position. The list goes to the viewer through its static
 * wallpapers field rather than the Intent, so that field is set before the viewer starts. Only the
 * index travels, as the ITEM_POS extra.
 */
package com.fenleno.background;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import adapters.WallpaperGridAdapter;
import models.Wallpaper;

import com.fenleno.fingerprint.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fenleno.wallpaper.UILApplication;

public class ListWallpaperActivity extends Activity {

	List<Wallpaper> wallpapers;
	GridView gridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_layout);
		//loading list of wallpapers from assets
		AssetManager assetManager = getAssets();
		wallpapers = new ArrayList<Wallpaper>();
		try {			
			// assetManager.list gives bare file names, not paths; if it throws, the grid is built
			// from the empty list made just above.
			List<String> list = Arrays.asList(assetManager.list("wallpaper"));
			for (int i = 0; i < list.size(); i++) {
				Wallpaper theme = new Wallpaper();
				theme.setFileName(list.get(i));
				wallpapers.add(theme);				
			}			
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("assets","IO EXception");
		}
		
		UILApplication.initImageLoader(this);
		gridView = findViewById(R.id.gridview_theme);
	    
	    WallpaperGridAdapter adapter = new WallpaperGridAdapter(this, R.layout.theme_item, wallpapers);
	    gridView.setAdapter(adapter);	    
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {				
				ViewerWallpaperActivity.wallpapers = wallpapers;
				Intent intent = new Intent(ListWallpaperActivity.this, ViewerWallpaperActivity.class);
				intent.putExtra("ITEM_POS", position);
				startActivity(intent);
			}
	    	
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item is handled here, and handling it does nothing but return true;
		// every other item goes to the default handling.
		return item.getItemId() == R.id.action_settings ? true : super.onOptionsItemSelected(item);
	}

}
