// Stand-in for BGAPhotoPicker 2.0.x (cn.bingoogolapple:bga-photopicker):
// cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity - pages through one or more photos (Glide) with a
// "n/total" title; when a save directory is given, "保存" copies the shown photo into it.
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

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BGAPhotoPreviewActivity extends AppCompatActivity {

    private static final String EXTRA_SAVE_IMG_DIR = "EXTRA_SAVE_IMG_DIR";
    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_PHOTO_PATH = "EXTRA_PHOTO_PATH";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    private ArrayList<String> mPhotos;
    private File mSaveImgDir;
    private ViewPager mPager;
    private TextView mTitle;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        /** Where "保存" puts photos; null hides the button. */
        public IntentBuilder saveImgDir(File saveImgDir) {
            mIntent.putExtra(EXTRA_SAVE_IMG_DIR, saveImgDir);
            return this;
        }

        public IntentBuilder previewPhoto(String photoPath) {
            mIntent.putExtra(EXTRA_PHOTO_PATH, photoPath);
            return this;
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mSaveImgDir = (File) intent.getSerializableExtra(EXTRA_SAVE_IMG_DIR);
        mPhotos = intent.getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
            String single = intent.getStringExtra(EXTRA_PHOTO_PATH);
            if (single != null) mPhotos.add(single);
        }
        int current = Math.max(0, Math.min(intent.getIntExtra(EXTRA_CURRENT_POSITION, 0), mPhotos.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(this);
        mPager.setId(View.generateViewId());
        root.addView(mPager, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, -2, 1f));
        if (mSaveImgDir != null) {
            TextView save = new TextView(this);
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setOnClickListener(v -> savePhoto(mPhotos.get(mPager.getCurrentItem())));
            bar.addView(save);
        }
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        setContentView(root);

        // A tap on any page closes the preview in this stub, whereas the library's preview
        // activity shows or hides its title bar on a tap instead of finishing.
        mPager.setAdapter(new PhotoPagerAdapter(mPhotos, v -> finish()));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        mPager.setCurrentItem(current, false);
        updateTitle();
    }

    private void updateTitle() {
        mTitle.setText(mPhotos.isEmpty() ? "" : (mPager.getCurrentItem() + 1) + "/" + mPhotos.size());
    }

    private void savePhoto(final String path) {
        new Thread(() -> {
            boolean ok = false;
            File target = null;
            try {
                File source = new File(path);
                if (!source.exists()) source = Glide.with(getApplicationContext()).asFile().load(path).submit().get();
                if (!mSaveImgDir.exists()) mSaveImgDir.mkdirs();
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (name.isEmpty() || name.contains("?")) name = Integer.toHexString(path.hashCode()) + ".png";
                target = new File(mSaveImgDir, name);
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean saved = ok;
            final File file = target;
            runOnUiThread(() -> Toast.makeText(this, saved ? "已保存到 " + file.getParent() : "保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
