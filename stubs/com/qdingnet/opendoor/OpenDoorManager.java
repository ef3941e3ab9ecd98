// Stand-in for the door-access BLE SDK's entry point (com.qdingnet.opendoor.OpenDoorManager): there is no BLE radio
// or door cloud here, so it keeps plain state (the logged-in person and tenant, the doors of doors.txt, the doors
// synced for the login, which of them are in BLE reach, the visitor codes it issued) and answers from that state.
// Callbacks run on the calling thread.
package com.qdingnet.opendoor;

import android.app.Application;
import android.util.Log;
import com.qdingnet.opendoor.bean.QDAccessResult;
import com.qdingnet.opendoor.bean.QDProjectType;
import com.qdingnet.opendoor.bean.QDoor;
import com.qdingnet.opendoor.bean.VisitReason;
import com.qdingnet.opendoor.callback.IOpenDoorCallback;
import com.qdingnet.opendoor.callback.IOpenableDoorsCallback;
import com.qdingnet.opendoor.callback.IProjectTypeCallback;
import com.qdingnet.opendoor.callback.ISyncDeviceCallback;
import com.qdingnet.opendoor.callback.IVisitorCallback;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OpenDoorManager {
    public static final int ERR_NOT_INIT = 1001;
    public static final int ERR_NOT_LOGIN = 1002;
    public static final int ERR_UNKNOWN_DEVICE = 1003;
    public static final int ERR_OUT_OF_REACH = 1004;
    public static final int ERR_INVALID_CODE = 1005;
    public static final int ERR_BAD_REQUEST = 1006;

    private static final String TAG = "OpenDoorSDK";
    private static final OpenDoorManager INSTANCE = new OpenDoorManager();

    public static OpenDoorManager getInstance() {
        return INSTANCE;
    }

    /** one door line of doors.txt */
    private static class DoorRow {
        QDoor door;
        String tenantId;
        boolean near;
        List<String> persons;
    }

    /** an issued visitor link code or password */
    private static class VisitorCode {
        String projectId;
        long start, end;
        boolean oneTime;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> projectTenants = new HashMap<>();
    private final Map<String, QDProjectType> projectTypes = new HashMap<>();
    private final List<DoorRow> rows = new ArrayList<>();
    private final List<DoorRow> synced = new ArrayList<>();
    private final Map<String, VisitorCode> codes = new HashMap<>();
    private boolean initialized;
    private boolean debug;
    private Host host = Host.PROD;
    private String personId;
    private String tenantId;

    public String getSDKVersion() {
        // This stub always returns the fixed string "1.0.0" rather than a version read from any
        // SDK build.
        return "1.0.0";
    }

    /**
     * The Application argument is never used here: this stub reads its doors from the doors.txt
     * resource beside the class, and needs no Android context for BLE the way the real SDK does.
     */
    public synchronized void init(Application application) {
        if (initialized) return;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                OpenDoorManager.class.getResourceAsStream("doors.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.trim().split("\\s+");
                if (f[0].equals("project") && f.length == 4) {
                    projectTenants.put(f[1], f[2]);
                    projectTypes.put(f[1], QDProjectType.valueOf(f[3]));
                } else if (f[0].equals("door") && f.length == 6) {
                    DoorRow row = new DoorRow();
                    row.door = new QDoor(f[1], f[2], f[3]);
                    row.tenantId = projectTenants.get(f[1]);
                    row.near = f[4].equals("near");
                    row.persons = Arrays.asList(f[5].split(","));
                    rows.add(row);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("doors.txt", e);
        }
        initialized = true;
        log("init, " + rows.size() + " doors");
    }

    public synchronized void setSDKHost(Host host) {
        this.host = host;
    }

    public synchronized void debugLog(boolean isDebug) {
        debug = isDebug;
    }

    public synchronized void login(String personId, String tenantId) {
        this.personId = personId;
        this.tenantId = tenantId;
        synced.clear();
        log("login " + personId + " @" + tenantId);
    }

    public synchronized void logout() {
        personId = null;
        tenantId = null;
        synced.clear();
        log("logout");
    }

    /** Fetches from the door cloud (doors.txt) the doors the logged-in person may open in the logged-in tenant. */
    public void syncDeviceFromServer(ISyncDeviceCallback callback) {
        QDAccessResult result;
        synchronized (this) {
            result = denied();
            if (result == null) {
                synced.clear();
                synced.addAll(doorsOf(personId, tenantId));
                result = QDAccessResult.ok("已同步" + synced.size() + "个门禁");
            }
        }
        callback.onSyncResult(result);
    }

    public void checkProjectType(String personId, String tenantId, IProjectTypeCallback callback) {
        QDProjectType type = QDProjectType.NONE;
        synchronized (this) {
            for (Map.Entry<String, String> e : projectTenants.entrySet()) {
                if (e.getValue().equals(tenantId)) type = projectTypes.get(e.getKey());
            }
        }
        callback.onProjectType(type);
    }

    /** The synced doors of one project (none before login and sync). */
    public void getOpenableDoorsByProjectId(String projectId, IOpenableDoorsCallback callback) {
        List<QDoor> doors = new ArrayList<>();
        synchronized (this) {
            for (DoorRow row : synced) {
                if (row.door.getProjectId().equals(projectId)) doors.add(row.door);
            }
        }
        callback.onDoors(doors);
    }

    public void getOpenableDoorsByAppUserInfo(String personId, String tenantId, IOpenableDoorsCallback callback) {
        List<QDoor> doors = new ArrayList<>();
        synchronized (this) {
            if (denied() == null) {
                for (DoorRow row : doorsOf(personId, tenantId)) doors.add(row.door);
            }
        }
        callback.onDoors(doors);
    }

    /** Opens the first synced door in BLE reach. */
    public void openDoorByBLE(IOpenDoorCallback callback) {
        DoorRow near = null;
        QDAccessResult result;
        synchronized (this) {
            result = denied();
            for (DoorRow row : synced) {
                if (near == null && row.near) near = row;
            }
            if (result == null) {
                result = near != null ? QDAccessResult.ok("开门成功")
                        : QDAccessResult.fail(ERR_OUT_OF_REACH, "附近没有可开的门");
            }
        }
        callback.onOpenDoor(result.isSuccess() ? near.door.getMac() : null, result);
    }

    public void remoteOpenDoor(String mac, IOpenDoorCallback callback) {
        QDAccessResult result;
        synchronized (this) {
            result = denied();
            if (result == null) {
                result = syncedRow(mac) != null ? QDAccessResult.ok("开门成功")
                        : QDAccessResult.fail(ERR_UNKNOWN_DEVICE, "未知的门禁设备: " + mac);
            }
        }
        callback.onOpenDoor(mac, result);
    }

    /** The code of a visitor link, or a visitor password: opens the first door of its project while it is valid. */
    public void openDoorByQRcode(String qrCodeStr, IOpenDoorCallback callback) {
        String mac = null;
        QDAccessResult result;
        synchronized (this) {
            result = denied();
            String key = qrCodeStr.substring(qrCodeStr.lastIndexOf('=') + 1);
            VisitorCode code = codes.get(key);
            long now = System.currentTimeMillis();
            if (result == null && (code == null || now < code.start || now > code.end)) {
                result = QDAccessResult.fail(ERR_INVALID_CODE, code == null ? "无效的二维码" : "二维码不在有效期内");
            } else if (result == null) {
                if (code.oneTime) codes.remove(key);
                for (DoorRow row : rows) {
                    if (mac == null && row.door.getProjectId().equals(code.projectId)) mac = row.door.getMac();
                }
                result = QDAccessResult.ok("开门成功");
            }
        }
        callback.onOpenDoor(mac, result);
    }

    /** Opens a synced door in BLE reach. */
    public void openDoor(QDoor door, IOpenDoorCallback callback) {
        QDAccessResult result;
        synchronized (this) {
            result = denied();
            DoorRow row = syncedRow(door.getMac());
            if (result == null && row == null) {
                result = QDAccessResult.fail(ERR_UNKNOWN_DEVICE, "未知的门禁设备: " + door.getMac());
            } else if (result == null) {
                result = row.near ? QDAccessResult.ok("开门成功")
                        : QDAccessResult.fail(ERR_OUT_OF_REACH, "不在门禁蓝牙范围内");
            }
        }
        callback.onOpenDoor(door.getMac(), result);
    }

    public void getVisitorLinkUrl(String personId, String tenantId, String visitorPhone, long doorOpenStartDate,
                                  long doorOpenEndDate, VisitReason reason, IVisitorCallback callback) {
        String value = null, msg;
        synchronized (this) {
            msg = visitorDenied(personId, tenantId, doorOpenEndDate > doorOpenStartDate);
            if (msg == null) {
                String code = Long.toHexString(random.nextLong() >>> 1);
                issue(code, tenantId, doorOpenStartDate, doorOpenEndDate, false);
                value = "https://visitor." + host.name().toLowerCase(Locale.ROOT) + ".qdingnet.example/open?code=" + code;
                msg = visitorPhone + " " + reason + " 有效期至"
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(doorOpenEndDate));
            }
        }
        callback.onVisitor(value, msg);
    }

    public void getVisitorPassword(String personId, String tenantId, String visitorPhone, boolean isOneTime,
                                   long validityMinutes, VisitReason reason, IVisitorCallback callback) {
        String value = null, msg;
        synchronized (this) {
            msg = visitorDenied(personId, tenantId, validityMinutes > 0);
            if (msg == null) {
                do {
                    value = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                } while (codes.containsKey(value));
                long now = System.currentTimeMillis();
                issue(value, tenantId, now, now + validityMinutes * 60_000L, isOneTime);
                msg = (isOneTime ? "一次性密码，" : "") + validityMinutes + "分钟内有效";
            }
        }
        callback.onVisitor(value, msg);
    }

    private QDAccessResult denied() {
        if (!initialized) return QDAccessResult.fail(ERR_NOT_INIT, "门禁SDK未初始化");
        if (personId == null) return QDAccessResult.fail(ERR_NOT_LOGIN, "用户未登录");
        return null;
    }

    private String visitorDenied(String personId, String tenantId, boolean validPeriod) {
        QDAccessResult denied = denied();
        if (denied != null) return denied.getErrMsg();
        if (!personId.equals(this.personId)) return "不是当前登录用户";
        if (doorsOf(personId, tenantId).isEmpty()) return "该小区没有您可开的门";
        return validPeriod ? null : "有效期不正确";
    }

    private void issue(String code, String tenantId, long start, long end, boolean oneTime) {
        VisitorCode v = new VisitorCode();
        v.projectId = doorsOf(personId, tenantId).get(0).door.getProjectId();
        v.start = start;
        v.end = end;
        v.oneTime = oneTime;
        codes.put(code, v);
    }

    private List<DoorRow> doorsOf(String personId, String tenantId) {
        List<DoorRow> list = new ArrayList<>();
        for (DoorRow row : rows) {
            if (tenantId.equals(row.tenantId) && (row.persons.contains("*") || row.persons.contains(personId))) {
                list.add(row);
            }
        }
        return list;
    }

    private DoorRow syncedRow(String mac) {
        for (DoorRow row : synced) {
            if (row.door.getMac().equalsIgnoreCase(mac)) return row;
        }
        return null;
    }

    private void log(String msg) {
        if (debug) Log.d(TAG, msg);
    }
}
