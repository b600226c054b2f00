// Stand-in for BannerViewPager 2.4.x (com.zhpan:bannerview): com.zhpan.bannerview.holder.HolderCreator.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
