// Stand-in for LabelsView 1.x (com.donkingliang.labels, JitPack): com.donkingliang.labels.LabelsView.
// A flow layout of text labels built from a data list and a LabelTextProvider; labels can be selected
// (none / single / multi with max and min counts) and clicks go to the OnLabelClickListener.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup implements View.OnClickListener {

    public enum SelectType {
        NONE, SINGLE, SINGLE_IRREVOCABLY, MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private final ArrayList<Object> mLabels = new ArrayList<>();
    private final ArrayList<Integer> mSelectLabels = new ArrayList<>();
    private SelectType mSelectType = SelectType.NONE;
    private int mMaxSelect;
    private int mMinSelect;
    private int mWordMargin;
    private int mLineMargin;
    private OnLabelClickListener mLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs are only passed to the superclass, so margins, label colours, text size, padding
     * and select type never come from the layout XML in this stub; the library reads its own
     * attributes for these, such as wordMargin, lineMargin, labelTextColor and selectType.
     */
    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        mWordMargin = (int) (8 * d);
        mLineMargin = (int) (8 * d);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, contentHeight = 0, widest = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (!unbounded && lineWidth > 0 && lineWidth + mWordMargin + w > maxWidth) {
                contentHeight += lineHeight + mLineMargin;
                widest = Math.max(widest, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mWordMargin : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        contentHeight += lineHeight;
        widest = Math.max(widest, lineWidth);
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int right = r - l - getPaddingRight();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + mWordMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        mSelectLabels.clear();
        removeAllViews();
        mLabels.clear();
        if (labels != null) {
            mLabels.addAll(labels);
            for (int i = 0; i < labels.size(); i++) {
                TextView label = newLabel(i);
                label.setText(provider.getLabelText(label, i, labels.get(i)));
                addView(label);
            }
        }
        if (mSelectType == SelectType.SINGLE_IRREVOCABLY && !mLabels.isEmpty()) setSelect(0, true);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getLabels() {
        return (List<T>) mLabels;
    }

    public void setSelectType(SelectType selectType) {
        if (mSelectType != selectType) {
            mSelectType = selectType;
            clearAllSelect();
            if (mSelectType == SelectType.SINGLE_IRREVOCABLY && getChildCount() > 0) setSelect(0, true);
        }
    }

    public void setMaxSelect(int maxSelect) {
        if (mMaxSelect != maxSelect) {
            mMaxSelect = maxSelect;
            if (mSelectType == SelectType.MULTI) clearAllSelect();
        }
    }

    public void setMinSelect(int minSelect) {
        mMinSelect = minSelect;
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        mLabelClickListener = l;
    }

    public List<Integer> getSelectLabels() {
        return new ArrayList<>(mSelectLabels);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) list.add((T) mLabels.get(i));
        }
        return list;
    }

    public void clearAllSelect() {
        if (mSelectType == SelectType.SINGLE_IRREVOCABLY) return;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(false);
        mSelectLabels.clear();
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof TextView)) return;
        TextView label = (TextView) v;
        int position = indexOfChild(v);
        if (mSelectType != SelectType.NONE) {
            if (label.isSelected()) {
                boolean irrevocable = mSelectType == SelectType.SINGLE_IRREVOCABLY
                        || (mSelectType == SelectType.MULTI && mSelectLabels.size() <= mMinSelect);
                if (!irrevocable) setSelect(position, false);
            } else if (mSelectType == SelectType.SINGLE || mSelectType == SelectType.SINGLE_IRREVOCABLY) {
                for (int i = 0; i < getChildCount(); i++) if (i != position) setSelect(i, false);
                setSelect(position, true);
            } else if (mMaxSelect <= 0 || mSelectLabels.size() < mMaxSelect) {
                setSelect(position, true);
            }
        }
        if (mLabelClickListener != null) mLabelClickListener.onLabelClick(label, mLabels.get(position), position);
    }

    private void setSelect(int position, boolean selected) {
        View label = getChildAt(position);
        if (label == null || label.isSelected() == selected) return;
        label.setSelected(selected);
        if (selected) mSelectLabels.add(position);
        else mSelectLabels.remove((Integer) position);
    }

    private TextView newLabel(int position) {
        float d = getResources().getDisplayMetrics().density;
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextSize(14);
        label.setPadding((int) (10 * d), (int) (5 * d), (int) (10 * d), (int) (5 * d));
        int selectedColor = Color.parseColor("#FF3F7FF5");
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, Color.DKGRAY}));
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected}, rounded(selectedColor, selectedColor, d));
        bg.addState(new int[]{}, rounded(Color.WHITE, Color.LTGRAY, d));
        label.setBackground(bg);
        label.setTag(position);
        label.setOnClickListener(this);
        return label;
    }

    private static GradientDrawable rounded(int fill, int stroke, float d) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(fill);
        g.setStroke((int) Math.max(1, d), stroke);
        g.setCornerRadius(14 * d);
        return g;
    }
}
