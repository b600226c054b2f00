// Stand-in for BannerViewPager 2.4.x (com.zhpan:bannerview): com.zhpan.bannerview.holder.ViewHolder - one banner page.
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
