/*
 * Builds the gradient once in the constructor and reshapes it whenever the view's size changes, so
 * the corners always match the current height.
 */
package com.drariro.baseutils.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.drariro.aizzppt.R;

/** A button face: centred white text on a rounded left-to-right gradient in the theme colours. */
public class GradientView extends AppCompatTextView {

    private final GradientDrawable background;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three colours are spread evenly from left to right.
        background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                ContextCompat.getColor(context, R.color.theme_start_color),
                ContextCompat.getColor(context, R.color.theme_center_color),
                ContextCompat.getColor(context, R.color.theme_end_color)});
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height gives fully round ends, so a 120 px tall view gets a 60 px radius. The
        // same drawable instance is changed in place, so it need not be set again.
        background.setCornerRadius(h / 2f);
    }
}
