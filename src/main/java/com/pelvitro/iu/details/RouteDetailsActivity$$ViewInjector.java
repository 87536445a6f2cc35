/*
 * Binds RouteDetailsActivity's view fields to views found in a source, and clears them again.
 * inject looks up each required view by resource id through the Finder. It casts the view to the
 * field's type where that type is narrower than View. reset nulls the same ten fields so the
 * activity stops holding the views.
 */
package com.pelvitro.iu.details;

import android.view.View;

import butterknife.ButterKnife;

import com.pelvitro.iu.R;

public class RouteDetailsActivity$$ViewInjector<T extends com.pelvitro.iu.details.RouteDetailsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is missing, so a layout
    // without any one of these ten views breaks binding at once.
    view = finder.findRequiredView(source, R.id.route_details_toolbar, "field 'toolbar'");
    // castView turns the found View into the field's declared type, here a Toolbar, and reports
    // the same field name if the cast fails.
    target.toolbar = finder.castView(view, R.id.route_details_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.route_details_title, "field 'title'");
    target.title = finder.castView(view, R.id.route_details_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.route_details_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.route_details_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.route_etas, "field 'routeEtas'");
    target.routeEtas = finder.castView(view, R.id.route_etas, "field 'routeEtas'");
    view = finder.findRequiredView(source, R.id.route_details_notification, "field 'alert'");
    // alert, scheduleDetails, dragView and emptyView are declared as plain View, so the found view
    // is stored without a cast.
    target.alert = view;
    view = finder.findRequiredView(source, R.id.route_details_schedule, "field 'scheduleDetails'");
    target.scheduleDetails = view;
    view = finder.findRequiredView(source, R.id.interceptable_frame_layout, "field 'interceptableFrameLayout'");
    target.interceptableFrameLayout = finder.castView(view, R.id.interceptable_frame_layout, "field 'interceptableFrameLayout'");
    view = finder.findRequiredView(source, R.id.drag_view, "field 'dragView'");
    target.dragView = view;
    view = finder.findRequiredView(source, R.id.alert_empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.outside_route_etas_container, "field 'outsideRouteEtasContainer'");
    target.outsideRouteEtasContainer = finder.castView(view, R.id.outside_route_etas_container, "field 'outsideRouteEtasContainer'");
  }

  /**
   * A field added to inject must also be nulled here, or the activity keeps a reference to that
   * view after reset.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.title = null;
    target.recyclerView = null;
    target.routeEtas = null;
    target.alert = null;
    target.scheduleDetails = null;
    target.interceptableFrameLayout = null;
    target.dragView = null;
    target.emptyView = null;
    target.outsideRouteEtasContainer = null;
  }
}
