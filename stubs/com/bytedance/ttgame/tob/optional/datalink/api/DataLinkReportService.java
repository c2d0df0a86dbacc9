/*
 * Stand-in for the Douyin game SDK's data-link reporter. Nothing is reported: each event is logged
 * and answered as accepted.
 */
package com.bytedance.ttgame.tob.optional.datalink.api;

import android.util.Log;

public class DataLinkReportService implements IDataLinkService {

    private static final DataLinkReportService instance = new DataLinkReportService();

    public static DataLinkReportService getInstance() {
        return instance;
    }

    private boolean log(String event) {
        Log.d("DataLink", event);
        return true;
    }

    @Override
    public boolean onGameActive() { return log("active"); }

    @Override
    public boolean onAccountRegister(String userId) { return log("register " + userId); }

    @Override
    public boolean onRoleRegister(String userId, String roleId) { return log("role register " + userId + " " + roleId); }

    @Override
    public boolean onAccountLogin(String userId, long lastLoginTime) { return log("login " + userId); }

    @Override
    public boolean onRoleLogin(String userId, String roleId, long lastLoginTime) { return log("role login " + userId + " " + roleId); }

    @Override
    public boolean onPay(String userId, String roleId, String orderId, int amountCent, String currency, String channel, String extra) {
        // Only the order id and amount are logged, while the real service also reports the user,
        // role, currency, channel and extra values.
        return log("pay " + orderId + " " + amountCent);
    }
}
