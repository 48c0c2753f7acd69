package com.fenleno.wallpaper;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: keeps its instance for StorageUtils and sets up Universal Image Loader.
 */
public class UILApplication extends Application {
	private static UILApplication instance;

	public static UILApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		initImageLoader(this);
	}

	public static void initImageLoader(Context context) {
		// This must run before any displayImage call in the adapters; createDefault uses the
		// library's default settings.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}
}
