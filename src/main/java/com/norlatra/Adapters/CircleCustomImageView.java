/*
 * Clips an image view to the oval that fills its bounds and can paint a coloured oval behind the
 * image.
 */
package com.norlatra.Adapters;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image cut to a circle, with a solid circle of colour behind it.
 */
public class CircleCustomImageView extends ImageView {

    public CircleCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's size when the outline is built, so a view that is not square
                // gets an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    public void setColor(int color) {
        // Each call replaces the whole background with a new oval.
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
    }
}
