// Stand-in for the BottomNavigationViewEx library (not served by any registry here): a Material
// BottomNavigationView with the calls MainActivity makes, tied to a ViewPager page by page.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Here enableAnimation only switches the label visibility mode between AUTO and always
     * LABELED. The library's enableAnimation(false) instead stops the labels and icons from
     * shifting and scaling when an item is selected.
     */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    public BottomNavigationViewEx setTypeface(Typeface typeface) {
        forEachLabel(this, label -> label.setTypeface(typeface));
        return this;
    }

    public BottomNavigationViewEx setTextSize(float sp) {
        forEachLabel(this, label -> label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp));
        return this;
    }

    public BottomNavigationViewEx setIconSize(int px) {
        setItemIconSize(px);
        return this;
    }

    /** Selecting an item shows its page without a swipe animation, and a page change selects its item. */
    public BottomNavigationViewEx setupWithNoScrollViewPager(final ViewPager pager) {
        setOnItemSelectedListener(item -> {
            for (int i = 0; i < getMenu().size(); i++) {
                if (getMenu().getItem(i) == item) {
                    pager.setCurrentItem(i, false);
                }
            }
            return true;
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getMenu().size() && getMenu().getItem(position).isEnabled()) {
                    getMenu().getItem(position).setChecked(true);
                }
            }
        });
        return this;
    }

    private interface LabelAction {
        void apply(TextView label);
    }

    private static void forEachLabel(View view, LabelAction action) {
        if (view instanceof TextView) {
            action.apply((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                forEachLabel(group.getChildAt(i), action);
            }
        }
    }
}
