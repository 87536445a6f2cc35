package com.pelvitro.iu.alert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class AlertMessageViewManager implements ViewHolderManager {

    @Inject
    public AlertMessageViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof AlertChoosePresenter.MessageItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.alert_message_item, parent, false));
    }

    public class Holder extends BaseViewHolder<AlertChoosePresenter.MessageItem> {

        @Nonnull
        private final TextView text;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.alert_message_text);
        }

        @Override
        public void bind(@Nonnull AlertChoosePresenter.MessageItem item) {
            text.setText(item.getText());
        }
    }
}
