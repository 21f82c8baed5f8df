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
  private AddDeviceActivity target;
  private View view7f090061;
  private View view7f090063;
  private View view7f090071;
  private View view7f09007a;
  private View view7f09007e;
  private View view7f09007f;
  private View view7f090073;
  private View view7f090078;
  private View view7f090079;
  private View view7f09007d;
  private View view7f090072;
  private View view7f09022c;
  private View view7f090187;
  private View view7f090186;

  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.etUmid = Utils.findRequiredViewAsType(source, R.id.et_umid, "field 'etUmid'", EditText.class);
    target.etUname = Utils.findRequiredViewAsType(source, R.id.et_uname, "field 'etUname'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etIpAddress = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'etIpAddress'", EditText.class);
    target.etPort = Utils.findRequiredViewAsType(source, R.id.et_port, "field 'etPort'", EditText.class);
    target.llIpPort = Utils.findRequiredViewAsType(source, R.id.ll_ip_port, "field 'llIpPort'", LinearLayout.class);
    target.llUmid = Utils.findRequiredViewAsType(source, R.id.ll_umid, "field 'llUmid'", LinearLayout.class);
    target.etDevName = Utils.findRequiredViewAsType(source, R.id.et_dev_name, "field 'etDevName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_add, "method 'onViewClicked'");
    view7f090061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_scan, "field 'btScan' and method 'onViewClicked'");
    target.btScan = Utils.castView(view, R.id.bt_scan, "field 'btScan'", Button.class);
    view7f090063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_1, "field 'channel1' and method 'onViewClicked'");
    target.channel1 = Utils.castView(view, R.id.channel_1, "field 'channel1'", TextView.class);
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_4, "field 'channel4' and method 'onViewClicked'");
    target.channel4 = Utils.castView(view, R.id.channel_4, "field 'channel4'", TextView.class);
    view7f09007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_8, "field 'channel8' and method 'onViewClicked'");
    target.channel8 = Utils.castView(view, R.id.channel_8, "field 'channel8'", TextView.class);
    view7f09007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_9, "field 'channel9' and method 'onViewClicked'");
    target.channel9 = Utils.castView(view, R.id.channel_9, "field 'channel9'", TextView.class);
    view7f09007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_16, "field 'channel16' and method 'onViewClicked'");
    target.channel16 = Utils.castView(view, R.id.channel_16, "field 'channel16'", TextView.class);
    view7f090073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_25, "field 'channel25' and method 'onViewClicked'");
    target.channel25 = Utils.castView(view, R.id.channel_25, "field 'channel25'", TextView.class);
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_36, "field 'channel36' and method 'onViewClicked'");
    target.channel36 = Utils.castView(view, R.id.channel_36, "field 'channel36'", TextView.class);
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_64, "field 'channel64' and method 'onViewClicked'");
    target.channel64 = Utils.castView(view, R.id.channel_64, "field 'channel64'", TextView.class);
    view7f09007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_128, "field 'channel128' and method 'onViewClicked'");
    target.channel128 = Utils.castView(view, R.id.channel_128, "field 'channel128'", TextView.class);
    view7f090072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stream, "field 'tvStream' and method 'onViewClicked'");
    target.tvStream = Utils.castView(view, R.id.tv_stream, "field 'tvStream'", TextView.class);
    view7f09022c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_p2p, "field 'rbP2p' and method 'onViewClicked'");
    target.rbP2p = Utils.castView(view, R.id.rb_p2p, "field 'rbP2p'", RadioButton.class);
    view7f090187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_ip_address, "field 'rbIpAddress' and method 'onViewClicked'");
    target.rbIpAddress = Utils.castView(view, R.id.rb_ip_address, "field 'rbIpAddress'", RadioButton.class);
    view7f090186 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    view7f090061.setOnClickListener(null);
    view7f090061 = null;
    view7f090063.setOnClickListener(null);
    view7f090063 = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f09007a.setOnClickListener(null);
    view7f09007a = null;
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f09007f.setOnClickListener(null);
    view7f09007f = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f090078.setOnClickListener(null);
    view7f090078 = null;
    view7f090079.setOnClickListener(null);
    view7f090079 = null;
    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
    view7f090072.setOnClickListener(null);
    view7f090072 = null;
    view7f09022c.setOnClickListener(null);
    view7f09022c = null;
    view7f090187.setOnClickListener(null);
    view7f090187 = null;
    view7f090186.setOnClickListener(null);
    view7f090186 = null;
  }
}
