// Stand-in for com.appunite.rx.android.adapter.BaseAdapterItem (appunite's rx helpers, not served
// by a registry).
package com.appunite.rx.android.adapter;

import javax.annotation.Nonnull;

public interface BaseAdapterItem {

    long adapterId();

    boolean matches(@Nonnull BaseAdapterItem item);

    boolean same(@Nonnull BaseAdapterItem item);
}
