/*
 * Finds the list, refresh layout and title view of SearchLocalDevActivity under a root view and
 * stores them in its fields, with no click handlers. unbind nulls those fields and may run only
 * once.
 */
package com.garlaza.dvrapp.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.widget.titleView.TitleView;
import com.garlaza.dvrapp.R;

public class SearchLocalDevActivity_ViewBinding implements Unbinder {
  private SearchLocalDevActivity target;

  public SearchLocalDevActivity_ViewBinding(SearchLocalDevActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each id must exist under source with the given type, or the lookup throws and names the field.
   */
  public SearchLocalDevActivity_ViewBinding(SearchLocalDevActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_dev, "field 'mRecyclerView'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
  }

  @Override
  public void unbind() {
    SearchLocalDevActivity target = this.target;
    // Clearing target first makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.srl = null;
    target.titleView = null;
  }
}
