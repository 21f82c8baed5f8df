/*
 * Butter Knife binding for DvrFragment: the constructor finds srl, recycler and titleView by id in
 * the inflated view and stores them in the fragment's fields, throwing if a required view is
 * missing, and unbind sets them back to null.
 */
package com.garlaza.dvrapp.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.widget.titleView.TitleView;
import com.garlaza.dvrapp.R;

public class DvrFragment_ViewBinding implements Unbinder {
  private DvrFragment target;

  public DvrFragment_ViewBinding(DvrFragment target, View source) {
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
  }

  @Override
  public void unbind() {
    DvrFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.recycler = null;
    target.titleView = null;
  }
}
