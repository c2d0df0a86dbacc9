/*
 * Connects the game flow in DefaultGameMethod to the channel SDK singleton by overriding its
 * create, login, order and logout hooks. Each hook starts an asynchronous channel call and routes
 * the outcome through a BaseCallBack. Success continues into the inherited verifyLogin and
 * doLogout steps, or notifies the init and payment listeners. Failure reports the code -1, except
 * for payment, along with the text from describe.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Sdk;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.model.OrderInfo;

/**
 * 渠道层：通过渠道SDK初始化、登录、支付与注销
 */
public class BaseGameMethod extends DefaultGameMethod {

    protected BaseGameMethod(Context context) {
        super(context);
    }

    /**
     * onCreate 的最后初始化渠道SDK，成功后开始游戏流程并通知初始化监听
     */
    @Override
    protected void afterCreate(final Activity activity) {
        // Init success runs onGameStart before initListener is notified, so channel setup finishes
        // before the game reacts.
        Sdk.getInstance().init(activity, new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                onGameStart(activity);
                if (initListener != null) {
                    initListener.onInitSuccess();
                }
            }

            @Override
            public void onFailed(Object... args) {
                if (initListener != null) {
                    initListener.onInitFailed(-1, describe(args));
                }
            }
        });
    }

    /**
     * SDK 初始化成功后调用，渠道可实现
     */
    protected void onGameStart(Activity activity) {
    }

    /**
     * 渠道登录成功后向服务器校验：渠道用户 id 与 token
     */
    @Override
    protected void channelLogin(final Activity activity) {
        Sdk.getInstance().login(activity, new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                // Expects at least two callback args, the channel user id and the token.
                // String.valueOf turns a null arg into "null" rather than failing.
                verifyLogin(activity, Constants.SDK_ID, String.valueOf(args[0]), String.valueOf(args[1]), "");
            }

            @Override
            public void onFailed(Object... args) {
                loginListener.onLoginFailed(-1, describe(args));
            }
        });
    }

    @Override
    protected void onOrderCreated(Activity activity, PayInfo payInfo, OrderInfo orderInfo) {
        // The server order id and the PayInfo total and product name go to the channel. The result
        // arrives later on paymentListener.
        Sdk.getInstance().pay(activity, orderInfo.getOrderId(), payInfo.getTotalFee(), payInfo.getProductName(),
                new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... args) {
                        paymentListener.onPaySuccess();
                    }

                    @Override
                    public void onFailed(Object... args) {
                        // Uses the first arg as the error code only when it is an Integer. For
                        // args (1002, "no balance") the code is 1002 and the message is "no
                        // balance". For ("x") the code is -1.
                        int code = args.length > 0 && args[0] instanceof Integer ? (Integer) args[0] : -1;
                        paymentListener.onPayFailed(code, describe(args));
                    }
                });
    }

    /**
     * 先注销渠道账号，再注销SDK
     */
    @Override
    protected void channelLogout(final Activity activity) {
        Sdk.getInstance().logout(activity, new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                // The inherited logout runs only after the channel confirms its own logout.
                doLogout(activity);
            }

            @Override
            public void onFailed(Object... args) {
                logoutListener.onLogoutFailed(-1, describe(args));
            }
        });
    }

    /**
     * 渠道回调的最后一个参数作为信息
     */
    private static String describe(Object... args) {
        // For args ("a", 5) this gives "5". With no args it gives "", so listeners never receive
        // null from it.
        return args.length == 0 ? "" : String.valueOf(args[args.length - 1]);
    }
}
