/*
 * Supplies the adapter with rows for stop search results. matches accepts only StopResultItem
 * entries, and createViewHolder inflates the stop row layout without attaching it. Holder.bind
 * shows the stop's name and routes row clicks to the item's observer.
 */
package com.pelvitro.iu.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.appunite.rx.functions.Functions1;
import com.pelvitro.iu.R;
import com.pelvitro.iu.base.BaseRxViewHolder;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class StopResultViewManager implements ViewHolderManager {

    @Inject
    public StopResultViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof StopResultItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent,
                                           @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.search_stop_result_item, parent, false));
    }

    public class Holder extends BaseRxViewHolder<StopResultItem> {

        @BindView(R.id.stop_name) TextView stopName;

        public Holder(@Nonnull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(@Nonnull StopResultItem item) {
            super.bind(item);
            // Added to the base holder's composite subscription, so the click stream is
            // unsubscribed together with that composite. Each Void click is mapped to a plain
            // object for the item's observer.
            compositeSubscription.add(RxView.clicks(itemView)
                    .map(Functions1.<Void>toObject())
                    .subscribe(item.itemClicked()));
            stopName.setText(item.getStop().name);
        }
    }

}
