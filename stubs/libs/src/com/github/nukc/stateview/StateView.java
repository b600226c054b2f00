// Stand-in for StateView 1.x/2.x (com.github.nukc.stateview): com.github.nukc.stateview.StateView.
// An invisible placeholder view that, on demand, puts a loading, empty or retry view (built in code) at its own
// place in its parent; showContent() hides them again. A click on the retry view calls the OnRetryClickListener.
package com.github.nukc.stateview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StateView extends View {

    private View mEmptyView;
    private View mRetryView;
    private View mLoadingView;
    private OnRetryClickListener mRetryClickListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }

    public void showContent() {
        setVisibility(GONE);
        hide(mEmptyView);
        hide(mRetryView);
        hide(mLoadingView);
    }

    public View showEmpty() {
        // The empty, retry and loading views are built in code here with fixed text and a plain
        // ProgressBar; the library inflates them from layout resources that callers can replace.
        if (mEmptyView == null) mEmptyView = message("暂无数据");
        return showView(mEmptyView);
    }

    public View showRetry() {
        if (mRetryView == null) {
            mRetryView = message("加载失败，点击重试");
            mRetryView.setOnClickListener(v -> {
                if (mRetryClickListener != null) {
                    showLoading();
                    mRetryClickListener.onRetryClick();
                }
            });
        }
        return showView(mRetryView);
    }

    public View showLoading() {
        if (mLoadingView == null) {
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            frame.setClickable(true);
            mLoadingView = frame;
        }
        return showView(mLoadingView);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mRetryClickListener = listener;
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private View message(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setClickable(true);
        return tv;
    }

    private View showView(View view) {
        if (getVisibility() == GONE) setVisibility(VISIBLE);
        if (view.getParent() == null) {
            ViewParent parent = getParent();
            if (!(parent instanceof ViewGroup)) {
                throw new IllegalStateException("StateView must have a non-null ViewGroup viewParent");
            }
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(this);
            ViewGroup.LayoutParams lp = copy(getLayoutParams());
            if (lp != null) group.addView(view, index, lp);
            else group.addView(view, index);
        }
        view.setVisibility(VISIBLE);
        view.bringToFront();
        if (view != mEmptyView) hide(mEmptyView);
        if (view != mRetryView) hide(mRetryView);
        if (view != mLoadingView) hide(mLoadingView);
        return view;
    }

    /** Each state view gets its own copy of this view's layout params. */
    private static ViewGroup.LayoutParams copy(ViewGroup.LayoutParams lp) {
        if (lp == null) return null;
        if (lp instanceof androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
            return new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
                    (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) lp);
        }
        if (lp instanceof android.widget.RelativeLayout.LayoutParams) {
            return new android.widget.RelativeLayout.LayoutParams((android.widget.RelativeLayout.LayoutParams) lp);
        }
        if (lp instanceof android.widget.LinearLayout.LayoutParams) {
            return new android.widget.LinearLayout.LayoutParams((android.widget.LinearLayout.LayoutParams) lp);
        }
        if (lp instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new ViewGroup.LayoutParams(lp);
    }

    private static void hide(View view) {
        if (view != null) view.setVisibility(GONE);
    }
}
