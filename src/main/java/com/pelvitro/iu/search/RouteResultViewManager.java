/*
 * Supplies the adapter with rows for route search results. matches claims only RouteResultItem
 * entries, and createViewHolder inflates the route row layout without attaching it to the parent.
 * Holder.bind then shows the route's name, tints the icon with the route's color and forwards row
 * clicks to the item's observer.
 */
package com.pelvitro.iu.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.appunite.rx.functions.Functions1;
import com.pelvitro.iu.R;
import com.pelvitro.iu.base.BaseRxViewHolder;
import com.pelvitro.iu.ColoredDrawableHelper;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class RouteResultViewManager implements ViewHolderManager {

    @Inject
    public RouteResultViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof RouteResultItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent,
                                           @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.search_route_result_item, parent, false));
    }

    public class Holder extends BaseRxViewHolder<RouteResultItem> {

        @BindView(R.id.route_icon) ImageView routeIcon;
        @BindView(R.id.route_name) TextView routeName;

        public Holder(@Nonnull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(@Nonnull RouteResultItem item) {
            super.bind(item);
            // The click stream goes into the base holder's composite subscription, so it is
            // released along with that composite. Each Void click event is mapped to a plain
            // object before it reaches the item's observer.
            compositeSubscription.add(RxView.clicks(itemView)
                    .map(Functions1.<Void>toObject())
                    .subscribe(item.itemClicked()));
            routeName.setText(item.getRoute().name);
            routeIcon.setImageDrawable(ColoredDrawableHelper.colorDrawable(item.getRoute().makeColor(), routeIcon.getDrawable()));
        }
    }

}
