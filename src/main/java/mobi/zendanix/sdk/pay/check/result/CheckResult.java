/*
 * Carries the outcome of one pre-payment check through getters and setters only. A new instance
 * already reads as status 1 with three empty strings, so a caller that sets nothing gets that
 * default case.
 */
package mobi.zendanix.sdk.pay.check.result;

/**
 * 支付前检查结果：status 为 1 时走渠道支付，否则用 payTarget 页面支付
 */
public class CheckResult {

    /**
     * Starts at 1, so a check that never sets a status takes the branch keyed on 1.
     */
    private int status = 1;
    /**
     * Strings start empty rather than null, but the setters store whatever they are given,
     * including null.
     */
    private String subjectId = "";
    private String payTarget = "";
    private String payExtra = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getPayTarget() {
        return payTarget;
    }

    public void setPayTarget(String payTarget) {
        this.payTarget = payTarget;
    }

    public String getPayExtra() {
        return payExtra;
    }

    public void setPayExtra(String payExtra) {
        this.payExtra = payExtra;
    }
}
