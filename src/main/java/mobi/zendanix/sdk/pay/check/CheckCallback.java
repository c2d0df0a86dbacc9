/*
 * Receives the result of the package payment check.
 */
package mobi.zendanix.sdk.pay.check;

import mobi.zendanix.sdk.pay.check.result.CheckResult;

/**
 * 支付前检查的结果，在主线程回调
 */
public interface CheckCallback {
    void onResult(CheckResult checkResult);
}
