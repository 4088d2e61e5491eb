/*
 * Counts the code points in the text after every change and passes the count to one optional
 * listener, which callers attach with setOnEditListener.
 */
package com.drariro.aizzppt.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that reports the number of characters typed (a Chinese character counts as one)
 * each time the text changes, for "n/max" counters.
 */
public class ChineseNumberEditText extends AppCompatEditText {

    public interface OnEditListener {
        void onLengthChanged(int length);
    }

    private OnEditListener onEditListener;

    public ChineseNumberEditText(Context context, AttributeSet attrs) {
        // Uses the platform edit-text style as the default style; this is the only constructor, so
        // the view can be inflated from XML but not built in code from a Context alone.
        super(context, attrs, android.R.attr.editTextStyle);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onEditListener != null) {
                    // codePointCount counts a surrogate pair, such as an emoji, as one, and each
                    // Chinese character in the basic plane is one char anyway: "你好😀" gives 3 where
                    // length() gives 4.
                    onEditListener.onLengthChanged(s.toString().codePointCount(0, s.length()));
                }
            }
        });
    }

    public void setOnEditListener(OnEditListener listener) {
        this.onEditListener = listener;
    }
}
