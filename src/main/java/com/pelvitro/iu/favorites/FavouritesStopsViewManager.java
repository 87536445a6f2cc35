/*
 * Supplies rows for FavouritesStopsPresenter.StopItem entries: createViewHolder inflates the
 * favourite stop layout and each Holder binds one stop, showing its name and HTML route text and
 * subscribing to that item's streams. All subscriptions from one bind sit together in a single
 * SerialSubscription, so a later bind or recycling unsubscribes them. Row clicks and checkbox
 * clicks go straight to the item's observers, while the item's delete-mode and checked streams
 * control the checkbox and the dot.
 */
package com.pelvitro.iu.favorites;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class FavouritesStopsViewManager implements ViewHolderManager {

    @Inject
    public FavouritesStopsViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof FavouritesStopsPresenter.StopItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup viewGroup, @Nonnull LayoutInflater layoutInflater) {
        View layout = layoutInflater.inflate(R.layout.favourite_stops_item, viewGroup, false);
        return new Holder(layout);
    }

    public class Holder extends ViewHolderManager.BaseViewHolder<FavouritesStopsPresenter.StopItem> {

        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final View layout;
        @Nonnull
        private final TextView nameText;
        @Nonnull
        private final TextView routesText;
        @Nonnull
        private final CheckBox checkBox;
        @Nonnull
        private final View dotView;

        public Holder(@Nonnull View layout) {
            super(layout);
            this.layout = layout;
            nameText = (TextView) layout.findViewById(R.id.stop_name);
            routesText = (TextView) layout.findViewById(R.id.stop_routes);
            checkBox = (CheckBox) layout.findViewById(R.id.stop_checkbox);
            dotView = layout.findViewById(R.id.dot_view);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            // Replacing with an empty subscription unsubscribes the previous item's streams, so a
            // recycled row no longer reacts to them.
            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(@Nonnull final FavouritesStopsPresenter.StopItem stopItem) {
            nameText.setText(stopItem.getStop().name);
            // The route text is HTML markup from the item and is parsed before display.
            routesText.setText(Html.fromHtml(stopItem.getStopRoutes()));
            subscription.set(Subscriptions.from(
                    RxView.clicks(layout).subscribe(stopItem.itemClicked()),
                    stopItem.getDeleteModeObservable().subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean flag) {
                            checkBox.setVisibility(flag ? View.VISIBLE : View.GONE);
                            dotView.setVisibility(flag ? View.GONE : View.VISIBLE);
                        }
                    }),
                    RxView.clicks(checkBox).subscribe(stopItem.getCheckboxClickObserver()),
                    stopItem.isItemChecked().subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean flag) {
                            // Keeps the box matching the item's checked state, such as after a
                            // restored or cleared selection.
                            checkBox.setChecked(flag);
                        }
                    })
            ));
        }

    }

}
