/*
 * Draws the ImageView clipped to a circle centred in the view, with a radius of half the shorter
 * side.
 */
package com.zennerel.zxy.tools.Interface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: an ImageView that draws its picture clipped to a circle.
 */
public class CircularImage extends ImageView {

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        Path circle = new Path();
        // A 100 by 80 view gets a circle of radius 40 centred at (50, 40). Clipping in draw also
        // cuts the background.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        super.draw(canvas);
    }
}
