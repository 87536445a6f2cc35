package com.pelvitro.iu.base;

import android.view.View;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;

import javax.annotation.Nonnull;

import butterknife.ButterKnife;
import rx.subscriptions.CompositeSubscription;

/**
 * A holder whose views ButterKnife binds; what a bind subscribes goes into compositeSubscription,
 * cleared when the holder is bound again or recycled.
 */
public abstract class BaseRxViewHolder<T extends BaseAdapterItem> extends ViewHolderManager.BaseViewHolder<T> {

    @Nonnull
    protected final CompositeSubscription compositeSubscription = new CompositeSubscription();

    public BaseRxViewHolder(@Nonnull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(@Nonnull T item) {
        compositeSubscription.clear();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        compositeSubscription.clear();
    }
}
