/*
 * Shows the devices found by a search on the local network and hands the one the user picks back
 * to the activity that launched it. initData starts the first search through the presenter, using
 * a player client from Factory and a single-thread executor; pulling the list down runs the same
 * search again. Results return through searchSucceed, go back to the presenter's
 * disposalLocalDevices, and end in disposalLocalDevsSucceed or disposalLocalDevsFailed, which stop
 * the spinner and fill the list or show a message. Tapping a row child returns RESULT_OK with five
 * extras describing that device and closes the screen.
 */
package com.garlaza.dvrapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.Player.Core.PlayerClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.mvp.BaseMVPActivity;
import com.common.widget.titleView.OnViewClickImpl;
import com.common.widget.titleView.TitleView;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.adapter.LocalDevAdapter;
import com.garlaza.dvrapp.bean.LocalDevBean;
import com.garlaza.dvrapp.mvp.contract.SearchLocalDevContract;
import com.garlaza.dvrapp.mvp.presenter.SearchLocalDevPresenter;
import com.garlaza.dvrapp.utils.Factory;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchLocalDevActivity extends BaseMVPActivity<SearchLocalDevContract.Presenter> implements SearchLocalDevContract.View {
    /**
     * Extra keys for the result intent; the caller reads the chosen device's fields back under
     * these same names.
     */
    public static final String UMID = "UMID";
    public static final String DEV_NAME = "DEV_NAME";
    public static final String DEV_IP = "DEV_IP";
    public static final String DEV_PORT = "DEV_PORT";
    public static final String DEV_CH_NUM = "DEV_CH_NUM";
    @BindView(R.id.rv_dev)
    RecyclerView mRecyclerView;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    private LocalDevAdapter mAdapter;
    private PlayerClient playerclient;
    private ExecutorService executor;

    /**
     * The caller has to launch with a request code and handle onActivityResult, because the
     * selection is only delivered as a result.
     */
    public static void startForResult(Activity activity, int requestCode){
        Intent intent = new Intent(activity,SearchLocalDevActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initWidget(Bundle bundle) {
        super.initWidget(bundle);
        // Back just finishes with no result set, so the caller gets the default canceled result.
        titleView.setOnViewClick(new OnViewClickImpl(){
            @Override
            public void OnLeftClick(View view) {
                super.OnLeftClick(view);
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new LocalDevAdapter(R.layout.item_local_dev);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Fires only for child views the adapter registered for clicks; position indexes the
        // adapter's current data, which disposalLocalDevsSucceed replaces.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra(UMID,mAdapter.getData().get(position).getsDevId());
                intent.putExtra(DEV_NAME,mAdapter.getData().get(position).getsDevModel());
                intent.putExtra(DEV_IP,mAdapter.getData().get(position).getsIpaddr_1());
                intent.putExtra(DEV_PORT,mAdapter.getData().get(position).getiDevPort());
                intent.putExtra(DEV_CH_NUM,mAdapter.getData().get(position).getUsChNum());
                // RESULT_OK plus the extras is the only success path; every other exit returns
                // without data.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                mPresenter.searchDevice(getActivity(),playerclient,executor);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        //直接调用refresh无法出现刷新动画，因为动画是继承View类的，只有显示出来才行，所以出现这种情况:测量，然后立刻调用refresh
        srl.measure(0,0);
        // Starts the spinner by hand, because this first search comes from code, not from a user's
        // pull.
        srl.setRefreshing(true);
        //设置主题颜色
        srl.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        playerclient = Factory.getPlayerclient();
        // One worker thread means a search started by pulling waits behind any search that is
        // still running, instead of running in parallel.
        executor = Executors.newSingleThreadExecutor();
        mPresenter.searchDevice(getActivity(),playerclient,executor);
    }

    @Override
    protected SearchLocalDevContract.Presenter initPresenter() {
        return new SearchLocalDevPresenter(this);
    }

    @Override
    protected boolean isBackActivity() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_local_dev;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets a queued search finish but rejects new tasks; the field is then nulled, so
        // nothing may submit work after destroy.
        executor.shutdown();
        executor = null;
    }

    @Override
    public void searchSucceed(List<LocalDevBean> list) {
        // The raw list goes back to the presenter for processing before anything is shown, and the
        // answer comes through the disposal callbacks below.
        mPresenter.disposalLocalDevices(list);
    }

    @Override
    public void searchDevFailed(int strRes) {
        // Stops the spinner, so a pull can search again, and shows the message.
        if(srl.isRefreshing()) srl.setRefreshing(false);
        showToast(strRes);
    }

    @Override
    public void disposalLocalDevsSucceed(List<LocalDevBean> list) {
        if(srl.isRefreshing()) srl.setRefreshing(false);
        // An empty result keeps whatever rows were shown before, instead of clearing the list.
        if (list.size() != 0) mAdapter.replaceData(list);
    }

    @Override
    public void disposalLocalDevsFailed(int strRes) {
        // Same cleanup as a failed search: stop the spinner so the user can pull again, then
        // report.
        if(srl.isRefreshing()) srl.setRefreshing(false);
        showToast(strRes);
    }
}
