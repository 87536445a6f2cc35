/*
 * Supplies the list cells for announcement items in an adapter built from ViewHolderManager
 * instances. matches claims only AnnouncementItem objects, createViewHolder inflates one
 * announcements_item row, and Holder.bind writes the announcement's title and HTML message into
 * it. Links found in the message are made clickable, and each click is handed back to the item
 * rather than opened here.
 */
package com.pelvitro.iu.announcements;

import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class AnnouncementsViewManager implements ViewHolderManager {

    @Inject
    public AnnouncementsViewManager() {
    }

    /**
     * The adapter asks each manager whether it handles an item; any other item type has to be
     * claimed by a different manager.
     */
    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return (item instanceof AnnouncementsPresenter.AnnouncementItem);
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        // Passing the parent with attachToRoot false gives the row its layout params but leaves
        // adding it to the list to the adapter.
        return new Holder(inflater.inflate(R.layout.announcements_item, parent, false));
    }

    /**
     * The three views are looked up once when the holder is created, so every later bind only sets
     * content.
     */
    public class Holder extends BaseViewHolder<AnnouncementsPresenter.AnnouncementItem> {

        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final TextView title;
        @Nonnull
        private final TextView body;
        @Nonnull
        private final View layout;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            this.title = ButterKnife.findById(itemView, R.id.announcement_title);
            this.body = ButterKnife.findById(itemView, R.id.announcement_body);
            this.layout = ButterKnife.findById(itemView, R.id.announcement_item_layout);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();

            // Setting an empty subscription unsubscribes whatever the SerialSubscription held
            // before the holder is reused for another item.
            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(@Nonnull final AnnouncementsPresenter.AnnouncementItem item) {
            title.setText(item.getAnnouncement().title());
            // Html.fromHtml parses the message as HTML, so tags in it show as formatting instead
            // of literal text.
            body.setText(Html.fromHtml(item.getAnnouncement().message()));

            // Linkify.ALL scans the already set body text for web, email, phone and map addresses.
            // The listener passes every clicked URL to item.onLinkClicked and returns true, which
            // marks the click as handled so BetterLinkMovementMethod does not open the link
            // itself.
            BetterLinkMovementMethod.linkify(Linkify.ALL, body).setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
                @Override
                public boolean onClick(TextView tv, String url) {
                    item.onLinkClicked(url);

                    return true;
                }
            });
        }
    }
}
