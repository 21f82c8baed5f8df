package com.garlaza.dvrapp.mvp.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.Player.Core.PlayerClient;
import com.Player.web.response.DevState;
import com.Player.web.response.NodeInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseNodeList;
import com.Player.web.websocket.ClientCore;
import com.common.base.mvp.IModel;
import com.common.utils.LogUtil;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.LocalDevBean;
import com.garlaza.dvrapp.bean.NodeBean;
import com.garlaza.dvrapp.play.PlayNode;
import com.garlaza.dvrapp.utils.Factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * The device tree on the server (list, add, modify, delete, online state) through ClientCore with
 * Handler callbacks, and the LAN search through PlayerClient on a background thread. Results and
 * failures that the screens toast are string resource ids.
 */
public class DeviceModel {

    private static final int SORT_BY_NAME = 0;
    private static final int SORT_BY_STATE = 1;

    /** The channel nodes of the last loaded tree, for the alarm list's device filter. */
    private static List<PlayNode> cameraList = new ArrayList<>();

    /**
     * Loads the server's node list and turns it into a tree: the devices, each holding its channel
     * nodes as children. The server sends the whole list, so offset and size are not used; with
     * isCache the channel cache behind getCameraList is refreshed.
     */
    public static void getTreeNodeList(Context context, int offset, int size, final boolean isCache,
                                       final IModel.ResultListener<List<PlayNode>> listener) {
        ClientCore.getInstance().getNodeList(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final ResponseNodeList result = (ResponseNodeList) msg.obj;
                if (result == null || result.h == null) {
                    LogUtil.e("getNodeList failed! error=" + msg.what);
                    listener.onFailed(R.string.get_dev_list_failed);
                    return;
                }
                if (result.h.e == 200) {
                    List<PlayNode> cameras = new ArrayList<>();
                    List<PlayNode> devices = toTree(result.b == null ? null : result.b.nodes, cameras);
                    if (isCache) {
                        cameraList = cameras;
                    }
                    listener.onSucceed(devices);
                } else {
                    LogUtil.e("getNodeList failed! code=" + result.h.e);
                    listener.onFailed(R.string.get_dev_list_failed);
                }
            }
        });
    }

    private static List<PlayNode> toTree(NodeInfo[] nodes, List<PlayNode> cameras) {
        Map<String, PlayNode> devices = new LinkedHashMap<>();
        if (nodes == null) {
            return new ArrayList<>();
        }
        for (NodeInfo info : nodes) {
            if (info.node_type == PlayNode.NODE_TYPE_DEV) {
                devices.put(info.node_id, PlayNode.from(info));
            }
        }
        for (NodeInfo info : nodes) {
            if (info.node_type == PlayNode.NODE_TYPE_CAMERA) {
                PlayNode camera = PlayNode.from(info);
                PlayNode device = devices.get(info.parent_node_id);
                if (device != null) {
                    device.getChildren().add(camera);
                }
                cameras.add(camera);
            }
        }
        return new ArrayList<>(devices.values());
    }

    /** The channel nodes of the last tree loaded with isCache; never null. */
    public static List<PlayNode> getCameraList() {
        return cameraList;
    }

    public static void addNodeByP2P(Context context, NodeBean nodeBean, IModel.ResultListener<Integer> listener) {
        addNode(nodeBean, listener);
    }

    public static void addNodeByIP(Activity activity, NodeBean nodeBean, IModel.ResultListener<Integer> listener) {
        addNode(nodeBean, listener);
    }

    /** 409: a device with the same UMID, or the same address and port, is there; 406: no UMID/address. */
    private static void addNode(NodeBean nodeBean, final IModel.ResultListener<Integer> listener) {
        ClientCore.getInstance().addNode(Factory.getGson().toJson(nodeBean), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final ResponseCommon result = (ResponseCommon) msg.obj;
                if (result == null || result.h == null) {
                    LogUtil.e("addNode failed! error=" + msg.what);
                    listener.onFailed(R.string.add_failed);
                    return;
                }
                if (result.h.e == 200) {
                    listener.onSucceed(R.string.add_success);
                } else if (result.h.e == 409) {
                    listener.onFailed(R.string.dev_already_exists);
                } else if (result.h.e == 406) {
                    listener.onFailed(R.string.dev_id_empty);
                } else {
                    LogUtil.e("addNode failed! code=" + result.h.e);
                    listener.onFailed(R.string.add_failed);
                }
            }
        });
    }

    public static void modifyNode(Context context, NodeBean nodeBean, IModel.ResultListener<Integer> listener) {
        ClientCore.getInstance().modifyNode(Factory.getGson().toJson(nodeBean),
                commonReply("modifyNode", R.string.modify_success, R.string.modify_failed, listener));
    }

    /** A device is deleted with its channels. */
    public static void deleteNode(PlayNode node, IModel.ResultListener<Integer> listener) {
        ClientCore.getInstance().deleteNode(node.getNodeId(), node.getIdType(),
                commonReply("deleteNode", R.string.delete_success, R.string.delete_failed, listener));
    }

    /** Hears a ResponseCommon: 200 succeeds with ok, anything else fails with failed. */
    private static Handler commonReply(final String request, final int ok, final int failed,
                                       final IModel.ResultListener<Integer> listener) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final ResponseCommon result = (ResponseCommon) msg.obj;
                if (result == null || result.h == null || result.h.e != 200) {
                    LogUtil.e(request + " failed! error=" + msg.what);
                    listener.onFailed(failed);
                    return;
                }
                listener.onSucceed(ok);
            }
        };
    }

    /** Online state (1 online, 0 offline) of the devices with these UMIDs. */
    public static void getDevState(List<String> umids, final IModel.ResultListener<List<DevState>> listener) {
        ClientCore.getInstance().queryDevState(umids.toArray(new String[0]), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final ResponseDevState result = (ResponseDevState) msg.obj;
                if (result == null || result.h == null || result.h.e != 200) {
                    LogUtil.e("queryDevState failed! error=" + msg.what);
                    listener.onFailed(R.string.get_dev_state_failed);
                    return;
                }
                List<DevState> states = new ArrayList<>();
                if (result.b != null && result.b.devs != null) {
                    states.addAll(Arrays.asList(result.b.devs));
                }
                listener.onSucceed(states);
            }
        });
    }

    /** Searches the LAN on the given executor; the listener hears back on the UI thread. */
    public static void searchLocalDevices(Context context, final PlayerClient playerClient, ExecutorService executor,
                                          final IModel.ResultListener<List<LocalDevBean>> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<LocalDevBean> list = new ArrayList<>();
                for (PlayerClient.SearchDevInfo dev : playerClient.SearchLanDevice()) {
                    list.add(new LocalDevBean(dev.sDevId, dev.sDevModel, dev.sIpaddr_1, dev.iDevPort, dev.usChNum));
                }
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        listener.onSucceed(list);
                    }
                });
            }
        });
    }

    /** Drops repeated answers: one entry per device id, or per address and port when it has no id. */
    public static void disposalLocalDevices(List<LocalDevBean> list, IModel.ResultListener<List<LocalDevBean>> listener) {
        Map<String, LocalDevBean> devices = new LinkedHashMap<>();
        for (LocalDevBean bean : list) {
            String key = TextUtils.isEmpty(bean.getsDevId())
                    ? bean.getsIpaddr_1() + ":" + bean.getiDevPort() : bean.getsDevId();
            if (!devices.containsKey(key)) {
                devices.put(key, bean);
            }
        }
        listener.onSucceed(new ArrayList<>(devices.values()));
    }

    /** The list display mode: nothing else depends on it, so it is handed back as chosen. */
    public static int changeShowType(int type) {
        return type;
    }

    /** A sorted copy: by name, or online devices first; any other type keeps the order. */
    public static List<PlayNode> sorting(Context context, int sortType, List<PlayNode> nodes) {
        List<PlayNode> sorted = new ArrayList<>(nodes);
        if (sortType == SORT_BY_NAME) {
            Collections.sort(sorted, new Comparator<PlayNode>() {
                @Override
                public int compare(PlayNode o1, PlayNode o2) {
                    return String.valueOf(o1.getName()).compareToIgnoreCase(String.valueOf(o2.getName()));
                }
            });
        } else if (sortType == SORT_BY_STATE) {
            Collections.sort(sorted, new Comparator<PlayNode>() {
                @Override
                public int compare(PlayNode o1, PlayNode o2) {
                    return o2.getState() - o1.getState();
                }
            });
        }
        return sorted;
    }

    /** Asks the device for its real channel count (off the UI thread); the node takes the count found. */
    public static void checkDevChNum(final PlayNode node, final IModel.ResultListener<Integer> listener) {
        Factory.runOnAsync(new Runnable() {
            @Override
            public void run() {
                final int num = Factory.getPlayerclient().GetDevChNum(node.getConnParams());
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        if (num > 0) {
                            node.setDev_ch_num(num);
                            listener.onSucceed(num);
                        } else {
                            listener.onFailed(R.string.connect_fail);
                        }
                    }
                });
            }
        });
    }

    /** Writes the node's channel count to the server. */
    public static void modifyDevNum(PlayNode node, IModel.ResultListener<Integer> listener) {
        NodeBean nodeBean = new NodeBean();
        nodeBean.create(node);
        modifyNode(null, nodeBean, listener);
    }

    /** The devices of the server's tree, only the online ones when isOnlyOnline. */
    public static void getDvrList(final boolean isOnlyOnline, final IModel.ResultListener<List<PlayNode>> listener) {
        getTreeNodeList(null, 1, 1, false, new IModel.ResultListener<List<PlayNode>>() {
            @Override
            public void onSucceed(final List<PlayNode> devices) {
                if (!isOnlyOnline) {
                    listener.onSucceed(devices);
                    return;
                }
                List<String> umids = new ArrayList<>();
                for (PlayNode node : devices) {
                    if (!TextUtils.isEmpty(node.getUmid())) {
                        umids.add(node.getUmid());
                    }
                }
                getDevState(umids, new IModel.ResultListener<List<DevState>>() {
                    @Override
                    public void onSucceed(List<DevState> states) {
                        List<PlayNode> online = new ArrayList<>();
                        for (PlayNode node : devices) {
                            for (DevState state : states) {
                                if (state.dev_id.equals(node.getUmid())) {
                                    node.setState(state.state);
                                }
                            }
                            if (node.getState() == PlayNode.STATE_ONLINE) {
                                online.add(node);
                            }
                        }
                        listener.onSucceed(online);
                    }

                    @Override
                    public void onFailed(int resultCode) {
                        listener.onFailed(resultCode);
                    }
                });
            }

            @Override
            public void onFailed(int resultCode) {
                listener.onFailed(resultCode);
            }
        });
    }

    /**
     * Shares the devices with these UMIDs on the server, with the share type and password; every
     * UMID must be a device there. Succeeds with the share type.
     */
    public static void shareDvr(final int shareType, final List<String> umids, String pwd,
                                final IModel.ResultListener<Integer> listener) {
        ClientCore.getInstance().shareDevices(shareType, umids.toArray(new String[0]), pwd,
                commonReply("shareDvr", shareType, R.string.share_failed, listener));
    }
}
