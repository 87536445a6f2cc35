/*
 * Renders each SelectSystemPresenter.SystemItem as a row showing the system name. A click anywhere
 * on the row goes to the item's observer, which hands the system to the presenter. The
 * SerialSubscription holds only the current item's click wiring, so rebinding replaces it and
 * recycling clears it.
 */
package com.pelvitro.iu.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class BusSystemViewManager implements ViewHolderManager {

    @Inject
    public BusSystemViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof SelectSystemPresenter.SystemItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.bus_system_item, parent, false));
    }

    public class Holder extends BaseViewHolder<SelectSystemPresenter.SystemItem> {

        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final TextView name;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.system_name);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            // Without this, a recycled row would keep sending clicks for the system it last
            // showed.
            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(@Nonnull SelectSystemPresenter.SystemItem item) {
            name.setText(item.getSystem().name);
            // Listens on itemView, the whole row, not just the name text; set unsubscribes the
            // previous item's clicks.
            subscription.set(RxView.clicks(itemView).subscribe(item.itemClicked()));
        }
    }
}
