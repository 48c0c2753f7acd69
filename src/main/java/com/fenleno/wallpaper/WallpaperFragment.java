/*
 * Lets the user page through the images in the assets wallpaper folder and pick one as the
 * background image. onCreate lists the folder and builds one assets URI per file. The pager
 * adapter shows one page per URI through Universal Image Loader, and each page's button saves the
 * chosen file name to MY_PREFS. The two arrays share indices, so a page position selects both the
 * URI to show and the name to save.
 */
package com.fenleno.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenleno.fingerprint.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

public class WallpaperFragment extends Fragment {
	public static String preferencesName = "MY_PREFS";

	String[] imageUrls;
	DisplayImageOptions displayOptions;
	Context hostContext;
	private SharedPreferences prefs;
	Gallery gallery;
	int prefsMode = Context.MODE_PRIVATE;
	String[] wallpaperNames = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AssetManager assetManager = getActivity().getAssets();
		hostContext = getActivity();
		try {
			// list returns bare file names inside the folder, not full paths, hence the prefix
			// added below.
			wallpaperNames = assetManager.list("wallpaper");
			Log.d("bbbbbbbbb", "" + wallpaperNames);
		} catch (IOException e) {

			e.printStackTrace();
		}

		imageUrls = new String[wallpaperNames.length];
		for (int i = 0; i < wallpaperNames.length; i++) {
			imageUrls[i] = "assets://wallpaper/" + wallpaperNames[i];
		}

		Log.e("SIZE", "size" + imageUrls.length);
		// Images decode to RGB_565, two bytes per pixel against four for ARGB_8888. They are
		// scaled exactly to the view, rotated by EXIF data and faded in over 300 ms. Empty URIs
		// and failed loads show placeholder drawables.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.image_pager, container, false);
		ViewPager pager = rootView.findViewById(R.id.pager);
		gallery = rootView.findViewById(R.id.gallery1);
		pager.setAdapter(new WallpaperPagerAdapter());
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Stateless adapter whose page objects are the inflated views themselves. That is why
	 * isViewFromObject compares them directly and destroyItem removes the object as a view.
	 */
	private class WallpaperPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		WallpaperPagerAdapter() {
			inflater = LayoutInflater.from(getActivity());

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);

		}

		@Override
		public int getCount() {
			// One page per asset file, so an empty folder gives zero pages.
			return imageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			assert imageLayout != null;

			final ImageView image = imageLayout.findViewById(R.id.image);
			Button btnSetwallpaper = imageLayout.findViewById(R.id.setwallpaper);
			// Each page's callback hides its own bar.
			final ProgressBar loadingBar = imageLayout.findViewById(R.id.loading);

			// The loader is a process-wide singleton that must be initialised before this call. It
			// loads asynchronously and reports to the listener on completion or failure.
			ImageLoader.getInstance().displayImage(imageUrls[position], image,
					displayOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;

							}

							// The bar is hidden on failure as well as on success.
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
									.show();
							loadingBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							loadingBar.setVisibility(View.GONE);
						}
					});
			btnSetwallpaper.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					prefs = getActivity().getSharedPreferences(preferencesName,
							prefsMode);
					SharedPreferences.Editor editor = prefs.edit();
					// Stores the bare file name, such as b.jpg, rather than its assets URI.
					editor.putString("imagebackground", wallpaperNames[position]);
					editor.commit();
					Log.d("URLIMAGEBACKGROUND", imageUrls[position] + "  "
							+ wallpaperNames[position]);
					SharedPreferences sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor deviceEditor = sharedPreferences.edit();
					// Resets deviceimagebackground to empty in the default preferences, a separate
					// file from MY_PREFS, alongside the new asset choice.
					deviceEditor.putString("deviceimagebackground", "");
					deviceEditor.commit();
					Toast.makeText(getActivity(), getString(R.string.set_wallpaper),
							Toast.LENGTH_SHORT).show();
					// Both commits have already written synchronously, so the host activity can
					// close right after the choice.
					getActivity().finish();
				}
			});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null keeps no adapter state, and pages are rebuilt from imageUrls.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

	}

}
