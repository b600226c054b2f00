/*
 * Banner page holder that shows one drawable resource per page, using the layout and image view
 * named by the resource ids below.
 */
package app.injector.welcome;

import android.view.View;
import android.widget.ImageView;

import com.altetia.bj.etown.R;

import com.zhpan.bannerview.holder.ViewHolder;

public class BannerHolder implements ViewHolder<Integer> {
    /**
     * data is unboxed to an int resource id, so a null entry throws a NullPointerException. The
     * view must contain an ImageView with id banner_image.
     */
    @Override
    public void onBind(View view, Integer data, int position, int size) {
        ((ImageView) view.findViewById(R.id.banner_image)).setImageResource(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_photo_view;
    }
}
