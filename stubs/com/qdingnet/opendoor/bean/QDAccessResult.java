// Stand-in for the door-access SDK's result (com.qdingnet.opendoor.bean.QDAccessResult): success, or a code and message.
package com.qdingnet.opendoor.bean;

public class QDAccessResult {
    private final boolean success;
    private final int errCode;
    private final String errMsg;
    private final String userTips;

    private QDAccessResult(boolean success, int errCode, String errMsg, String userTips) {
        this.success = success;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.userTips = userTips;
    }

    public static QDAccessResult ok(String userTips) {
        return new QDAccessResult(true, 0, null, userTips);
    }

    public static QDAccessResult fail(int errCode, String errMsg) {
        return new QDAccessResult(false, errCode, errMsg, errMsg);
    }

    public boolean isSuccess() { return success; }

    public int getErrCode() { return errCode; }

    public String getErrMsg() { return errMsg; }

    public String getUserTips() { return userTips; }
}
