/*
 * Picks a storage root when the class loads: external storage when it is mounted, otherwise the
 * app's files directory. It also decodes images from content URIs or assets at a reduced sample
 * size. Each decoder opens its source twice, reading one stream only for bounds and the other for
 * pixels, using the inSampleSize that calculateInSampleSize derives from those bounds. Any
 * exception is swallowed and the result is null.
 */
package com.fenleno.main.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.fenleno.wallpaper.UILApplication;

import java.io.File;
import java.io.InputStream;

public final class StorageUtils {
    public static final String lineSeparator = System.getProperty("line.separator");
    /**
     * Filled by initPaths; the directory constants below begin and end with a separator so they
     * can be appended to it.
     */
    public static String storageRoot = "";
    public static final String imagesDir = File.separator + "UMMoka" + File.separator + "images" + File.separator;
    public static final String voiceDir = File.separator + "UMMoka" + File.separator + "voice" + File.separator;
    public static final String materialDir = File.separator + "UMMoka" + File.separator + "material" + File.separator;
    public static final String logDir = File.separator + "UMMoka" + File.separator + "Log" + File.separator;

    public static String internalRoot;
    public static String externalRoot;

    /**
     * The static block calls this on first use of the class, so UILApplication.getInstance must
     * already return an instance then. Calling it again re-checks the mount state.
     */
    public static void initPaths(){
        externalRoot = Environment.getExternalStorageDirectory().getPath();
        internalRoot = UILApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            storageRoot = externalRoot;		
        } else {
            storageRoot = internalRoot;
        }
    }
    
    static{
        initPaths();
    }

    /**
     * Two streams are used because the bounds pass consumes the first. Each close has its own try,
     * so one failing close does not skip the other.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri imageUri, int reqWidth, int reqHeight) {
        Bitmap b = null;
        InputStream in = null;
        InputStream in2 = null;
        try{
            final BitmapFactory.Options options = new BitmapFactory.Options();   
            in = context.getContentResolver().openInputStream(imageUri);
            in2 = context.getContentResolver().openInputStream(imageUri);


            // Decode dimensions
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            BitmapFactory.decodeStream(in2, null, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            b = BitmapFactory.decodeStream(in, null, options)	;				

        }catch(Exception e){}
        finally
        {
            try{
                if (in2 != null)
                    in2.close();
            }catch(Exception e){}
            try{
                if (in != null)
                    in.close();
            }catch(Exception e){}
        }
        return b;
    }

    /**
     * Same two-pass decode as decodeSampledBitmap, reading an asset path through AssetManager
     * instead of a content URI.
     */
    public static Bitmap decodeSampledAssetBitmap(Context context, String file, int reqWidth, int reqHeight) {
        Bitmap b = null;
        InputStream in = null;
        InputStream in2 = null;
        AssetManager am = null;
        try{

            final BitmapFactory.Options options = new BitmapFactory.Options();   
            am = context.getAssets();
            in = am.open(file);
            in2 = am.open(file);


            // Decode dimensions
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in2, null, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            b = BitmapFactory.decodeStream(in, null, options)	;				

        }catch(Exception e){}
        finally
        {
            try{
                if (in2 != null)
                    in2.close();
            }catch(Exception e){}
            try{
                if (in != null)
                    in.close();
            }catch(Exception e){}
        }
        return b;
    	}

    /**
     * reqWidth and reqHeight must be positive, since a zero requested size divides by zero when
     * the image is larger. Example: a 4000x3000 image with a 1080x1920 request gives 3000/1920 =
     * 1. The loop raises that to 2, because 12000000 > 4147200 but 3000000 is not, and the
     * power-of-two step keeps 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Compares the image's shorter side with the matching request: a landscape image's
            // height with reqHeight, a portrait image's width with reqWidth.
            final int oriDimension = (width > height) ? height : width;
            final int reqDimension = (width > height) ? reqHeight : reqWidth;

            // Calculate ratios of height and width to requested height and width
            inSampleSize = Math.round(oriDimension / reqDimension);

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory, so take that into
            // account
            inSampleSize = (inSampleSize == 0) ? 1 : inSampleSize;

            // Anything more than 2x the requested pixels we'll sample down
            // further
            while (width * height / (inSampleSize * inSampleSize) > reqWidth * reqHeight * 2) {
                inSampleSize++;
            }
        }
        
        // Rounds down to a power of two, capped at 32: 3 becomes 2 and 40 becomes 32. A value of 1
        // stays 1, because the loop checks 2 as its smallest power.
        for (int i = 5; i > 0; i--){
        	if (Math.pow(2, i) <= inSampleSize){
        		inSampleSize = (int)Math.pow(2, i);
        		break;
        	}
        }
        return inSampleSize ;
    }
}
