// Part of the BGAPhotoPicker stand-in: the pages of the two preview activities, one photo each.
package cn.bingoogolapple.photopicker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

final class PhotoPagerAdapter extends PagerAdapter {
    private final List<String> mPhotos;
    private final View.OnClickListener mOnTap;

    PhotoPagerAdapter(List<String> photos, View.OnClickListener onTap) {
        mPhotos = photos;
        mOnTap = onTap;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages are plain ImageViews, so they cannot be pinch-zoomed, unlike the library's
        // zoomable photo pages.
        ImageView iv = new ImageView(container.getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (mOnTap != null) iv.setOnClickListener(mOnTap);
        container.addView(iv, new ViewGroup.LayoutParams(-1, -1));
        Glide.with(container.getContext()).load(mPhotos.get(position)).into(iv);
        return iv;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
