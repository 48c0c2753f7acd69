/*
 * Supplies ViewPager pages for a list of Wallpaper entries. Each page is a new center-cropped
 * ImageView that Universal Image Loader fills from assets/wallpaper. The view is added to the
 * container when the page is created and removed when it is destroyed. The page object returned is
 * the view itself, which is why isViewFromObject compares by identity.
 */
package adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import models.Wallpaper;

/**
 * Pages the full asset wallpapers.
 */
public class WallpaperPagerAdapter extends PagerAdapter {
	private final Context context;
	/**
	 * getCount reads this list's size on every call, so the field must stay non-null while the
	 * pager uses the adapter.
	 */
	public List<Wallpaper> wallpapers;

	public WallpaperPagerAdapter(Context context, List<Wallpaper> wallpapers) {
		this.context = context;
		this.wallpapers = wallpapers;
	}

	@Override
	public int getCount() {
		return wallpapers.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage("assets://wallpaper/" + wallpapers.get(position).getFileName(), image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
