package com.image.loader;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Stand-in under the name the code uses: Picasso loads the image.
 */
public final class ImageLoader {

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
