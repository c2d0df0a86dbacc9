/*
 * Stand-in for the HIO ad-attribution SDK (com.hio.sdk.HIOSDK). Nothing is reported: each call is
 * logged. An event is only logged while the gate handed to init allows it.
 */
package com.hio.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class HIOSDK {

    public interface EnableChecker {
        boolean isEnabled();
    }

    private static final HIOSDK instance = new HIOSDK();
    private EnableChecker checker;

    public static HIOSDK getInstance() {
        return instance;
    }

    public void setShowToast(boolean show) { Log.d("HIOSDK", "toast " + show); }
    public void setLogEnable(boolean enable) { Log.d("HIOSDK", "log " + enable); }

    public void init(Context context, String appId, String token, EnableChecker checker) {
        this.checker = checker;
        Log.d("HIOSDK", "init " + appId);
    }

    public void setOAID(Context context, String oaid) { Log.d("HIOSDK", "oaid " + oaid); }

    public void onEvent(String event, Map<String, Object> data) {
        if (checker != null && checker.isEnabled()) {
            Log.d("HIOSDK", event + " " + data);
        }
    }
}
