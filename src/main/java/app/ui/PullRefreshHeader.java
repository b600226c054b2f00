/*
 * Refresh header built on ClassicsHeader that shows custom title text, formats the last refresh
 * time and handles the end of a refresh. onFinish shows the finish or failed text, updates the
 * stored time only after a success, then stops or resets the progress view and hides it.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PullRefreshHeader extends ClassicsHeader {
    public PullRefreshHeader(Context context) {
        super(context);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public ClassicsHeader setTimeText(CharSequence timeText) {
        // Any CharSequence, such as spanned text, is converted to a String.
        String text = timeText == null ? null : timeText.toString();
        // Both fields get the same text, so the title reads the same whether the header is waiting
        // for release or refreshing.
        mTextRelease = mTextRefreshing = text;
        mTitleText.setText(text);
        mTitleText.setText(mTextRefreshing);
        return this;
    }

    /**
     * 获取最后刷新时间
     */
    public String getLastTime() {

        // For example, 5 March at 9:07 formats as "3-5 09:07".
        SimpleDateFormat format = new SimpleDateFormat("M-d HH:mm", Locale.getDefault());
        return format.format(mLastTime);
    }


    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (success) {
            mTitleText.setText(mTextFinish);
            // The time is updated only when one was already set.
            if (mLastTime != null) {
                setLastUpdateTime(new Date());
            }
        } else {
            mTitleText.setText(mTextFailed);
        }
        ImageView arrowView = this.mProgressView;
        Drawable drawable = arrowView.getDrawable();
        // A running animated drawable is stopped; any other drawable has its rotation reset to 0
        // at once.
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) animatable.stop();
        } else {
            arrowView.animate().rotation(0f).setDuration(0);
        }
        arrowView.setVisibility(View.INVISIBLE);
        // The layout waits this many milliseconds before closing the header.
        return mFinishDuration;
    }

}
