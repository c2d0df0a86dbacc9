package mobi.zendanix.sdk.pay.check;

/**
 * 支付前检查的类型
 */
public class CheckType {
    /**
     * 检查当前包走哪种支付方式
     */
    public static final int CHECK_PACKAGE = 1;
}
