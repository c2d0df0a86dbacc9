/* Stand-in for the channel SDK's callback: one answer for success, one for failure. */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
