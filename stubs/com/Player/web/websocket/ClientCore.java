// Stand-in for the vendor SDK's cloud-server client, com.Player.web.websocket.ClientCore: a plain
// server in the app's own process, state in memory (static). It keeps accounts (the fixed local
// account "nologinuser" always exists), each account's device tree (devices with their channel
// nodes), its alarms and the alarm/push settings per channel. Every reply is computed from that
// state and posted to the Handler the app passes (msg.obj = the reply, msg.what = 0, or -101 with
// h.e = 0 when no server host is set up for a server-account request). No connection is opened.
package com.Player.web.websocket;

import android.os.Handler;

import com.Player.Source.LogOut;
import com.Player.web.request.P2pConnectInfo;
import com.Player.web.response.AlarmInfo;
import com.Player.web.response.AlarmSettingsInfo;
import com.Player.web.response.DevState;
import com.Player.web.response.NodeInfo;
import com.Player.web.response.NotifyStateInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseNodeList;
import com.Player.web.response.ResponseQueryAlarm;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.response.ResponseServer;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClientCore {
    public static boolean isSuportLocalAlarmPush;

    private static final String LOCAL_USER = "nologinuser";
    private static final int CONNECT_FAIL = -101;
    private static final int NODE_DEVICE = 1;
    private static final int NODE_CHANNEL = 2;
    private static final int CONN_MODE_IP = 0;

    private static final ClientCore INSTANCE = new ClientCore();
    private static final Gson GSON = new Gson();

    private static final class Account {
        final String user;
        final String password;
        final List<NodeInfo> nodes = new ArrayList<>();
        final List<AlarmInfo> alarms = new ArrayList<>();
        /** Alarm/push settings by channel dev_id. */
        final Map<String, AlarmSettingsInfo> settings = new HashMap<>();
        /** Connection info handed over by alarmSettings(P2pConnectInfo[]), by dev_id. */
        final Map<String, P2pConnectInfo> connectInfos = new HashMap<>();
        String pushToken;

        Account(String user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Online flag by device node_id. */
    private static final Map<String, Boolean> online = new HashMap<>();
    private static Account session;
    private static String host = "";
    private static String bestServer;
    private static int nextNodeId;
    private static int nextAlarmId;

    static {
        resetStandIn();
    }

    public static ClientCore getInstance() {
        return INSTANCE;
    }

    /** All server state back to empty (no host, nobody logged in); the local account remains. */
    public static void resetStandIn() {
        synchronized (INSTANCE) {
            accounts.clear();
            online.clear();
            accounts.put(LOCAL_USER, new Account(LOCAL_USER, LOCAL_USER));
            session = null;
            host = "";
            bestServer = null;
            nextNodeId = 0;
            nextAlarmId = 0;
            isSuportLocalAlarmPush = false;
            WebRequest.aCustomFlag = "";
            WebRequest.aClientType = "";
        }
    }

    public static void setClientCustomFlag(String flag, int clientType) {
        WebRequest.aCustomFlag = flag;
        WebRequest.aClientType = String.valueOf(clientType);
    }

    // ---------------------------------------------------------------- session and accounts

    public synchronized void setupHost(String server, int port, String imsi, int language, String customName,
                                       String versionName, String s1, String s2) {
        host = server == null ? "" : server;
        bestServer = null;
    }

    /** Local-list mode: this stand-in keeps the device tree per account either way, so nothing changes. */
    public synchronized void setLocalList(boolean localList) {
    }

    public synchronized boolean IsLogin() {
        return session != null;
    }

    /** 200 when the token is the client's own identity (AesEncryptionUtil.encryptUser with a custom flag). */
    public synchronized void getCurrentBestServer(String token, Handler h) {
        if (host.isEmpty()) {
            post(h, CONNECT_FAIL, new ResponseServer(0), "getCurrentBestServer");
            return;
        }
        String[] id = token == null ? null : AesEncryptionUtil.decryptUser(token);
        if (id == null || id[0].isEmpty() || "null".equals(id[0])) {
            post(h, 0, new ResponseServer(406), "getCurrentBestServer");
            return;
        }
        bestServer = host;
        post(h, 0, new ResponseServer(200), "getCurrentBestServer");
    }

    /** {host set up, best server}, or null before the best server was asked for. */
    public synchronized String[] getCurrentServer() {
        return bestServer == null ? null : new String[]{host, bestServer};
    }

    public synchronized void loginServerAtUserId(String s, String user, String pwd, Handler h) {
        if (!LOCAL_USER.equals(user) && host.isEmpty()) {
            post(h, CONNECT_FAIL, new ResponseCommon(0), "login " + user);
            return;
        }
        Account a = accounts.get(user);
        if (a == null || !a.password.equals(pwd)) {
            post(h, 0, new ResponseCommon(406), "login " + user);
            return;
        }
        session = a;
        post(h, 0, new ResponseCommon(200), "login " + user);
    }

    public synchronized void resetUserPassword(String user, int type, Handler h) {
        if (host.isEmpty()) {
            post(h, CONNECT_FAIL, new ResponseCommon(0), "resetUserPassword " + user);
            return;
        }
        post(h, 0, new ResponseCommon(accounts.containsKey(user) ? 200 : 406), "resetUserPassword " + user);
    }

    public synchronized void registeredUser(String user, String pwd, String tel, String s, String company,
                                            String mail, Handler h) {
        if (host.isEmpty()) {
            post(h, CONNECT_FAIL, new ResponseCommon(0), "registeredUser " + user);
            return;
        }
        int code;
        if (isEmpty(user) || isEmpty(pwd)) {
            code = 406;
        } else if (accounts.containsKey(user)) {
            code = 409;
        } else {
            accounts.put(user, new Account(user, pwd));
            code = 200;
        }
        post(h, 0, new ResponseCommon(code), "registeredUser " + user);
    }

    /** Registers the phone's push client id for the logged-in account. */
    public synchronized void setUserPush(int type, int language, String clientToken, int a, int b, String s, int c,
                                         Handler h) {
        int code = 200;
        if (session == null || isEmpty(clientToken)) {
            code = 406;
        } else {
            session.pushToken = clientToken;
        }
        post(h, 0, new ResponseCommon(code), "setUserPush " + clientToken);
    }

    /** The push client id the logged-in account registered with setUserPush, or null. */
    public synchronized String getUserPushToken() {
        return session == null ? null : session.pushToken;
    }

    // ---------------------------------------------------------------- alarms and push settings

    public synchronized void queryAlarmList(Handler h) {
        post(h, 0, new ResponseQueryAlarm(200, tree().alarms.toArray(new AlarmInfo[0])), "queryAlarmList");
    }

    public synchronized void deleteAlarm(String alarmId, Handler h) {
        boolean removed = tree().alarms.removeIf(a -> a.alarm_id.equals(alarmId));
        post(h, 0, new ResponseCommon(removed ? 200 : 406), "deleteAlarm " + alarmId);
    }

    public synchronized void deleteAllAlarm(Handler h) {
        tree().alarms.clear();
        post(h, 0, new ResponseCommon(200), "deleteAllAlarm");
    }

    /** Hands the devices' connection info to the server ahead of a push setting for them. */
    public synchronized void alarmSettings(P2pConnectInfo[] infos) {
        for (P2pConnectInfo info : infos) {
            if (info != null && !isEmpty(info.dev_id)) {
                tree().connectInfos.put(info.dev_id, info);
            }
        }
    }

    /**
     * Push setting of one channel: opcode 1 arms push to pushId for the events, 2 disarms pushId,
     * 4 cancels (pushId's, or all with an empty pushId). 406 for an unknown channel or opcode.
     */
    public synchronized void alarmSettings(int opcode, String pushId, int[] events, Handler h, String devId) {
        Account t = tree();
        int code;
        if (channel(t, devId) == null && !t.connectInfos.containsKey(devId)) {
            code = 406;
        } else {
            code = apply(settingsOf(t, devId), opcode, pushId, events);
        }
        post(h, 0, new ResponseCommon(code), "alarmSettings " + opcode + " " + devId);
    }

    /** The same opcodes for every channel of the account (4 on first install: cancel all earlier arming). */
    public synchronized void alarmSettings(int opcode, String pushId, int[] events, Handler h) {
        Account t = tree();
        int code = apply(new AlarmSettingsInfo(), opcode, pushId, events);
        if (code == 200) {
            for (NodeInfo n : t.nodes) {
                if (n.node_type == NODE_CHANNEL) {
                    settingsOf(t, n.dev_id);
                }
            }
            for (AlarmSettingsInfo s : t.settings.values()) {
                apply(s, opcode, pushId, events);
            }
        }
        post(h, 0, new ResponseCommon(code), "alarmSettings " + opcode);
    }

    public synchronized void queryAlarmSettings(String devId, Handler h) {
        Account t = tree();
        if (channel(t, devId) == null && !t.connectInfos.containsKey(devId)) {
            post(h, 0, new ResponseQueryAlarmSettings(406, null), "queryAlarmSettings " + devId);
            return;
        }
        AlarmSettingsInfo s = settingsOf(t, devId);
        AlarmSettingsInfo copy = new AlarmSettingsInfo();
        copy.dev_id = s.dev_id;
        copy.bIfSetAlarm = s.bIfSetAlarm;
        copy.notifies = new NotifyStateInfo[s.notifies.length];
        for (int i = 0; i < s.notifies.length; i++) {
            copy.notifies[i] = new NotifyStateInfo(s.notifies[i].notify_type, s.notifies[i].notify_param);
        }
        copy.alarm_events = s.alarm_events.clone();
        post(h, 0, new ResponseQueryAlarmSettings(200, new AlarmSettingsInfo[]{copy}), "queryAlarmSettings " + devId);
    }

    /** A stand-in device raises an alarm on channel node devId; returns the new alarm_id, or null if no such channel. */
    public synchronized String raiseAlarm(String devId, int alarmEvent) {
        for (Account a : accounts.values()) {
            NodeInfo ch = channel(a, devId);
            if (ch != null) {
                AlarmInfo alarm = new AlarmInfo();
                alarm.alarm_id = String.valueOf(++nextAlarmId);
                alarm.dev_id = ch.dev_id;
                alarm.dev_name = ch.node_name;
                alarm.alarm_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                alarm.alarm_event = alarmEvent;
                alarm.channel = ch.dev_ch_no;
                a.alarms.add(alarm);
                LogOut.write("raiseAlarm " + devId + " " + alarmEvent);
                return alarm.alarm_id;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- device tree

    /** JSON = Gson of bean.NodeBean. 200, 409 (same UMID / address and port), 406 (empty UMID / address). */
    public synchronized void addNode(String nodeBeanJson, Handler h) {
        Account t = tree();
        NodeInfo dev = GSON.fromJson(nodeBeanJson, NodeInfo.class);
        int code = 200;
        if (dev == null) {
            code = 406;
        } else {
            normalize(dev);
            boolean ip = dev.conn_mode == CONN_MODE_IP;
            if (ip ? dev.dev_addr.isEmpty() : dev.dev_umid.isEmpty()) {
                code = 406;
            } else {
                for (NodeInfo n : t.nodes) {
                    if (n.node_type == NODE_DEVICE && n.conn_mode == dev.conn_mode
                            && (ip ? n.dev_addr.equals(dev.dev_addr) && n.dev_port == dev.dev_port
                            : n.dev_umid.equals(dev.dev_umid))) {
                        code = 409;
                    }
                }
            }
        }
        if (code == 200) {
            dev.node_id = newNodeId();
            dev.dev_id = dev.node_id;
            dev.node_type = NODE_DEVICE;
            dev.parent_node_id = "";
            dev.conn_params = connParams(dev);
            t.nodes.add(dev);
            online.put(dev.node_id, true);
            matchChannels(t, dev);
        }
        post(h, 0, new ResponseCommon(code), "addNode");
    }

    /** 200, or 406 when there is no such node_id. A device's changes are carried to its channels. */
    public synchronized void modifyNode(String nodeBeanJson, Handler h) {
        Account t = tree();
        NodeInfo m = GSON.fromJson(nodeBeanJson, NodeInfo.class);
        NodeInfo n = m == null ? null : node(t, m.node_id);
        if (n == null) {
            post(h, 0, new ResponseCommon(406), "modifyNode");
            return;
        }
        normalize(m);
        n.node_name = m.node_name;
        n.dev_stream_no = m.dev_stream_no;
        if (n.node_type == NODE_DEVICE) {
            n.dev_user = m.dev_user;
            n.dev_passwd = m.dev_passwd;
            n.dev_addr = m.dev_addr;
            n.dev_port = m.dev_port;
            n.dev_ch_num = m.dev_ch_num;
            for (NodeInfo ch : t.nodes) {
                if (n.node_id.equals(ch.parent_node_id)) {
                    copyDevice(n, ch);
                }
            }
            matchChannels(t, n);
        }
        n.conn_params = connParams(n);
        post(h, 0, new ResponseCommon(200), "modifyNode " + n.node_id);
    }

    /** 200, or 406 when there is no such node; a device takes its channels with it. */
    public synchronized void deleteNode(String nodeId, int idType, Handler h) {
        Account t = tree();
        NodeInfo n = node(t, nodeId);
        if (n != null) {
            for (NodeInfo gone : new ArrayList<>(t.nodes)) {
                if (gone == n || nodeId.equals(gone.parent_node_id)) {
                    t.nodes.remove(gone);
                    t.settings.remove(gone.dev_id);
                    online.remove(gone.node_id);
                }
            }
        }
        post(h, 0, new ResponseCommon(n == null ? 406 : 200), "deleteNode " + nodeId);
    }

    /** 200, each device keeping the share (type and password); 406, sharing none, when a UMID is no device of the account. */
    public synchronized void shareDevices(int shareType, String[] umids, String pwd, Handler h) {
        List<NodeInfo> devices = new ArrayList<>();
        for (String umid : umids) {
            for (NodeInfo n : tree().nodes) {
                if (n.node_type == NODE_DEVICE && !isEmpty(umid) && umid.equals(n.dev_umid)) {
                    devices.add(n);
                }
            }
        }
        boolean known = umids.length > 0 && devices.size() == umids.length;
        for (int i = 0; known && i < devices.size(); i++) {
            devices.get(i).share_type = shareType;
            devices.get(i).share_pwd = pwd;
        }
        post(h, 0, new ResponseCommon(known ? 200 : 406), "shareDevices");
    }

    public synchronized void getNodeList(Handler h) {
        List<NodeInfo> copies = new ArrayList<>();
        for (NodeInfo n : tree().nodes) {
            copies.add(GSON.fromJson(GSON.toJson(n), NodeInfo.class));
        }
        post(h, 0, new ResponseNodeList(200, copies.toArray(new NodeInfo[0])), "getNodeList");
    }

    /** One DevState per id asked (a UMID, an address or "address:port"): 1 online, 0 offline or unknown. */
    public synchronized void queryDevState(String[] umids, Handler h) {
        DevState[] states = new DevState[umids.length];
        for (int i = 0; i < umids.length; i++) {
            states[i] = new DevState();
            states[i].dev_id = umids[i];
            for (Account a : accounts.values()) {
                for (NodeInfo n : a.nodes) {
                    if (n.node_type == NODE_DEVICE && matches(n, umids[i]) && Boolean.TRUE.equals(online.get(n.node_id))) {
                        states[i].state = 1;
                    }
                }
            }
        }
        post(h, 0, new ResponseDevState(200, states), "queryDevState");
    }

    /** Stand-in world hook: devices with this UMID, address or "address:port" go on- or offline. */
    public synchronized void setDeviceOnline(String umidOrAddr, boolean isOnline) {
        for (Account a : accounts.values()) {
            for (NodeInfo n : a.nodes) {
                if (n.node_type == NODE_DEVICE && matches(n, umidOrAddr)) {
                    online.put(n.node_id, isOnline);
                }
            }
        }
    }

    /** Stand-in world hook: the device connParams points at (UMID in P2P mode, address and port in IP mode), or null. */
    public synchronized NodeInfo findDevice(String connParams) {
        Map<String, String> p = new HashMap<>();
        for (String pair : connParams.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        boolean ip = String.valueOf(CONN_MODE_IP).equals(p.get("ConnMode"));
        String id = ip ? p.get("DevIp") : p.get("DevId");
        if (isEmpty(id)) {
            return null;
        }
        for (Account a : accounts.values()) {
            for (NodeInfo n : a.nodes) {
                if (n.node_type != NODE_DEVICE || (n.conn_mode == CONN_MODE_IP) != ip) {
                    continue;
                }
                if (ip ? n.dev_addr.equals(id) && String.valueOf(n.dev_port).equals(p.get("DevPort"))
                        : n.dev_umid.equals(id)) {
                    return GSON.fromJson(GSON.toJson(n), NodeInfo.class);
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** The logged-in account, or the local account before anyone logged in. */
    private static Account tree() {
        return session != null ? session : accounts.get(LOCAL_USER);
    }

    private static void post(Handler h, int what, Object reply, String request) {
        LogOut.write("ClientCore " + request + " -> " + GSON.toJson(reply));
        if (h != null) {
            h.sendMessage(h.obtainMessage(what, reply));
        }
    }

    private static int apply(AlarmSettingsInfo s, int opcode, String pushId, int[] events) {
        List<NotifyStateInfo> list = new ArrayList<>(Arrays.asList(s.notifies));
        if (opcode == 1) {
            if (isEmpty(pushId)) {
                return 406;
            }
            list.removeIf(n -> pushId.equals(n.notify_param));
            list.add(new NotifyStateInfo(1, pushId));
            if (events != null) {
                s.alarm_events = events.clone();
            }
        } else if (opcode == 2 || opcode == 4) {
            list.removeIf(n -> isEmpty(pushId) || pushId.equals(n.notify_param));
        } else {
            return 406;
        }
        s.notifies = list.toArray(new NotifyStateInfo[0]);
        s.bIfSetAlarm = list.isEmpty() ? 0 : 1;
        return 200;
    }

    private static AlarmSettingsInfo settingsOf(Account t, String devId) {
        AlarmSettingsInfo s = t.settings.get(devId);
        if (s == null) {
            s = new AlarmSettingsInfo();
            s.dev_id = devId;
            t.settings.put(devId, s);
        }
        return s;
    }

    private static NodeInfo node(Account t, String nodeId) {
        for (NodeInfo n : t.nodes) {
            if (n.node_id.equals(nodeId)) {
                return n;
            }
        }
        return null;
    }

    private static NodeInfo channel(Account t, String devId) {
        NodeInfo n = node(t, devId);
        return n != null && n.node_type == NODE_CHANNEL ? n : null;
    }

    /** Adds or removes channel nodes so that the device has channels 1..dev_ch_num, kept right after it. */
    private static void matchChannels(Account t, NodeInfo dev) {
        int last = t.nodes.indexOf(dev);
        boolean[] have = new boolean[Math.max(dev.dev_ch_num, 0) + 1];
        for (NodeInfo ch : new ArrayList<>(t.nodes)) {
            if (dev.node_id.equals(ch.parent_node_id)) {
                if (ch.dev_ch_no < 1 || ch.dev_ch_no > dev.dev_ch_num) {
                    t.nodes.remove(ch);
                    t.settings.remove(ch.dev_id);
                } else {
                    have[ch.dev_ch_no] = true;
                }
            }
        }
        for (int i = 0; i < t.nodes.size(); i++) {
            if (dev.node_id.equals(t.nodes.get(i).parent_node_id)) {
                last = i;
            }
        }
        for (int no = 1; no <= dev.dev_ch_num; no++) {
            if (have[no]) {
                continue;
            }
            NodeInfo ch = new NodeInfo();
            ch.node_id = newNodeId();
            ch.dev_id = ch.node_id;
            ch.node_type = NODE_CHANNEL;
            ch.parent_node_id = dev.node_id;
            ch.dev_ch_no = no;
            ch.id_type = dev.id_type;
            ch.vendor_id = dev.vendor_id;
            ch.only_umid = dev.only_umid;
            ch.dev_umid = dev.dev_umid;
            ch.conn_mode = dev.conn_mode;
            copyDevice(dev, ch);
            t.nodes.add(++last, ch);
        }
    }

    private static void copyDevice(NodeInfo dev, NodeInfo ch) {
        ch.node_name = dev.node_name + " CH" + ch.dev_ch_no;
        ch.dev_user = dev.dev_user;
        ch.dev_passwd = dev.dev_passwd;
        ch.dev_addr = dev.dev_addr;
        ch.dev_port = dev.dev_port;
        ch.dev_stream_no = dev.dev_stream_no;
        ch.dev_ch_num = dev.dev_ch_num;
        ch.conn_params = connParams(ch);
    }

    private static String connParams(NodeInfo n) {
        return "ConnMode=" + n.conn_mode + ";DevId=" + n.dev_umid + ";DevIp=" + n.dev_addr + ";DevPort=" + n.dev_port
                + ";User=" + n.dev_user + ";Pwd=" + n.dev_passwd + ";DevChNo=" + n.dev_ch_no
                + ";DevStreamNo=" + n.dev_stream_no + ";";
    }

    private static void normalize(NodeInfo n) {
        n.node_name = n.node_name == null ? "" : n.node_name;
        n.dev_user = n.dev_user == null ? "" : n.dev_user;
        n.dev_passwd = n.dev_passwd == null ? "" : n.dev_passwd;
        n.dev_umid = n.dev_umid == null ? "" : n.dev_umid.trim();
        n.dev_addr = n.dev_addr == null ? "" : n.dev_addr.trim();
    }

    private static boolean matches(NodeInfo dev, String key) {
        return !isEmpty(key) && (key.equals(dev.dev_umid) || key.equals(dev.dev_addr)
                || key.equals(dev.dev_addr + ":" + dev.dev_port));
    }

    private static String newNodeId() {
        return String.valueOf(++nextNodeId);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
