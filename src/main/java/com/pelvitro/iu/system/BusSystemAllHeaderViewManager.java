/*
 * Supplies the row for SelectSystemPresenter.AllHeaderItem, the header above the full system list.
 * The header text is fixed when the view is created, so Holder binds nothing per item.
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

public class BusSystemAllHeaderViewManager implements ViewHolderManager {

    @Inject
    public BusSystemAllHeaderViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        // The presenter adds at most one of these per list, only when a location is known and some
        // system matches.
        return item instanceof SelectSystemPresenter.AllHeaderItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.system_header_item, parent, false);
        ((TextView) view).setText(R.string.select_system_all_header);
        return new Holder(view);
    }

    public class Holder extends BaseViewHolder<SelectSystemPresenter.AllHeaderItem> {

        public Holder(@Nonnull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(@Nonnull SelectSystemPresenter.AllHeaderItem item) {
        }
    }
}
