/*
 * Supplies the adapter row shown for a MapPresenter.EmptyItem. It claims that item type, inflates
 * the empty stop-info layout, and on bind tints a fixed empty-stop icon with the item's system
 * color. The holder keeps no subscriptions, so recycling needs no cleanup of its own.
 */
package com.pelvitro.iu.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;
import com.pelvitro.iu.helpers.VectorHelperKt;

import javax.annotation.Nonnull;
import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public class EmptyViewManager implements ViewHolderManager {

    @Inject
    EmptyViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Matching is by runtime type only, so any EmptyItem, whatever its fields, is routed to
        // this manager.
        return baseAdapterItem instanceof MapPresenter.EmptyItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.stop_info_empty_item, parent, false));
    }

    public class Holder extends BaseViewHolder<MapPresenter.EmptyItem> {

        @Nonnull
        private final ImageView image;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();

        }

        @Override
        public void bind(@Nonnull MapPresenter.EmptyItem item) {
            // The tint is read from the item on every bind, so a recycled holder picks up the new
            // item's color.
            VectorHelperKt.changeImageColor(itemView.getContext(), image, R.drawable.ic_empty_stop, item.getSystemColor());

        }
    }
}
