/*
 * Turns a list of Wallpaper entries into grid cells. Each cell is an ImageView, either inflated
 * from the given layout or reused from a recycled view, and Universal Image Loader fills it from
 * the matching file under assets/wallpaper.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import models.Wallpaper;

/**
 * Grid of the asset wallpapers, each shown in the given item layout.
 */
public class WallpaperGridAdapter extends ArrayAdapter<Wallpaper> {
	private final int layout;

	public WallpaperGridAdapter(Context context, int layout, List<Wallpaper> wallpapers) {
		super(context, layout, wallpapers);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be an ImageView, because both new and recycled views are cast to
		// it.
		ImageView view = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false));
		ImageLoader.getInstance().displayImage("assets://wallpaper/" + getItem(position).getFileName(), view);
		return view;
	}
}
