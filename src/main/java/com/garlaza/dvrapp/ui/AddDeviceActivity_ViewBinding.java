/*
 * Connects the add-device screen's views to AddDeviceActivity. The constructor looks up each view,
 * stores it in the activity's field, and routes clicks to one onViewClicked(View). The clickable
 * views are the add and scan buttons, the nine channel-count choices, the stream text and both
 * connection radio buttons. These views are also kept in private fields so unbind() can detach
 * their listeners. unbind() may run only once, after binding. It nulls the activity's fields and
 * these references, so neither object keeps the views.
 */
package com.garlaza.dvrapp.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.widget.titleView.TitleView;
import com.garlaza.dvrapp.R;

/**
 * Wires the add screen's views into its fields and click handler, and unbind() undoes it. Every
 * lookup is required, so a layout without one of these ids, or with the wrong view type there,
 * throws IllegalStateException naming the field in the quoted string.
 */
public class AddDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null here means the bindings are already gone.
   */
  private AddDeviceActivity target;
  /**
   * Kept only so unbind() can remove its listener, because the add button has no matching field in
   * the activity.
   */
  private View btAdd;
  /**
   * The same view as target.btScan, held here so unbind() can still reach it after the activity
   * field is nulled.
   */
  private View btScan;
  private View channel1;
  private View channel4;
  private View channel8;
  private View channel9;
  private View channel16;
  private View channel25;
  private View channel36;
  private View channel64;
  private View channel128;
  private View tvStream;
  private View rbP2p;
  private View rbIpAddress;

  /**
   * Uses the window's decor view as the root. This must run after the activity's content view is
   * set; otherwise the required lookups throw.
   */
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the id under source and casts it in one step.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.etUmid = Utils.findRequiredViewAsType(source, R.id.et_umid, "field 'etUmid'", EditText.class);
    target.etUname = Utils.findRequiredViewAsType(source, R.id.et_uname, "field 'etUname'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etIpAddress = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'etIpAddress'", EditText.class);
    target.etPort = Utils.findRequiredViewAsType(source, R.id.et_port, "field 'etPort'", EditText.class);
    target.llIpPort = Utils.findRequiredViewAsType(source, R.id.ll_ip_port, "field 'llIpPort'", LinearLayout.class);
    target.llUmid = Utils.findRequiredViewAsType(source, R.id.ll_umid, "field 'llUmid'", LinearLayout.class);
    target.etDevName = Utils.findRequiredViewAsType(source, R.id.et_dev_name, "field 'etDevName'", EditText.class);
    // Bound for clicks only: the activity has no field for the add button, so the description
    // string names just the method.
    view = Utils.findRequiredView(source, R.id.bt_add, "method 'onViewClicked'");
    btAdd = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Lookup and cast are separate steps, so the same view serves both as the activity's field and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.bt_scan, "field 'btScan' and method 'onViewClicked'");
    target.btScan = Utils.castView(view, R.id.bt_scan, "field 'btScan'", Button.class);
    btScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // All nine channel-count views share one handler. onViewClicked receives the clicked view,
    // which is what lets a single method tell them apart.
    view = Utils.findRequiredView(source, R.id.channel_1, "field 'channel1' and method 'onViewClicked'");
    target.channel1 = Utils.castView(view, R.id.channel_1, "field 'channel1'", TextView.class);
    channel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_4, "field 'channel4' and method 'onViewClicked'");
    target.channel4 = Utils.castView(view, R.id.channel_4, "field 'channel4'", TextView.class);
    channel4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_8, "field 'channel8' and method 'onViewClicked'");
    target.channel8 = Utils.castView(view, R.id.channel_8, "field 'channel8'", TextView.class);
    channel8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_9, "field 'channel9' and method 'onViewClicked'");
    target.channel9 = Utils.castView(view, R.id.channel_9, "field 'channel9'", TextView.class);
    channel9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_16, "field 'channel16' and method 'onViewClicked'");
    target.channel16 = Utils.castView(view, R.id.channel_16, "field 'channel16'", TextView.class);
    channel16 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_25, "field 'channel25' and method 'onViewClicked'");
    target.channel25 = Utils.castView(view, R.id.channel_25, "field 'channel25'", TextView.class);
    channel25 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_36, "field 'channel36' and method 'onViewClicked'");
    target.channel36 = Utils.castView(view, R.id.channel_36, "field 'channel36'", TextView.class);
    channel36 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_64, "field 'channel64' and method 'onViewClicked'");
    target.channel64 = Utils.castView(view, R.id.channel_64, "field 'channel64'", TextView.class);
    channel64 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_128, "field 'channel128' and method 'onViewClicked'");
    target.channel128 = Utils.castView(view, R.id.channel_128, "field 'channel128'", TextView.class);
    channel128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The stream text is clickable too and reports through the same handler.
    view = Utils.findRequiredView(source, R.id.tv_stream, "field 'tvStream' and method 'onViewClicked'");
    target.tvStream = Utils.castView(view, R.id.tv_stream, "field 'tvStream'", TextView.class);
    tvStream = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both radio buttons also report through onViewClicked, which receives them as the clicked
    // view.
    view = Utils.findRequiredView(source, R.id.rb_p2p, "field 'rbP2p' and method 'onViewClicked'");
    target.rbP2p = Utils.castView(view, R.id.rb_p2p, "field 'rbP2p'", RadioButton.class);
    rbP2p = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_ip_address, "field 'rbIpAddress' and method 'onViewClicked'");
    target.rbIpAddress = Utils.castView(view, R.id.rb_ip_address, "field 'rbIpAddress'", RadioButton.class);
    rbIpAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceActivity target = this.target;
    // A second call to unbind() fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches any later call.
    this.target = null;

    // From here on, the activity's view fields are null, so its code must not use them after
    // unbinding.
    target.titleView = null;
    target.etUmid = null;
    target.etUname = null;
    target.etPwd = null;
    target.etIpAddress = null;
    target.etPort = null;
    target.llIpPort = null;
    target.llUmid = null;
    target.etDevName = null;
    target.btScan = null;
    target.channel1 = null;
    target.channel4 = null;
    target.channel8 = null;
    target.channel9 = null;
    target.channel16 = null;
    target.channel25 = null;
    target.channel36 = null;
    target.channel64 = null;
    target.channel128 = null;
    target.tvStream = null;
    target.rbP2p = null;
    target.rbIpAddress = null;

    // Listeners are removed through the private copies because the activity fields were nulled
    // above. btAdd exists only as this copy.
    btAdd.setOnClickListener(null);
    btAdd = null;
    btScan.setOnClickListener(null);
    btScan = null;
    channel1.setOnClickListener(null);
    channel1 = null;
    channel4.setOnClickListener(null);
    channel4 = null;
    channel8.setOnClickListener(null);
    channel8 = null;
    channel9.setOnClickListener(null);
    channel9 = null;
    channel16.setOnClickListener(null);
    channel16 = null;
    channel25.setOnClickListener(null);
    channel25 = null;
    channel36.setOnClickListener(null);
    channel36 = null;
    channel64.setOnClickListener(null);
    channel64 = null;
    channel128.setOnClickListener(null);
    channel128 = null;
    tvStream.setOnClickListener(null);
    tvStream = null;
    rbP2p.setOnClickListener(null);
    rbP2p = null;
    rbIpAddress.setOnClickListener(null);
    rbIpAddress = null;
  }
}
