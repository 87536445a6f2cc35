// Stand-in for com.appunite.rx.android.adapter.ViewHolderManager (appunite's rx helpers, not
// served by a registry): only the members this app calls.
package com.appunite.rx.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.annotation.Nonnull;

/**
 * Makes the rows of the items it matches, for UniversalAdapter.
 */
public interface ViewHolderManager {

    boolean matches(@Nonnull BaseAdapterItem item);

    @Nonnull
    BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater);

    abstract class BaseViewHolder<T extends BaseAdapterItem> extends RecyclerView.ViewHolder {

        public BaseViewHolder(@Nonnull View itemView) {
            super(itemView);
        }

        public abstract void bind(@Nonnull T item);

        public void onViewRecycled() {
        }
    }
}
