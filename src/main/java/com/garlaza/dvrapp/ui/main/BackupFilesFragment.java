/*
 * Lists backed-up media files in a four-column grid grouped under per-day header rows, and lets
 * the user open, select and delete them. The presenter loads files on start and on
 * pull-to-refresh. getMultiMediaSucceed then sorts the files newest day first and rebuilds the
 * rows, putting a full-width header (item type 2) before each day's first file. The title's right
 * button toggles normal and edit state through changeState. In normal state a tap opens a video
 * player or an image viewer; in edit state it toggles the row's check. Deleting sends the checked
 * paths to the presenter, whose success callback drops those rows and any header left empty.
 */
package com.garlaza.dvrapp.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.mvp.BaseMVPFragment;
import com.common.dialog.AlertDialogView;
import com.common.widget.titleView.OnViewClickImpl;
import com.common.widget.titleView.TitleView;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.adapter.MediaAdapter;
import com.garlaza.dvrapp.bean.MultiMediaBean;
import com.garlaza.dvrapp.mvp.contract.MultiMediaContract;
import com.garlaza.dvrapp.mvp.presenter.MultiMediaPresenter;
import com.garlaza.dvrapp.ui.AcVideoPlayback2;
import com.garlaza.dvrapp.ui.ImageDetailsActivity;
import com.garlaza.dvrapp.widget.EditView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 备份文件管理
 */
