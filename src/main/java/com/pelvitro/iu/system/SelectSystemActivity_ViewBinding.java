/*
 * Assigns the activity's views to its fields. The one-argument constructor searches the window's
 * decor view. The two-argument constructor looks up each of the nine ids in the given view and
 * stores the result in the matching field, failing if a required view is missing or has the wrong
 * type. unbind nulls all nine fields once and throws if it is called again.
 */
package com.pelvitro.iu.system;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvitro.iu.R;

public class SelectSystemActivity_ViewBinding implements Unbinder {
  private SelectSystemActivity target;

  public SelectSystemActivity_ViewBinding(SelectSystemActivity target) {
    // The decor view is the window's root, so every view added by setContentView can be found
    // below it.
    this(target, target.getWindow().getDecorView());
  }

  public SelectSystemActivity_ViewBinding(SelectSystemActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.system_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Fields typed as plain View need no cast, so findRequiredView is called without a class
    // argument.
    target.searchIcon = Utils.findRequiredView(source, R.id.select_system_search_icon, "field 'searchIcon'");
    target.defaultLayout = Utils.findRequiredView(source, R.id.select_system_default_layout, "field 'defaultLayout'");
    target.searchText = Utils.findRequiredViewAsType(source, R.id.select_system_search_text, "field 'searchText'", AppCompatEditText.class);
    target.cancelSearch = Utils.findRequiredView(source, R.id.select_system_search_cancel, "field 'cancelSearch'");
    target.emptyView = Utils.findRequiredView(source, R.id.select_system_empty_view, "field 'emptyView'");
    target.emptySystemImage = Utils.findRequiredViewAsType(source, R.id.select_system_empty_image, "field 'emptySystemImage'", ImageView.class);
    target.searchLayout = Utils.findRequiredView(source, R.id.select_system_search_layout, "field 'searchLayout'");
  }

  @Override
  public void unbind() {
    SelectSystemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.searchIcon = null;
    target.defaultLayout = null;
    target.searchText = null;
    target.cancelSearch = null;
    target.emptyView = null;
    target.emptySystemImage = null;
    target.searchLayout = null;
  }
}
