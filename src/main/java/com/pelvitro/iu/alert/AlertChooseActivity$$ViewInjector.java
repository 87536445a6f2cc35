/*
 * ButterKnife view binder for AlertChooseActivity. inject looks up each required view by id in the
 * source and casts it into the matching field, and reset sets all five fields back to null.
 */
package com.pelvitro.iu.alert;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelvitro.iu.R;

public class AlertChooseActivity$$ViewInjector<T extends com.pelvitro.iu.alert.AlertChooseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the field description, when the id is absent from the
    // source, so each of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.system_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.system_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.alert_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.alert_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.alert_choose_title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.alert_choose_title, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.alert_empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.alert_empty_text, "field 'emptyText'");
    // emptyView is a plain View field, so it is assigned with no cast.
    view = finder.findRequiredView(source, R.id.alert_empty_view, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.titleText = null;
    target.emptyText = null;
    target.emptyView = null;
  }
}