public class BackupFilesFragment extends BaseMVPFragment<MultiMediaContract.Presenter> implements MultiMediaContract.View {

    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.editView)
    EditView mEditView;

    /**
     * currentState starts at 0, so the fragment begins in normal state.
     */
    private int STATE_NORMAL=0;
    private int  STATE_EDIT=1;
    private int currentState;
    private MediaAdapter mAdapter;
    private AlertDialogView mDeleteDialog;
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        titleView.setOnViewClick(new OnViewClickImpl() {
            @Override
            public void OnRightClick(View view) {
                super.OnRightClick(view);
                changeState();
            }
        });
        mAdapter = new MediaAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The grid has four columns: file rows take one cell each, while header rows and the
        // empty-list case span the full width.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.getData().size()==0){
                    return 4;
                }else if ( mAdapter.getData().get(position).getItemType()==2){
                return 4;
                }else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows carry a date and ignore taps; file rows have no date set.
                if (!TextUtils.isEmpty(mAdapter.getData().get(position).getDate()))
                    return;
                if (currentState==STATE_EDIT){
                    MultiMediaBean multiMediaBean = mAdapter.getData().get(position);
                    multiMediaBean.setCheck(!multiMediaBean.isCheck());
                    mAdapter.notifyDataSetChanged();
                }else {
                    if ( mAdapter.getData().get(position).isVideo()){
                        String path = mAdapter.getData().get(position).getPath();
                        Intent intent = new Intent(getActivity(), AcVideoPlayback2.class);
                        intent.putExtra("fileName", path);
                        System.out.println("发过去的的：：~~~！~"+path );
                        startActivity(intent);
                    }else {
                        // Builds the image viewer's list from file rows that are not videos, and
                        // counts the videos and headers at or before the tapped row so the index
                        // can be shifted. Example: for rows [header, image, video, image], a tap
                        // at 3 brings index to 2 and leaves both images in paths, so the viewer
                        // opens at 3-2=1, the second image.
                        ArrayList<String> paths = new ArrayList<>();
                            int index=0;
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            MultiMediaBean bean = mAdapter.getData().get(i);
                            if (!bean.isVideo()&&TextUtils.isEmpty(bean.getDate())){
                                paths.add(bean.getPath());
                            }else if (i<=position){
                                index++;
                            }
                        }
                        ImageDetailsActivity.start(getActivity(),paths,position-index);
                    }

                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child view toggles the check in either state.
                MultiMediaBean multiMediaBean = mAdapter.getData().get(position);
                multiMediaBean.setCheck(!multiMediaBean.isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the list; the presenter's success or failure callback stops the spinner.
                mPresenter.getMultiMedia();
            }
        });

        mEditView.addOnClickListener(new EditView.OnClickListener() {
            @Override
            public void OnSelectAllClick(View v) {
                // Marks every row as checked, headers included.
                for (MultiMediaBean multiMediaBean:mAdapter.getData()){
                    multiMediaBean.setCheck(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnResetClick(View v) {
                for (MultiMediaBean multiMediaBean:mAdapter.getData()){
                    multiMediaBean.setCheck(false);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnDeleteClick(View v) {
                // The dialog is built further down in this same method, before any click can
                // arrive.
                mDeleteDialog.show(getFragmentManager(),TAG);
            }
        });

        mDeleteDialog = new AlertDialogView.Builder()
                .title(getString(R.string.delete_video))
                .message(getString(R.string.sure_delete_videos))
                .isAllowCancel(false)
                .isShowNegativeButton(true)
                .build();
        mDeleteDialog.addOnClickListener(new AlertDialogView.OnClickListener() {
            @Override
            public void onPositiveClick() {
                showProgressDialog(R.string.delete_ing);
                // Collects the path of each checked row; the presenter answers through
                // deleteMultiMediaSucceed or deleteMultiMediaFailed, and both close the progress
                // dialog.
                ArrayList<String> paths = new ArrayList<>();
                for (MultiMediaBean bean : mAdapter.getData()) {
                    if (bean.isCheck())
                        paths.add(bean.getPath());
                }
                mPresenter.deleteMultiMedia(paths);
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    @Override
    protected void onFirstInitData() {
        super.onFirstInitData();

    }

    @Override
    protected void initData() {
        super.initData();
        // The refresh layout is measured before setRefreshing(true) so the spinner can show before
        // the view's first layout pass.
        srl.measure(0, 0);
        srl.setRefreshing(true);
        srl.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mPresenter.getMultiMedia();

    }


    /**
     * Flips between normal and edit state. Edit state disables pull-to-refresh, flags each current
     * row as editable, shows the edit bar and puts a close icon on the title; normal state undoes
     * all four.
     */
    public void changeState(){
        if (currentState==STATE_EDIT){
            currentState=STATE_NORMAL;
            srl.setEnabled(true);
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                mAdapter.getData().get(i).setEdit(false);
            }
            mEditView.hide();
            titleView.setRightImgId(R.mipmap.ic_edit);

        }else {
            currentState=STATE_EDIT;
            srl.setEnabled(false);
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                mAdapter.getData().get(i).setEdit(true);
            }
            mEditView.show();
            titleView.setRightImgId(R.drawable.ic_close);
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void getMultiMediaSucceed(List<MultiMediaBean> list) {
        // Stops the spinner started by initData or by a pull-to-refresh.
        if (srl.isRefreshing())
            srl.setRefreshing(false);
        // An empty result clears the rows, as the files they show are gone.
        if (list.size()==0){
            mAdapter.replaceData(new ArrayList<MultiMediaBean>());
            return;
        }
        List<String> dates = new ArrayList<>();
        List<MultiMediaBean> rows = new ArrayList<>();
        // Sorting first keeps each day's files together, so each header is added once and sits
        // directly above its files.
        sortByTime(list);
        for (MultiMediaBean bean : list) {
            String date;
            // With no slash, lastIndexOf gives -1 and the name is read from index 0. Example: the
            // name 12345678_x.mp4 yields the header 1234-56-78. A name shorter than eight
            // characters after the slash makes substring throw.
            int i = bean.getPath().lastIndexOf("/");

            // file names start with yyyyMMdd; build a yyyy-MM-dd header per day
            date = bean.getPath().substring(i + 1, i + 5)+"-"+bean.getPath().substring(i + 5, i + 7) + "-" + bean.getPath().substring(i + 7, i + 9);
            if (!dates.contains(date)){
                dates.add(date);
                MultiMediaBean header = new MultiMediaBean();
                header.setItemType(2);
                header.setDate(date);
                rows.add(header);
            }
            // Each file gets a fresh row bean carrying only its path, thumbnail and video flag, so
            // the check and edit flags of the loaded bean are not carried over.
            MultiMediaBean row = new MultiMediaBean();
            row.setItemType(1);
            row.setPath(bean.getPath());
            row.setVideoBitmap(bean.getVideoBitmap());
            row.setVideo(bean.isVideo());
            rows.add(row);
        }
        mAdapter.replaceData(rows);
    }
    private static List<MultiMediaBean> sortByTime(List<MultiMediaBean> list) {

        for (MultiMediaBean bean : list) {
            int i = bean.getPath().lastIndexOf("/");
            // sortDate holds the 8-digit yyyyMMdd prefix used as the sort key.
            bean.setSortDate(bean.getPath().substring(i + 1, i + 9));
        }
        // The parameters are named in reverse, so compare(a, b) returns b's key minus a's and the
        // list ends up newest day first. Eight-digit keys stay below 100000000, so the parse fits
        // in an int and the subtraction cannot overflow.
        Collections.sort(list, new Comparator<MultiMediaBean>() {
            @Override
            public int compare(MultiMediaBean o2, MultiMediaBean o1) {
                try {
                    int t1 = Integer.parseInt(o1.getSortDate());
                    int t2 = Integer.parseInt(o2.getSortDate());
                    return t1 - t2;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            }
        });
        return list;
    }
    @Override
    public void getMultiMediaFailed(int msgID) {
        if (srl.isRefreshing())
            srl.setRefreshing(false);
        showToast(msgID);
    }

    @Override
    public void deleteMultiMediaSucceed(int msgID) {
        // Removes the checked rows from the adapter's own data list and notifies the adapter once
        // at the end.
        List<MultiMediaBean> checked = new ArrayList<>();
        for (MultiMediaBean bean : mAdapter.getData()) {
            if (bean.isCheck()){
                checked.add(bean);
            }
        }
        mAdapter.getData().removeAll(checked);
        // A day's header goes too once none of its files is left.
        List<MultiMediaBean> rows = mAdapter.getData();
        // Walks backwards so a removal does not shift the rows still to be checked. A header is
        // dropped when it is last or directly followed by another header. Example: [H1, a, H2, b]
        // with b deleted becomes [H1, a, H2]; H2 is last and goes, while H1 is followed by a and
        // stays.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).getItemType() == 2 && (i + 1 == rows.size() || rows.get(i + 1).getItemType() == 2)) {
                rows.remove(i);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Delete is offered from the edit bar, so this toggle returns to normal state.
        changeState();
        dismissProgressDialog();
        showToast(msgID);
    }

    @Override
    public void deleteMultiMediaFailed(int msgID) {
        // Leaves edit state without touching the rows, so their checks stay set.
        changeState();
        dismissProgressDialog();
        showToast(msgID);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_backup_files;
    }

    @Override
    protected MultiMediaContract.Presenter initPresenter() {
        return new MultiMediaPresenter(this);
    }
}
