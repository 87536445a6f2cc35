/*
 * Supplies alert rows to an adapter: matches claims only AlertsPresenter.AlertItem entries,
 * createViewHolder inflates the alert row layout, and each Holder binds one item by filling its
 * texts and subscribing to that item's observables. Every subscription made in one bind is grouped
 * into a single SerialSubscription, so a later bind or recycling cancels the previous item's
 * streams. Row and checkbox clicks report the checked state back through the item's checkbox
 * observer, while the item's delete-mode and checked streams drive the checkbox, the dot and
 * whether the row is clickable.
 */
package com.pelvitro.iu.alerts;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;
import com.pelvitro.iu.model.Route;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class AlertsViewManager implements ViewHolderManager {

    @Inject
    public AlertsViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof AlertsPresenter.AlertItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup viewGroup, @Nonnull LayoutInflater layoutInflater) {
        // Passing false leaves attaching the row to the adapter rather than to the parent at
        // inflation time.
        View layout = layoutInflater.inflate(R.layout.alerts_stops_item, viewGroup, false);
        return new Holder(layout);
    }

    public class Holder extends ViewHolderManager.BaseViewHolder<AlertsPresenter.AlertItem> {

        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final View layout;
        @Nonnull
        private final TextView nameText;
        @Nonnull
        private final TextView routesText;
        @Nonnull
        private final TextView alertTimeText;
        @Nonnull
        private final TextView nextBusText;
        @Nonnull
        private final CheckBox checkBox;
        @Nonnull
        private final View dotView;

        public Holder(@Nonnull View layout) {
            super(layout);
            this.layout = layout;
            nameText = (TextView) layout.findViewById(R.id.stop_name);
            routesText = (TextView) layout.findViewById(R.id.stop_routes);
            alertTimeText = (TextView) layout.findViewById(R.id.stop_alert_time);
            nextBusText = (TextView) layout.findViewById(R.id.stop_next_bus_time);
            checkBox = (CheckBox) layout.findViewById(R.id.stop_checkbox);
            dotView = layout.findViewById(R.id.dot_view);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            // Swapping in an empty subscription unsubscribes the streams of the previously bound
            // item, so a recycled row stops receiving its updates.
            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(@Nonnull final AlertsPresenter.AlertItem alertItem) {
            nameText.setText(alertItem.getStop().name);
            Route route = alertItem.getRoute();
            // The route colour is inserted after "#" as hex text, so a colour of "FF0000" and name
            // "12" render "12" in red.
            routesText.setText(Html.fromHtml("<font color=\"#" + route.color + "\">" + route.name + "</font>"));
            alertTimeText.setText(alertItem.getAlertTime());
            // Setting the group here also cancels whatever an earlier bind left running on this
            // reused holder.
            subscription.set(Subscriptions.from(
                    alertItem.getNextBusObservable().subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            nextBusText.setText(itemView.getResources().getString(R.string.alerts_next_bus_text, integer));
                        }
                    }),
                    RxView.clicks(layout).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // A row click toggles the box only while the checkbox is shown, which
                            // happens in delete mode; outside it the click does nothing.
                            if (checkBox.getVisibility() == View.VISIBLE) {
                                checkBox.setChecked(!checkBox.isChecked());
                                // The state reported is the one after the toggle above.
                                alertItem.getCheckboxClickObserver().onNext(checkBox.isChecked());
                            }
                        }
                    }),
                    alertItem.getDeleteModeObservable().subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean flag) {
                            checkBox.setVisibility(flag ? View.VISIBLE : View.GONE);
                            // Clickability follows delete mode, so the row only takes clicks while
                            // selection is possible.
                            layout.setClickable(flag);
                            dotView.setVisibility(flag ? View.GONE : View.VISIBLE);
                        }
                    }),
                    RxView.clicks(checkBox).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // The checkbox has already toggled itself on this click, so its
                            // current state is reported without flipping it again.
                            alertItem.getCheckboxClickObserver().onNext(checkBox.isChecked());
                        }
                    }),
                    alertItem.isItemChecked().subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean flag) {
                            // Keeps the box in step with the item's checked state, for example
                            // after a saved selection is restored or cleared.
                            checkBox.setChecked(flag);
                        }
                    })
            ));
        }

    }

}
