package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.norlatra.utils.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The picture at a contact photo uri, or null when it cannot be read.
     */
    public static Bitmap getContactBitmapByURI(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Log.e("ImageUtils", "No picture at " + uri, e);
            return null;
        }
    }
}
