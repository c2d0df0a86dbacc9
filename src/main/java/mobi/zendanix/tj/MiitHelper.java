package mobi.zendanix.tj;

import android.content.Context;

import mobi.zendanix.tj.util.TjLogger;

/**
 * 获取设备 OAID。结果通过 AppIdsUpdater 回调；设备没有提供 OAID 时不回调。
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final AppIdsUpdater updater;

    public MiitHelper(Context context, AppIdsUpdater updater) {
        this.updater = updater;
    }

    /**
     * 向设备请求 OAID。本应用未集成移动安全联盟的 OAID 组件，设备无从提供，返回 false 且不回调，
     * 激活因此等到登录时上报。
     */
    public boolean getDeviceIds(Context context) {
        TjLogger.log("oaid: no provider on this device, updater not called:" + (updater != null));
        return false;
    }
}
