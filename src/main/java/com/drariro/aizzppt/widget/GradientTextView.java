/*
 * Reads start, optional center and end colours and an orientation from XML attributes, or takes
 * colours from setGradientColors, then puts a LinearGradient shader on the text paint on every
 * draw. The gradient is rebuilt from the current width or height each time, so it follows size
 * changes. setSolidColor clears both the colour array and the shader, and after that onDraw leaves
 * the paint alone.
 */
package com.drariro.aizzppt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.drariro.aizzppt.R;

/**
 * A TextView whose text is painted with a linear gradient (start, center, end colours, horizontal
 * or vertical) or, after setSolidColor, in one plain colour.
 */
public class GradientTextView extends AppCompatTextView {

    private static final int HORIZONTAL = 0;

    private int[] gradientColors;
    /**
     * 0 means horizontal; any other value is treated as vertical.
     */
    private final int orientation;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        orientation = a.getInt(R.styleable.GradientTextView_gradient_orientation, HORIZONTAL);
        // A gradient is set up only when both the start and end colours are given; the center
        // colour is optional.
        if (a.hasValue(R.styleable.GradientTextView_gradient_startColor)
                && a.hasValue(R.styleable.GradientTextView_gradient_endColor)) {
            int start = a.getColor(R.styleable.GradientTextView_gradient_startColor, 0);
            int end = a.getColor(R.styleable.GradientTextView_gradient_endColor, 0);
            gradientColors = a.hasValue(R.styleable.GradientTextView_gradient_centerColor)
                    ? new int[]{start, a.getColor(R.styleable.GradientTextView_gradient_centerColor, 0), end}
                    : new int[]{start, end};
        }
        a.recycle();
    }

    /** Paints the text with these colours spread evenly across it. */
    public void setGradientColors(int... colors) {
        gradientColors = colors;
        invalidate();
    }

    /** Drops the gradient and paints the text in one colour. */
    public void setSolidColor(int color) {
        gradientColors = null;
        // The shader must be removed here, because a shader on the paint overrides the text
        // colour.
        getPaint().setShader(null);
        setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradientColors != null && gradientColors.length >= 2) {
            // Horizontal runs from x 0 to the view width and vertical from y 0 to the height. With
            // null positions, three colours sit at 0, 0.5 and 1, and CLAMP extends the end colours
            // past both ends.
            float x1 = orientation == HORIZONTAL ? getWidth() : 0;
            float y1 = orientation == HORIZONTAL ? 0 : getHeight();
            getPaint().setShader(new LinearGradient(0, 0, x1, y1, gradientColors, null, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }
}
