// Stand-in for BGAPhotoPicker 2.0.x (cn.bingoogolapple:bga-photopicker):
// cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity - pages through picked photos; "选择" ticks
// or unticks the shown photo (at most maxChooseCount); "完成" returns the ticked photos with RESULT_OK, back
// returns them with RESULT_CANCELED (getSelectedPhotos reads both).
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;


import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends AppCompatActivity {

    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    private static final String EXTRA_IS_FROM_TAKE_PHOTO = "EXTRA_IS_FROM_TAKE_PHOTO";

    private ArrayList<String> mPreviewPhotos;
    private ArrayList<String> mSelected;
    private int mMaxChooseCount;
    private boolean mIsFromTakePhoto;
    private ViewPager mPager;
    private TextView mTitle;
    private TextView mChoose;
    private TextView mSubmit;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            mIntent.putExtra(EXTRA_IS_FROM_TAKE_PHOTO, isFromTakePhoto);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent == null ? null : intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    public static boolean getIsFromTakePhoto(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_IS_FROM_TAKE_PHOTO, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMaxChooseCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1));
        mIsFromTakePhoto = intent.getBooleanExtra(EXTRA_IS_FROM_TAKE_PHOTO, false);
        mSelected = intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        if (mSelected == null) mSelected = new ArrayList<>();
        mPreviewPhotos = intent.getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (mPreviewPhotos == null) mPreviewPhotos = new ArrayList<>(mSelected);
        else mPreviewPhotos = new ArrayList<>(mPreviewPhotos);
        int current = Math.max(0, Math.min(intent.getIntExtra(EXTRA_CURRENT_POSITION, 0), mPreviewPhotos.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(this);
        mPager.setId(View.generateViewId());
        root.addView(mPager, new FrameLayout.LayoutParams(-1, -1));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout top = new LinearLayout(this);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        top.addView(mTitle, new LinearLayout.LayoutParams(0, -2, 1f));
        mSubmit = new TextView(this);
        mSubmit.setTextColor(Color.WHITE);
        // Done answers RESULT_OK even with nothing ticked; the library disables this button while
        // no photo is ticked, unless the photo comes from the camera.
        mSubmit.setOnClickListener(v -> finishWith(RESULT_OK));
        top.addView(mSubmit);
        root.addView(top, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        mChoose = new TextView(this);
        mChoose.setTextColor(Color.WHITE);
        mChoose.setPadding(pad, pad, pad, pad);
        mChoose.setOnClickListener(v -> toggleCurrent());
        root.addView(mChoose, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        if (mIsFromTakePhoto) mChoose.setVisibility(View.GONE);
        setContentView(root);

        mPager.setAdapter(new PhotoPagerAdapter(mPreviewPhotos, null));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateViews();
            }
        });
        mPager.setCurrentItem(current, false);
        updateViews();
    }

    private void toggleCurrent() {
        if (mPreviewPhotos.isEmpty()) return;
        String path = mPreviewPhotos.get(mPager.getCurrentItem());
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMaxChooseCount) {
            mSelected.add(path);
        } else {
            Toast.makeText(this, "最多只能选择" + mMaxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        updateViews();
    }

    private void updateViews() {
        int position = mPager.getCurrentItem();
        mTitle.setText(mPreviewPhotos.isEmpty() ? "" : (position + 1) + "/" + mPreviewPhotos.size());
        boolean selected = !mPreviewPhotos.isEmpty() && mSelected.contains(mPreviewPhotos.get(position));
        mChoose.setText(selected ? "✓ 选择" : "○ 选择");
        mSubmit.setText(mIsFromTakePhoto ? "完成" : "完成(" + mSelected.size() + "/" + mMaxChooseCount + ")");
    }

    private void finishWith(int resultCode) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, mSelected);
        data.putExtra(EXTRA_IS_FROM_TAKE_PHOTO, mIsFromTakePhoto);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED);
    }
}
