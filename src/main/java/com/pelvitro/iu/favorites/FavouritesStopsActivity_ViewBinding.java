/*
 * Looks up each of the activity's bound views by id under a root view, failing through Utils when
 * a required view is missing or has the wrong type, and unbind later clears those same fields.
 */
package com.pelvitro.iu.favorites;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvitro.iu.R;

public class FavouritesStopsActivity_ViewBinding implements Unbinder {
  private FavouritesStopsActivity target;

  public FavouritesStopsActivity_ViewBinding(FavouritesStopsActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FavouritesStopsActivity_ViewBinding(FavouritesStopsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.removeIcon = Utils.findRequiredView(source, R.id.remove_icon, "field 'removeIcon'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.deleteButton = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_txt, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    FavouritesStopsActivity target = this.target;
    // A second unbind throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.removeIcon = null;
    target.titleText = null;
    target.deleteButton = null;
    target.emptyView = null;
  }
}
