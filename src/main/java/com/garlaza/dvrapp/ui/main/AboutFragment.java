/*
 * Shows the app version and, when the client core reports one, the current server on the about
 * screen; initData fills both text views once the layout is bound.
 */
package com.garlaza.dvrapp.ui.main;

import android.widget.TextView;

import butterknife.BindView;

import com.Player.web.websocket.ClientCore;
import com.common.base.CommonFragment;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.utils.AppUtils;

public class AboutFragment extends CommonFragment {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_server)
    TextView tvServer;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initData() {
        super.initData();
        // Any exception, such as a server array with fewer than two entries, is printed and
        // swallowed, so the text views keep whatever they already held.
        try {
            tvVersion.setText(getString(R.string.guider_text1) + AppUtils.getVersionName(getActivity()));
            String[] currentServer = ClientCore.getInstance().getCurrentServer();
            if (currentServer != null)
                tvServer.setText(getString(R.string.server) + currentServer[0] + "," + currentServer[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
