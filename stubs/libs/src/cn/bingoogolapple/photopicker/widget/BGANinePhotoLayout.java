// Stand-in for BGAPhotoPicker 2.0.x (cn.bingoogolapple:bga-photopicker):
// cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout - shows up to nine photos (one large photo, or a grid of
// three columns) loaded with Glide; a tap records the clicked item and calls the Delegate.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BGANinePhotoLayout extends FrameLayout {

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private static final int COLUMNS = 3;

    private final GridLayout mGrid;
    private final ImageView mLargeImage;
    private final ArrayList<String> mData = new ArrayList<>();
    private Delegate mDelegate;
    private int mCurrentClickItemPosition;
    private final int mItemSpacing;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to FrameLayout. None of the library's own XML attributes are read, so
     * spacing, column count and the single-photo size are fixed values here.
     */
    public BGANinePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemSpacing = (int) (4 * getResources().getDisplayMetrics().density);
        mGrid = new GridLayout(context);
        mGrid.setColumnCount(COLUMNS);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLargeImage = new ImageView(context);
        mLargeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mLargeImage.setAdjustViewBounds(true);
        mLargeImage.setBackgroundColor(Color.LTGRAY);
        int large = (int) (200 * getResources().getDisplayMetrics().density);
        addView(mLargeImage, new LayoutParams(large, large));
        mLargeImage.setOnClickListener(v -> onItemClick(v, 0));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setData(List<String> photos) {
        mData.clear();
        if (photos != null) {
            for (String p : photos) {
                if (mData.size() == 9) break;
                mData.add(p);
            }
        }
        mGrid.removeAllViews();
        if (mData.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (mData.size() == 1) {
            mGrid.setVisibility(GONE);
            mLargeImage.setVisibility(VISIBLE);
            load(mData.get(0), mLargeImage);
            return;
        }
        mLargeImage.setVisibility(GONE);
        mGrid.setVisibility(VISIBLE);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int size = (width - mItemSpacing * (COLUMNS - 1)) / COLUMNS;
        for (int i = 0; i < mData.size(); i++) {
            final int position = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundColor(Color.LTGRAY);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(0, 0, (i % COLUMNS == COLUMNS - 1) ? 0 : mItemSpacing, mItemSpacing);
            mGrid.addView(iv, lp);
            iv.setOnClickListener(v -> onItemClick(v, position));
            load(mData.get(i), iv);
        }
    }

    public ArrayList<String> getData() {
        return mData;
    }

    public int getItemCount() {
        return mData.size();
    }

    public String getCurrentClickItem() {
        if (mCurrentClickItemPosition < 0 || mCurrentClickItemPosition >= mData.size()) return null;
        return mData.get(mCurrentClickItemPosition);
    }

    public int getCurrentClickItemPosition() {
        return mCurrentClickItemPosition;
    }

    private void onItemClick(View view, int position) {
        mCurrentClickItemPosition = position;
        if (mDelegate != null && position < mData.size()) {
            mDelegate.onClickNinePhotoItem(this, view, position, mData.get(position), mData);
        }
    }

    private void load(String path, ImageView view) {
        try {
            Glide.with(view).load(path).into(view);
        } catch (RuntimeException e) {
            // no activity / destroyed host: leave the placeholder colour
        }
    }
}
