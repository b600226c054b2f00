// Stand-in for BannerViewPager 2.4.x (com.zhpan:bannerview): com.zhpan.bannerview.BannerViewPager.
// A ViewPager whose pages are made by a HolderCreator's ViewHolder (layout + onBind), with optional endless
// looping, auto-play, page margins / reveal width, page clicks, a page-change listener (real positions) and a
// dot / dash indicator drawn in code.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder> extends RelativeLayout {

    /** Page styles (2.4.x). */
    public static final int PAGE_STYLE_NORMAL = 0;
    /** Indicator styles (2.4.x): 0 circle, 2 dash, 4 round rect. */
    public static final int INDICATOR_STYLE_CIRCLE = 0;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager mViewPager;
    private final IndicatorView mIndicatorView;
    private final List<T> mList = new ArrayList<>();
    private HolderCreator<VH> mHolderCreator;
    private OnPageClickListener mOnPageClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean isAutoPlay = true;
    private boolean isCanLoop = true;
    private boolean isLooping;
    private int interval = 3000;
    private int pageMargin;
    private int revealWidth;
    private int pageStyle = PAGE_STYLE_NORMAL;
    private int indicatorMarginLeft, indicatorMarginTop, indicatorMarginRight, indicatorMarginBottom;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mList.size() > 1 && isAutoPlay) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorView = new IndicatorView(context);
        int margin = BannerUtils.dp2px(10f);
        indicatorMarginBottom = margin;
        addView(mIndicatorView, indicatorParams());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null && !mList.isEmpty()) {
                    mOnPageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mList.isEmpty()) return;
                int real = realPosition(position);
                mIndicatorView.setCurrent(real);
                if (mOnPageChangeListener != null) mOnPageChangeListener.onPageSelected(real);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    // ---- configuration (chainable) ----

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        mHolderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        if (isAutoPlay) isCanLoop = true;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        isCanLoop = canLoop;
        if (!canLoop) isAutoPlay = false;
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int indicatorStyle) {
        mIndicatorView.style = indicatorStyle;
        mIndicatorView.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorWidth(int indicatorWidth) {
        mIndicatorView.itemWidth = indicatorWidth;
        mIndicatorView.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int indicatorHeight) {
        mIndicatorView.itemHeight = indicatorHeight;
        mIndicatorView.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorGap(int indicatorGap) {
        mIndicatorView.gap = indicatorGap;
        mIndicatorView.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        mIndicatorView.normalColor = normalColor;
        mIndicatorView.checkedColor = checkedColor;
        mIndicatorView.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        indicatorMarginLeft = left;
        indicatorMarginTop = top;
        indicatorMarginRight = right;
        indicatorMarginBottom = bottom;
        mIndicatorView.setLayoutParams(indicatorParams());
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        mIndicatorView.setVisibility(visibility);
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        mViewPager.setPageMargin(pageMargin);
        return this;
    }

    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
        return this;
    }

    // ---- data ----

    public void create(List<T> list) {
        if (mHolderCreator == null) throw new NullPointerException("You must set HolderCreator for BannerViewPager");
        stopLoop();
        mList.clear();
        if (list != null) mList.addAll(list);
        // A style other than PAGE_STYLE_NORMAL only pads the pager by revealWidth + pageMargin on
        // each side so that neighbouring pages show. This stub sets no page transformer, so side
        // pages are never scaled or overlapped as they are in the library's multi-page styles.
        if (pageStyle != PAGE_STYLE_NORMAL && mList.size() > 1) {
            int padding = revealWidth + pageMargin;
            mViewPager.setPadding(padding, 0, padding, 0);
            mViewPager.setClipToPadding(false);
            setClipChildren(false);
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(startPosition(), false);
        mIndicatorView.setCount(mList.size());
        mIndicatorView.setCurrent(0);
        mIndicatorView.setVisibility(mList.size() > 1 && mIndicatorView.getVisibility() != GONE ? mIndicatorView.getVisibility() : mIndicatorView.getVisibility());
        startLoop();
    }

    public List<T> getList() {
        return mList;
    }

    public int getCurrentItem() {
        return mList.isEmpty() ? 0 : realPosition(mViewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        if (mList.isEmpty()) return;
        mViewPager.setCurrentItem(startPosition() + item);
    }

    public void startLoop() {
        if (!isLooping && isAutoPlay && mList.size() > 1) {
            postDelayed(mLoopRunnable, interval);
            isLooping = true;
        }
    }

    public void stopLoop() {
        if (isLooping) {
            removeCallbacks(mLoopRunnable);
            isLooping = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private boolean looping() {
        return isCanLoop && mList.size() > 1;
    }

    private int startPosition() {
        if (!looping()) return 0;
        int middle = (Integer.MAX_VALUE / 4);
        return middle - middle % mList.size();
    }

    private int realPosition(int position) {
        return mList.isEmpty() ? 0 : position % mList.size();
    }

    private LayoutParams indicatorParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.setMargins(indicatorMarginLeft, indicatorMarginTop, indicatorMarginRight, indicatorMarginBottom);
        return lp;
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (looping()) return Integer.MAX_VALUE / 2;
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = realPosition(position);
            VH holder = mHolderCreator.createViewHolder();
            View view = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
            if (!mList.isEmpty()) holder.onBind(view, mList.get(real), real, mList.size());
            view.setOnClickListener(v -> {
                if (mOnPageClickListener != null) mOnPageClickListener.onPageClick(real);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** The page indicator: one dot (style 0) or dash / rounded bar (other styles) per page. */
    private static class IndicatorView extends View {
        int style = INDICATOR_STYLE_CIRCLE;
        int itemWidth = BannerUtils.dp2px(8f);
        int itemHeight = BannerUtils.dp2px(8f);
        int gap = BannerUtils.dp2px(8f);
        int normalColor = Color.parseColor("#8C18171C");
        int checkedColor = Color.parseColor("#8C6C6D72");
        private int count;
        private int current;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        IndicatorView(Context context) {
            super(context);
        }

        void setCount(int count) {
            this.count = count;
            requestLayout();
            invalidate();
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = count <= 1 ? 0 : count * itemWidth + (count - 1) * gap;
            setMeasuredDimension(w, count <= 1 ? 0 : itemHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count <= 1) return;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? checkedColor : normalColor);
                float left = i * (itemWidth + gap);
                rect.set(left, 0, left + itemWidth, itemHeight);
                // Every style except circle, dash included, is drawn here as a bar with fully
                // rounded ends (corner radius of half the item height). The library draws dash as
                // a plain rectangle and only round rect with rounded corners.
                if (style == INDICATOR_STYLE_CIRCLE) {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(itemWidth, itemHeight) / 2f, paint);
                } else {
                    canvas.drawRoundRect(rect, itemHeight / 2f, itemHeight / 2f, paint);
                }
            }
        }
    }
}
