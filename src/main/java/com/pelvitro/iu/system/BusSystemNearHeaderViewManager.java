/*
 * Supplies the row for SelectSystemPresenter.NearHeaderItem, the header above systems close to the
 * rider. The header text is fixed when the view is created, so Holder binds nothing per item.
 */
package com.pelvitro.iu.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class BusSystemNearHeaderViewManager implements ViewHolderManager {

    @Inject
    public BusSystemNearHeaderViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        // The presenter adds at most one of these per list, only when a location is known and some
        // matching system is within range.
        return item instanceof SelectSystemPresenter.NearHeaderItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.system_header_item, parent, false);
        ((TextView) view).setText(R.string.select_system_near_header);
        return new Holder(view);
    }

    public class Holder extends BaseViewHolder<SelectSystemPresenter.NearHeaderItem> {

        public Holder(@Nonnull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(@Nonnull SelectSystemPresenter.NearHeaderItem item) {
        }
    }
}
