/*
 * Butter Knife binding for PushHistoryFragment: the constructor finds the list, the refresh layout
 * and the title, the last under id tv_title, and stores them in the fragment's fields. unbind sets
 * them to null, and queryAlarmList's handler reads a null srl as a sign that the view is gone.
 */
package com.garlaza.dvrapp.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.widget.titleView.TitleView;
import com.garlaza.dvrapp.R;

public class PushHistoryFragment_ViewBinding implements Unbinder {
  private PushHistoryFragment target;

  public PushHistoryFragment_ViewBinding(PushHistoryFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TitleView.class);
  }

  @Override
  public void unbind() {
    PushHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.srl = null;
    target.titleView = null;
  }
}
