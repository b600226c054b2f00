package app.injector.welcome;

import android.view.View;
import android.widget.ImageView;

import com.altetia.bj.etown.R;

import i.u.a.e.b;

/**
 * Binds each Integer as a drawable resource id into the banner_image view.
 */
public class BannerHolder implements b<Integer> {
    @Override
    public void b(View view, Integer data, int position, int size) {
        ((ImageView) view.findViewById(R.id.banner_image)).setImageResource(data);
    }

    @Override
    public int a() {
        return R.layout.item_photo_view;
    }
}
