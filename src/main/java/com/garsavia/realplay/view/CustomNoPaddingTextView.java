/*
 * Both constructors end in the two-argument one, which turns off font padding; setLineSpacingDp
 * adds line spacing given in dp.
 */
package com.garsavia.realplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView without the font's extra top and bottom padding.
 */
public class CustomNoPaddingTextView extends TextView {

    public CustomNoPaddingTextView(Context context) {
        this(context, null);
    }

    public CustomNoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }

    public void setLineSpacingDp(float dp) {
        // Converts dp to pixels with the display metrics and adds them as extra spacing with
        // multiplier 1: 4 dp at density 2 adds 8 px.
        setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()), 1f);
    }
}
