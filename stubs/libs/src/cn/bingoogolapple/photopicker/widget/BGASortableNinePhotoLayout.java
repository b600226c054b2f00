// Stand-in for BGAPhotoPicker 2.0.x (cn.bingoogolapple:bga-photopicker):
// cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout - an editable grid of picked photos: each photo
// has a delete badge, an "add" tile follows while fewer than maxItemCount photos are shown, and photos are
// reordered by long-press drag; every action goes to the Delegate.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

public class BGASortableNinePhotoLayout extends RecyclerView {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private static final int COLUMNS = 3;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private ArrayList<String> mData = new ArrayList<>();
    private int mMaxItemCount = 9;
    private boolean mPlusEnable = true;
    private Delegate mDelegate;
    private final PhotoAdapter mAdapter = new PhotoAdapter();

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to RecyclerView. None of the library's own XML attributes are read, so the
     * maximum count starts at 9 and the add tile starts enabled. Both change only through
     * setMaxItemCount and setPlusEnable.
     */
    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setAdapter(mAdapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                if (viewHolder.getItemViewType() == TYPE_ADD) return 0;
                return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder source, @NonNull ViewHolder target) {
                if (target.getItemViewType() == TYPE_ADD) return false;
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                Collections.swap(mData, from, to);
                mAdapter.notifyItemMoved(from, to);
                if (mDelegate != null) mDelegate.onNinePhotoItemExchanged(BGASortableNinePhotoLayout.this, from, to, mData);
                return true;
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(this);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        mData = photos == null ? new ArrayList<String>() : photos;
        mAdapter.notifyDataSetChanged();
    }

    public ArrayList<String> getData() {
        return mData;
    }

    public void addMoreData(ArrayList<String> photos) {
        if (photos == null) return;
        for (String p : photos) {
            if (mData.size() >= mMaxItemCount) break;
            mData.add(p);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void addLastItem(String photo) {
        if (photo != null && mData.size() < mMaxItemCount) {
            mData.add(photo);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()) return;
        mData.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    public int getItemCount() {
        return mData.size();
    }

    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = maxItemCount;
        mAdapter.notifyDataSetChanged();
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    public void setPlusEnable(boolean plusEnable) {
        mPlusEnable = plusEnable;
        mAdapter.notifyDataSetChanged();
    }

    private class PhotoAdapter extends Adapter<ViewHolder> {

        private boolean showAdd() {
            return mPlusEnable && mData.size() < mMaxItemCount;
        }

        @Override
        public int getItemCount() {
            return mData.size() + (showAdd() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position >= mData.size() ? TYPE_ADD : TYPE_PHOTO;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context c = parent.getContext();
            float d = c.getResources().getDisplayMetrics().density;
            int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS
                    : c.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            FrameLayout cell = new FrameLayout(c);
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            int pad = (int) (4 * d);
            cell.setPadding(pad, pad, pad, pad);
            ImageView iv = new ImageView(c);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundColor(Color.LTGRAY);
            cell.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(c);
            badge.setGravity(Gravity.CENTER);
            badge.setTextColor(Color.WHITE);
            if (viewType == TYPE_ADD) {
                badge.setText("+");
                badge.setTextSize(32);
                badge.setTextColor(Color.DKGRAY);
                cell.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                badge.setText("×");
                badge.setBackgroundColor(Color.parseColor("#99000000"));
                int b = (int) (20 * d);
                cell.addView(badge, new FrameLayout.LayoutParams(b, b, Gravity.TOP | Gravity.END));
            }
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView iv = (ImageView) cell.getChildAt(0);
            View badge = cell.getChildAt(1);
            if (holder.getItemViewType() == TYPE_ADD) {
                iv.setImageDrawable(null);
                cell.setOnClickListener(v -> {
                    if (mDelegate != null) mDelegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, holder.getAdapterPosition(), mData);
                });
                return;
            }
            String path = mData.get(position);
            try {
                Glide.with(iv).load(path).into(iv);
            } catch (RuntimeException ignored) {
                // host gone
            }
            cell.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (mDelegate != null && p >= 0 && p < mData.size()) {
                    mDelegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, p, mData.get(p), mData);
                }
            });
            badge.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (mDelegate != null && p >= 0 && p < mData.size()) {
                    mDelegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, p, mData.get(p), mData);
                }
            });
        }
    }
}
