/*
 * Looks up the stop result row's name text by id in the given row view and stores it in the
 * holder. unbind sets it back to null.
 */
package com.pelvitro.iu.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvitro.iu.R;

public class StopResultViewManager$Holder_ViewBinding implements Unbinder {
  private StopResultViewManager.Holder target;

  public StopResultViewManager$Holder_ViewBinding(StopResultViewManager.Holder target,
      View source) {
    this.target = target;

    target.stopName = Utils.findRequiredViewAsType(source, R.id.stop_name, "field 'stopName'", TextView.class);
  }

  @Override
  public void unbind() {
    StopResultViewManager.Holder target = this.target;
    // Only the first unbind gets past this check, because the target reference is cleared just
    // after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stopName = null;
  }
}
