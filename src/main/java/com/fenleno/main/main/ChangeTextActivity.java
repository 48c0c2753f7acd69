/*
 * Lists the ten keypad labels; tapping one remembers its position and opens a chooser for any
 * image. When the pick succeeds, the chosen content is streamed into a file named "btn" plus the
 * label, inside StorageUtils' images folder. That file's absolute path then replaces the matching
 * slot in the stored path list.
 */
package com.fenleno.main.main;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Picks an image for one keypad button. The image is copied into the app's images folder and its
 * path stored in MY_PREFS "list_image_btns": ten ':'-separated paths for the buttons 1..9 then 0,
 * "None" for the default background.
 */
public class ChangeTextActivity extends ListActivity {
	public static String prefsName = "MY_PREFS";
	static final String[] buttons = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
	/**
	 * Position of the tapped row, 0..9. It indexes both buttons and the slots of the stored list,
	 * and it is kept in a field because onActivityResult only receives the request code.
	 */
	int selectedButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, buttons));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		selectedButton = position;
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the chooser started on a row click. A cancelled or empty result
		// leaves files and preferences untouched.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		File dir = new File(StorageUtils.storageRoot + StorageUtils.imagesDir);
		dir.mkdirs();
		// Each button has one fixed file name, so picking again for the same button overwrites its
		// earlier image.
		File image = new File(dir, "btn" + buttons[selectedButton]);
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(image);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String[] paths = prefs.getString("list_image_btns", "").split(":");
		// A missing or short list is rebuilt as ten "None" slots. For example, an empty string
		// splits into one element, so it becomes ten "None" entries and then only the selected
		// slot gets the new path.
		if (paths.length <= 9) {
			paths = new String[10];
			Arrays.fill(paths, "None");
		}
		paths[selectedButton] = image.getAbsolutePath();
		prefs.edit().putString("list_image_btns", TextUtils.join(":", paths)).commit();
	}
}
