/*
 * Looks up the backup screen's refresh layout, grid, edit bar and title view by id and stores them
 * in the fragment's fields, then nulls those fields on unbind.
 */
package com.garlaza.dvrapp.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.widget.titleView.TitleView;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.widget.EditView;

public class BackupFilesFragment_ViewBinding implements Unbinder {
  private BackupFilesFragment target;

  public BackupFilesFragment_ViewBinding(BackupFilesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type, so binding fails at once instead of later.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditView = Utils.findRequiredViewAsType(source, R.id.editView, "field 'mEditView'", EditView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
  }

  @Override
  public void unbind() {
    BackupFilesFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.mRecyclerView = null;
    target.mEditView = null;
    target.titleView = null;
  }
}
