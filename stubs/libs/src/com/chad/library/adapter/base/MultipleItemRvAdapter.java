// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.github.CymChad): com.chad.library.adapter.base.MultipleItemRvAdapter.
// Rows are laid out and bound by the BaseItemProvider registered for their view type.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected SparseArray<BaseItemProvider> mItemProviders;
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    /** Call from the subclass constructor: registers the providers and their layouts. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
        for (int i = 0; i < mItemProviders.size(); i++) {
            int key = mItemProviders.keyAt(i);
            addItemType(key, mItemProviders.get(key).layout());
        }
    }

    /** The view type of an entity; a provider with that viewType() binds it. */
    protected abstract int getViewType(T t);

    /** Registers the providers through mProviderDelegate.registerProvider. */
    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(getItem(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(@NonNull V helper, T item) {
        BaseItemProvider provider = mItemProviders.get(helper.getItemViewType());
        if (provider == null) return;
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onItemViewClick(View v, V holder, int position) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, v, position);
            return;
        }
        BaseItemProvider provider = mItemProviders.get(holder.getItemViewType());
        if (provider != null) {
            provider.mContext = v.getContext();
            provider.onClick(holder, getItem(position), position);
        }
    }
}
