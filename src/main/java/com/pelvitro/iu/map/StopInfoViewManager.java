/*
 * Builds the route rows of the stop info list for a MapPresenter.StopInfoItem, showing the route
 * name, the arrival times and a colored marker. The visible text stays short, while the content
 * descriptions give screen readers the full route name and a spoken version of the times built by
 * generateContentDescriptionForEta.
 */
package com.pelvitro.iu.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;
import com.pelvitro.iu.helpers.BuildConfigUtils;
import com.pelvitro.iu.ColoredDrawableHelper;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public class StopInfoViewManager implements ViewHolderManager {

    @Inject
    StopInfoViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof MapPresenter.StopInfoItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.stop_info_item, parent, false));
    }

    public class Holder extends BaseViewHolder<MapPresenter.StopInfoItem> {
        @Nonnull
        private final TextView routeName;
        @Nonnull
        private final TextView routeInfo;
        @Nonnull
        private final ImageView rect;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            routeName = (TextView) itemView.findViewById(R.id.route_name);
            routeInfo = (TextView) itemView.findViewById(R.id.route_info);
            rect = (ImageView) itemView.findViewById(R.id.rect);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
        }

        @Override
        public void bind(@Nonnull MapPresenter.StopInfoItem item) {
            // With the build flags as set, isLagunaBeachApp is false, so the short route name is
            // the one shown.
            routeName.setText(
                    BuildConfigUtils.isLagunaBeachApp()
                            ? item.getRouteName()
                            : item.getRouteShortName()
            );
            // The full route name is always the spoken label, even when the short name is
            // displayed.
            routeName.setContentDescription(item.getRouteName());
            routeInfo.setText(item.getTimes());
            // Screen readers get the expanded sentence instead of the raw times text.
            routeInfo.setContentDescription(generateContentDescriptionForEta(item.getTimes()));
            routeName.setTextColor(item.makeColor());
            // The item's color is applied to both the name text and the marker drawable.
            rect.setImageDrawable(ColoredDrawableHelper.colorDrawable(item.makeColor(), rect.getDrawable()));
        }

        /**
         * The spoken text is built by stripping units and commas, splitting on spaces and reading
         * dashes as "to"; for example "2-4 min" becomes "2-4 ", splits to "2-4" and yields "Times
         * to arrive: 2 to 4 minutes, ".
         */
        private String generateContentDescriptionForEta(String etaText) {
            //remove the "min" units
            etaText = etaText.replace("min", "");

            //remove any commas
            etaText = etaText.replace(",", "");

            //split string by spaces
            final String[] etas = etaText.split(" ");

            //use a temporary list of Strings to hold our updated ETAs for TTS
            final ArrayList<String> etaList = new ArrayList<>();

            //build up the etaList, reading ranges like "x-y" as "x to y"
            for (String eta : etas) {
                etaList.add(eta.replace("-", " to "));
            }

            final StringBuilder builder = new StringBuilder("Times to arrive: ");

            for (String eta : etaList) {
                builder.append(eta);
                // Every entry, the last one included, gets the unit followed by a comma and a
                // space.
                builder.append(" minutes, ");
            }

            return builder.toString();
        }
    }
}
