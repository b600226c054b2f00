// Stand-in for BGAPhotoPicker 2.0.x (cn.bingoogolapple:bga-photopicker):
// cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity - a grid of the device's images (MediaStore),
// newest first; up to maxChooseCount can be ticked; "完成" returns them (getSelectedPhotos) with RESULT_OK.
// (The camera tile of the library is not part of the stand-in; cameraFileDir is accepted and kept.)
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class BGAPhotoPickerActivity extends AppCompatActivity {

    private static final String EXTRA_CAMERA_FILE_DIR = "EXTRA_CAMERA_FILE_DIR";
    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_PAUSE_ON_SCROLL = "EXTRA_PAUSE_ON_SCROLL";

    private final ArrayList<String> mPhotos = new ArrayList<>();
    private ArrayList<String> mSelected;
    private int mMaxChooseCount;
    private TextView mSubmit;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        public IntentBuilder cameraFileDir(File cameraFileDir) {
            mIntent.putExtra(EXTRA_CAMERA_FILE_DIR, cameraFileDir);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder pauseOnScroll(boolean pauseOnScroll) {
            mIntent.putExtra(EXTRA_PAUSE_ON_SCROLL, pauseOnScroll);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent == null ? null : intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library, which pauses image loading while the grid scrolls when pauseOnScroll
        // is set, that extra and the camera directory are never read here, so images keep loading
        // during scrolls.
        mMaxChooseCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1));
        mSelected = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        if (mSelected == null) mSelected = new ArrayList<>();
        loadPhotos();

        float d = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * d);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("所有图片");
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1f));
        mSubmit = new TextView(this);
        mSubmit.setOnClickListener(v -> {
            if (mSelected.isEmpty()) return;
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, mSelected));
            finish();
        });
        bar.addView(mSubmit);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                int size = getResources().getDisplayMetrics().widthPixels / 4;
                FrameLayout cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                cell.setPadding(2, 2, 2, 2);
                ImageView iv = new ImageView(parent.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(iv, new FrameLayout.LayoutParams(-1, -1));
                TextView check = new TextView(parent.getContext());
                check.setTextColor(Color.WHITE);
                check.setGravity(Gravity.CENTER);
                int b = (int) (22 * d);
                cell.addView(check, new FrameLayout.LayoutParams(b, b, Gravity.TOP | Gravity.END));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FrameLayout cell = (FrameLayout) holder.itemView;
                ImageView iv = (ImageView) cell.getChildAt(0);
                TextView check = (TextView) cell.getChildAt(1);
                String path = mPhotos.get(position);
                Glide.with(iv).load(path).into(iv);
                boolean selected = mSelected.contains(path);
                check.setText(selected ? "✓" : "");
                check.setBackgroundColor(selected ? Color.parseColor("#FF4CAF50") : Color.parseColor("#66000000"));
                cell.setOnClickListener(v -> {
                    if (mSelected.contains(path)) {
                        mSelected.remove(path);
                    } else if (mSelected.size() < mMaxChooseCount) {
                        mSelected.add(path);
                    } else {
                        // With maxChooseCount 1 and one photo already ticked, tapping another only
                        // shows this toast here, while the library unticks the old photo and ticks
                        // the new one.
                        Toast.makeText(BGAPhotoPickerActivity.this, "最多只能选择" + mMaxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    notifyItemChanged(holder.getAdapterPosition());
                    updateSubmit();
                });
            }

            @Override
            public int getItemCount() {
                return mPhotos.size();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);
        updateSubmit();
    }

    private void updateSubmit() {
        mSubmit.setText("完成(" + mSelected.size() + "/" + mMaxChooseCount + ")");
        mSubmit.setEnabled(!mSelected.isEmpty());
    }

    private void loadPhotos() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (c == null) return;
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).length() > 0) mPhotos.add(path);
            }
        } catch (RuntimeException e) {
            // no media provider / no permission: empty grid
        }
    }
}
