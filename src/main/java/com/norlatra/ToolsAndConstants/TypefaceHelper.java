package com.norlatra.ToolsAndConstants;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the app's fonts from its assets.
 */
public final class TypefaceHelper {

    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    private TypefaceHelper() {
    }

    /**
     * Sets the font at assetPath on the text views with these ids under root.
     */
    public static void applyTypefaceForViews(View root, String assetPath, int[] viewIds) {
        Typeface typeface;
        synchronized (sTypefaces) {
            typeface = sTypefaces.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(root.getContext().getAssets(), assetPath);
                sTypefaces.put(assetPath, typeface);
            }
        }
        for (int id : viewIds) {
            TextView view = root.findViewById(id);
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }
}
