/*
 * Binds the activity's five view fields to views found by id under a root view, and sets them back
 * to null on unbind. Butter Knife's findRequiredViewAsType throws if a view is missing or has the
 * wrong type.
 */
package com.garlaza.dvrapp.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.widget.titleView.TitleView;
import com.haibin.calendarview.CalendarView;
import com.garlaza.dvrapp.R;

public class SelectTimeActivity_ViewBinding implements Unbinder {
  private SelectTimeActivity target;

  public SelectTimeActivity_ViewBinding(SelectTimeActivity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectTimeActivity_ViewBinding(SelectTimeActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timepicker, "field 'timePicker'", TimePicker.class);
  }

  @Override
  public void unbind() {
    SelectTimeActivity target = this.target;
    // Throws on a second unbind, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.calendarView = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.timePicker = null;
  }
}
