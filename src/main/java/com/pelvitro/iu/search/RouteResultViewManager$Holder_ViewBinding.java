/*
 * Looks up a route result row's name text and icon by id in the given row view and assigns them to
 * the holder's fields. unbind later sets those fields back to null.
 */
package com.pelvitro.iu.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvitro.iu.R;

public class RouteResultViewManager$Holder_ViewBinding implements Unbinder {
  private RouteResultViewManager.Holder target;

  public RouteResultViewManager$Holder_ViewBinding(RouteResultViewManager.Holder target,
      View source) {
    this.target = target;

    target.routeName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
    target.routeIcon = Utils.findRequiredViewAsType(source, R.id.route_icon, "field 'routeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RouteResultViewManager.Holder target = this.target;
    // Clearing the target reference makes unbind single-use, so a second call fails here instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeName = null;
    target.routeIcon = null;
  }
}
