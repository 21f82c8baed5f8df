/*
 * Binds a ModifyDeviceActivity to the views in its layout. The constructor looks up each view by
 * resource id, checks that it has the declared widget type and stores it in the matching activity
 * field. It also routes clicks on the stream row and the save button to the activity's
 * onViewClicked. A later call to unbind nulls those fields and detaches both listeners, so it must
 * follow construction and may run only once.
 */
package com.garlaza.dvrapp.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.widget.titleView.TitleView;
import com.garlaza.dvrapp.R;

/**
 * Holds the activity plus the two clickable views, so that their listeners can still be removed
 * after the activity's own fields are cleared; a null target means the bindings were already
 * cleared.
 */
public class ModifyDeviceActivity_ViewBinding implements Unbinder {
  private ModifyDeviceActivity target;

  /**
   * Kept apart from target.tvStream because unbind nulls the activity's copy before it detaches
   * the listener.
   */
  private View tvStream;

  private View btSave;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the first required lookup fails.
   */
  public ModifyDeviceActivity_ViewBinding(ModifyDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an IllegalStateException that names the field when the id is
   * absent, and castView throws when the view has another type. A layout edit that drops or
   * retypes one of these views therefore fails here, at bind time, instead of surfacing later as a
   * null.
   */
  public ModifyDeviceActivity_ViewBinding(final ModifyDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.etDevName = Utils.findRequiredViewAsType(source, R.id.et_dev_name, "field 'etDevName'", EditText.class);
    target.etUmid = Utils.findRequiredViewAsType(source, R.id.et_umid, "field 'etUmid'", EditText.class);
    target.llUmid = Utils.findRequiredViewAsType(source, R.id.ll_umid, "field 'llUmid'", LinearLayout.class);
    target.etUname = Utils.findRequiredViewAsType(source, R.id.et_uname, "field 'etUname'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // One lookup serves both the field and the click handler, so the description names both uses
    // for the error message.
    view = Utils.findRequiredView(source, R.id.tv_stream, "field 'tvStream' and method 'onViewClicked'");
    target.tvStream = Utils.castView(view, R.id.tv_stream, "field 'tvStream'", TextView.class);
    tvStream = view;
    // The debouncing listener ignores further clicks until a runnable it posts to the main thread
    // re-enables it, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The channel TextViews get fields only and no listener here, so any click handling for them
    // must be set up by the activity itself.
    target.channel1 = Utils.findRequiredViewAsType(source, R.id.channel_1, "field 'channel1'", TextView.class);
    target.channel4 = Utils.findRequiredViewAsType(source, R.id.channel_4, "field 'channel4'", TextView.class);
    target.channel8 = Utils.findRequiredViewAsType(source, R.id.channel_8, "field 'channel8'", TextView.class);
    target.channel9 = Utils.findRequiredViewAsType(source, R.id.channel_9, "field 'channel9'", TextView.class);
    target.channel16 = Utils.findRequiredViewAsType(source, R.id.channel_16, "field 'channel16'", TextView.class);
    target.channel25 = Utils.findRequiredViewAsType(source, R.id.channel_25, "field 'channel25'", TextView.class);
    target.channel36 = Utils.findRequiredViewAsType(source, R.id.channel_36, "field 'channel36'", TextView.class);
    target.channel64 = Utils.findRequiredViewAsType(source, R.id.channel_64, "field 'channel64'", TextView.class);
    target.channel128 = Utils.findRequiredViewAsType(source, R.id.channel_128, "field 'channel128'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    btSave = view;
    // Save and the stream row share onViewClicked, so the activity must tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlUname = Utils.findRequiredViewAsType(source, R.id.rl_uname, "field 'rlUname'", RelativeLayout.class);
    target.rlPwd = Utils.findRequiredViewAsType(source, R.id.rl_pwd, "field 'rlPwd'", RelativeLayout.class);
    target.rlStream = Utils.findRequiredViewAsType(source, R.id.rl_stream, "field 'rlStream'", RelativeLayout.class);
    target.llIpPort = Utils.findRequiredViewAsType(source, R.id.ll_ip_port, "field 'llIpPort'", LinearLayout.class);
    target.etIp = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'etIp'", EditText.class);
    target.etPort = Utils.findRequiredViewAsType(source, R.id.et_port, "field 'etPort'", EditText.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the steps below still reach
    // the activity while a second call sees null and throws.
    ModifyDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDevName = null;
    target.etUmid = null;
    target.llUmid = null;
    target.etUname = null;
    target.etPwd = null;
    target.tvStream = null;
    target.channel1 = null;
    target.channel4 = null;
    target.channel8 = null;
    target.channel9 = null;
    target.channel16 = null;
    target.channel25 = null;
    target.channel36 = null;
    target.channel64 = null;
    target.channel128 = null;
    target.btSave = null;
    target.rlUname = null;
    target.rlPwd = null;
    target.rlStream = null;
    target.llIpPort = null;
    target.etIp = null;
    target.etPort = null;
    target.titleView = null;

    // Uses the binding's own references, since target.tvStream and target.btSave are already null.
    // Removing the listeners drops the anonymous classes' hold on the activity.
    tvStream.setOnClickListener(null);
    tvStream = null;
    btSave.setOnClickListener(null);
    btSave = null;
  }
}
