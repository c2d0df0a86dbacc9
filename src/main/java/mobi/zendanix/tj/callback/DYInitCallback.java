/*
 * Empty InitCallback whose success and failure hooks do nothing, for subclasses to override.
 */
package mobi.zendanix.tj.callback;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;

public class DYInitCallback implements InitCallback {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailed(int i, String s) {
    }
}
