// Stand-in for FlycoRoundView 1.1.4 (com.flyco.roundview:FlycoRoundView_Lib): com.flyco.roundview.RoundTextView.
// The app only places it in layouts and sets click listeners; with the library's defaults (transparent
// background, no corners, no rv_* attributes used) it is a plain TextView.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
