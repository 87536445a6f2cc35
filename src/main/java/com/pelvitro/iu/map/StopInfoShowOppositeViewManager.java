/*
 * Builds and binds the list row for a MapPresenter.OppositeStopItem. matches picks the item by
 * type, createViewHolder inflates the row, and Holder wires its button. On each bind, the button's
 * clicks are mapped to the item's buddy id and sent to the item's observer. The SerialSubscription
 * holds that one wiring, so rebinding or recycling drops the previous item's subscription before
 * another takes over.
 */
package com.pelvitro.iu.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

/**
 * A button that sends the opposite stop's id.
 */
public class StopInfoShowOppositeViewManager implements ViewHolderManager {

    @Inject
    StopInfoShowOppositeViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof MapPresenter.OppositeStopItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.stop_info_opposite_item, parent, false));
    }

    public class Holder extends BaseViewHolder<MapPresenter.OppositeStopItem> {

        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final View button;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.show_opposite_button);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            // Setting an empty subscription ends the click stream, so a recycled row no longer
            // sends the old item's id.
            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(@Nonnull final MapPresenter.OppositeStopItem item) {
            subscription.set(RxView.clicks(button)
                    .map(new Func1<Void, Integer>() {
                        @Override
                        public Integer call(Void aVoid) {
                            // Reads the id from the item captured at bind time, so each click
                            // sends the id of the item shown now.
                            return item.getBuddyId();
                        }
                    })
                    .subscribe(item.getObserver()));
        }
    }
}
