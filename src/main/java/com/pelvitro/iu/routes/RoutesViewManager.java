/*
 * Builds the selectable route rows for a SelectRoutesPresenter.RouteItem. Each row shows the route
 * name and a colored marker, plus a switch whose state mirrors the item. Binding joins three
 * streams in one SerialSubscription: user toggles of the switch, clicks on the whole row, and the
 * item's checked state flowing back into the switch. When touch exploration is on, the switch is
 * hidden and the row click is left as the control. The subscription is replaced on each bind and
 * emptied on recycle.
 */
package com.pelvitro.iu.routes;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.appunite.rx.functions.Functions1;
import com.pelvitro.iu.R;
import com.pelvitro.iu.helpers.DrawableTintHelper;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

@SuppressWarnings("WeakerAccess")
public class RoutesViewManager implements ViewHolderManager {

    /**
     * Set both by field injection and by the constructor; it supplies the string used for the
     * switch's accessibility label.
     */
    @Inject
    Resources resources;

    @Inject
    public RoutesViewManager(Resources resources) {
        this.resources = resources;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof SelectRoutesPresenter.RouteItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.route_item, parent, false));
    }

    public class Holder extends BaseViewHolder<SelectRoutesPresenter.RouteItem> {

        @Nonnull
        private final TextView text;
        @Nonnull
        private final SwitchCompat status;
        @Nonnull
        private final View layout;
        @Nonnull
        private final ImageView rect;
        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();

        public Holder(@Nonnull View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.route_name);
            status = (SwitchCompat) itemView.findViewById(R.id.route_switch);
            layout = itemView.findViewById(R.id.route_item_layout);
            rect = (ImageView) itemView.findViewById(R.id.rect);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();

            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(@Nonnull SelectRoutesPresenter.RouteItem item) {
            text.setText(item.getRoute().name);
            // The route name is formatted into the switch label so a screen reader announces which
            // route the switch toggles.
            status.setContentDescription(resources.getString(R.string.accessibility_routes_switch, item.getRoute().name));

            // getSystemService can return null, so the check below tests for null before reading
            // the touch exploration state.
            final AccessibilityManager am = (AccessibilityManager) itemView.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // With touch exploration on, the switch is hidden and the row click is left as the
            // control. Otherwise a recycled row shows the switch again.
            if (am != null && am.isTouchExplorationEnabled()) {
                //touch exploration (screen reader) is enabled
                //hide switch control
                status.setVisibility(View.GONE);
            } else {
                status.setVisibility(View.VISIBLE);
            }

            text.setTextColor(item.getRoute().makeColor());
            // The marker drawable and the name text share the route's color.
            rect.setImageDrawable(DrawableTintHelper.tint(rect.getDrawable(), item.getRoute().makeColor()));

            // checkedChanges emits the current state on subscribe, and skip(1) drops that first
            // emission so that binding alone does not report a switch click.
            subscription.set(Subscriptions.from(
                    RxCompoundButton.checkedChanges(status)
                            .skip(1)
                            .map(new Func1<Boolean, Boolean>() {
                                @Override
                                public Boolean call(Boolean check) {
                                    // The value sent is the opposite of the switch's state when
                                    // the change fires; for example, turning the switch on sends
                                    // false.
                                    return !status.isChecked();
                                }
                            }).subscribe(item.switchClicked()),
                    RxView.clicks(layout)
                            .map(Functions1.toObject())
                            .subscribe(item.itemClicked()),
                    item.getCheckedObservable()
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    // Each value from the item's checked stream is written into
                                    // the switch, so a recycled row shows the state of its new
                                    // item.
                                    status.setChecked(aBoolean);
                                }
                            })
            ));
        }
    }
}
