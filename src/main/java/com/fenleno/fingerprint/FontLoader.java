/*
 * A static map keyed by asset path keeps each created Typeface for the life of the process. The
 * method is synchronized on the class, which makes lookup and insert one step, so two callers
 * never both create the same font.
 */
package com.fenleno.fingerprint;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each loaded once.
 */
public final class FontLoader {
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static synchronized Typeface loadTypeface(Context context, String name) {
		Typeface typeface = typefaces.get(name);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), name);
			typefaces.put(name, typeface);
		}
		return typeface;
	}
}
