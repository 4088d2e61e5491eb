/*
 * Keeps the clear icon in the end slot of the relative compound drawables and refreshes it on
 * focus and text changes. A finger lifted over that slot clears the text. Clearing changes the
 * text, so the same watcher then hides the icon again.
 */
package com.drariro.baseutils.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/** An EditText with a clear icon at its end, shown while it has focus and text; a tap empties it. */
public class ClearEditText extends AppCompatEditText {

    private final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the theme's EditText look, as the usual two-argument
        // constructor would.
        super(context, attrs, android.R.attr.editTextStyle);
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        // setCompoundDrawablesRelative uses bounds as given, unlike its WithIntrinsicBounds form,
        // so they must be set here; 20 dp at density 3 is 60 px.
        clearIcon.setBounds(0, 0, size, size);
        setOnFocusChangeListener((v, hasFocus) -> updateIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        updateIcon();
    }

    private void updateIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // Entries are start, top, end and bottom. The other three are kept, so drawables set in
        // layout survive.
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // In LTR, a 600 px wide field with 30 px end padding and a 60 px icon treats any x
            // above 510 as a hit. In RTL the icon sits at the start.
            boolean onIcon = rtl ? x < getPaddingStart() + end.getBounds().width()
                    : x > getWidth() - getPaddingEnd() - end.getBounds().width();
            if (onIcon) {
                setText("");
                // Consumes the lift, so no click or cursor move follows.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
