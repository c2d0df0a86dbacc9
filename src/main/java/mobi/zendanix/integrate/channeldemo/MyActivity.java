/*
 * Runs a single demo screen that drives the GameMethod singleton. onCreate configures it,
 * registers five listener objects and forwards each Activity lifecycle callback to it. onClick
 * turns button presses into SDK calls such as login, payment, role reports and phone binding, and
 * the results come back through the listeners, which mostly show a prefixed toast. The static
 * loginAccount is the shared state: login success sets it, logout success and confirmed exit clear
 * it, and role reports and the phone-binding calls read it. Leaving goes through the SDK's exit
 * flow, and a confirmed exit sets isGameExit so onDestroy also ends the process.
 */
package mobi.zendanix.integrate.channeldemo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jw.jlbdg.ld.R;

import java.util.UUID;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKBindPhoneWithoutUiListener;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKImageBitmapListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.GameSDKPhoneStateListener;
import mobi.zendanix.integrate.game.GameSDKSmsListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class MyActivity extends Activity {

    /**
     * Shows the image verification code; every successful image fetch clears its background colour
     * to transparent and then sets the returned bitmap.
     */
    private ImageView ivImageCode;
    private EditText etMoney;
    private EditText etProductId;
    private EditText etProductName;
    private EditText etPhoneNumber;
    private EditText etSmsVerifyCode;
    private EditText etImageCode;
    /**
     * Static, so one value is shared by every instance and outlives this one. It is null until the
     * login listener stores the account, and it is reset to null on logout success and confirmed
     * exit. saveRoleInfo, bindPhoneWithoutUi and hasBindPhone pass it on as it is, so before login
     * they receive null.
     */
    public static String loginAccount;
    private EditText etEventName;

    /**
     * Success is ignored; only a failure gives the user feedback.
     */
    private final GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
        @Override
        public void onInitSuccess() {
        }

        @Override
        public void onInitFailed(int errorCode, String errorMsg) {
            showToast("初始化失败");
        }
    };

    private final GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            showToast("登录成功");
            loginAccount = userInfo.getLoginAccount();
            // Runs after loginAccount is assigned because saveRoleInfo copies loginAccount into
            // the role's openId; in the other order the first report would carry the previous
            // value or null.
            saveRoleInfo(Constants.ROLE_TYPE_ENTER_SERVER);
        }

        @Override
        public void onLoginFailed(int errorCode, String errorMsg) {
            showToast("登录失败");
        }

        @Override
        public void onLoginCancel() {
            showToast("登录取消");
        }
    };

    private final GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            showToast("登出成功");
            loginAccount = null;
            // After a successful logout, login is requested again at once, with the same call the
            // login button makes.
            GameMethod.getInstance().login(MyActivity.this);
        }

        @Override
        public void onLogoutFailed(int errorCode, String errorMsg) {
            showToast("登出失败");
        }
    };

    /**
     * Every payment outcome only shows a toast; no field of this activity changes.
     */
    private final GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
        @Override
        public void onPaySuccess() {
            showToast("支付成功");
        }

        @Override
        public void onPayFailed(int errorCode, String errorMsg) {
            showToast("支付失败");
        }

        @Override
        public void onPayCancel() {
            showToast("支付取消");
        }

        @Override
        public void onPayFinished(int errorCode, String errorMsg) {
            showToast("操作完成");
        }
    };

    private final GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int errorCode, String errorMsg) {
            // Set before finish() so that onDestroy, which finishing leads to, sees true and ends
            // the process.
            isGameExit = true;
            showToast("确定退出.");
            loginAccount = null;
            finish();
        }

        @Override
        public void onCancel(int errorCode, String errorMsg) {
            // Cleared so that a later onDestroy from any other cause does not end the process.
            isGameExit = false;
            showToast("退出取消");
        }
    };

    /**
     * Written only by the exit listener and read only by onDestroy; starts false.
     */
    private boolean isGameExit;
    /**
     * Result of checkSupportBindPhoneWithoutUi, taken once in onCreate. When it is false, the five
     * image-code, SMS and phone-binding cases in onClick return without doing anything.
     */
    private boolean apiSupport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        etMoney = (EditText) findViewById(R.id.et_demo_zendanix_money);
        etProductId = (EditText) findViewById(R.id.et_demo_zendanix_product_id);
        etProductName = (EditText) findViewById(R.id.et_demo_zendanix_product_name);
        etPhoneNumber = (EditText) findViewById(R.id.et_demo_zendanix_phone_number);
        etSmsVerifyCode = (EditText) findViewById(R.id.et_demo_zendanix_sms);
        etImageCode = (EditText) findViewById(R.id.et_demo_zendanix_image);

        ivImageCode = (ImageView) findViewById(R.id.iv_demo_zendanix_image_code);

        // SDK-wide settings and all five listeners are set before the onCreate hook below is
        // forwarded, so they are already in place when that hook runs.
        GameMethod.setScreentOrient(Configuration.ORIENTATION_PORTRAIT);
        GameMethod.setDebug(false);
        GameMethod.getInstance().setGameName("烈焰战魂");
        GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
        /**
         * 游戏Activity生命周期函数,做的适配
         */
        GameMethod.getInstance().onCreate(this);

        // The visibility of each optional entry button is decided once here from the check result
        // and is not checked again later.
        if (GameMethod.getInstance().checkGameCommunity(this, true)) {
            findViewById(R.id.btn_demo_get_game_community).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_demo_get_game_community).setVisibility(View.GONE);
        }

        if (GameMethod.getInstance().checkCustomerService(this, true)) {
            findViewById(R.id.btn_demo_get_customer_service).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_demo_get_customer_service).setVisibility(View.GONE);
        }

        apiSupport = GameMethod.getInstance().checkSupportBindPhoneWithoutUi(this);
    }

    /**
     * Like the other lifecycle overrides, this calls super first and then hands this activity to
     * the matching GameMethod hook.
     */
    @Override
    public void onStop() {
        super.onStop();
        /**
         * 游戏Activity生命周期函数,做的适配
         */
        GameMethod.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 游戏Activity生命周期函数,做的适配
         */
        GameMethod.getInstance().onDestroy(this);

        // The process ends only after a confirmed exit, and only once the SDK's destroy hook has
        // run. Any exception is printed and otherwise ignored.
        try {
            if (isGameExit) {
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 游戏Activity生命周期函数,做的适配
         */
        GameMethod.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 游戏Activity生命周期函数,做的适配
         */
        GameMethod.getInstance().onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        /**
         * 游戏Activity生命周期函数,做的适配
         */
        GameMethod.getInstance().onStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        /**
         * 游戏Activity生命周期函数,做的适配
         */
        GameMethod.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 游戏Activity生命周期函数,做的适配
         */
        GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the SDK after the framework has handled it.
        GameMethod.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /**
         * 游戏Activity生命周期函数,做的适配
         */
        GameMethod.getInstance().onNewIntent(this, intent);
    }

    /**
     * Dispatches on the clicked view's id, and ids that match no case are ignored. The cases gated
     * by apiSupport return early, so they skip their break and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_demo_zendanix_init:
                if (!apiSupport) {
                    return;
                }
                // Fetches an image code keyed by the phone number currently typed. On success the
                // view shows it on a transparent background; a failure is ignored. The same
                // request runs when the image is tapped and from onImageVerify.
                GameMethod.getInstance().getImageBitmap(this, etPhoneNumber.getText().toString(), new GameSDKImageBitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        ivImageCode.setBackgroundColor(Color.TRANSPARENT);
                        ivImageCode.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
                break;

            case R.id.btn_demo_zendanix_login:
                GameMethod.getInstance().login(this);
                break;

            case R.id.btn_demo_zendanix_logout:
                GameMethod.getInstance().logout(this);
                break;

            case R.id.btn_demo_get_game_community:
                GameMethod.getInstance().getGameCommunity(MyActivity.this);
                break;

            case R.id.btn_demo_get_customer_service:
                GameMethod.getInstance().showCustomerService(MyActivity.this);
                break;

            case R.id.btn_demo_zendanix_save_role:
                saveRoleInfo(Constants.ROLE_TYPE_ENTER_SERVER);
                break;

            case R.id.btn_demo_zendanix_level_up:
                saveRoleInfo(Constants.ROLE_TYPE_LEVEL_UP);
                break;

            case R.id.btn_demo_zendanix_query_rank:
                saveRoleInfo(Constants.ROLE_TYPE_CASTLE_RANK);
                break;

            case R.id.btn_demo_zendanix_create_role:
                saveRoleInfo(Constants.ROLE_TYPE_CREATE_ROLE);
                break;

            case R.id.btn_demo_zendanix_pay:
                // Builds an order from the form, with fallbacks. Server id 11, ratio 10 and the
                // coin name are fixed. The order id is "test-" plus a random UUID, so each press
                // gives a new id: "test-" followed by 36 characters.
                PayInfo payInfo = new PayInfo();
                payInfo.setGameServerId(11);
                payInfo.setCpOrderId("test-" + UUID.randomUUID().toString());
                // An empty money field gives a total fee of 1; otherwise the text goes through
                // Integer.parseInt, so "30" gives 30.
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    payInfo.setTotalFee(1);
                } else {
                    payInfo.setTotalFee(Integer.parseInt(etMoney.getText().toString()));
                }
                payInfo.setRatio(10);
                payInfo.setCoinName("元宝");
                String productId = etProductId.getText().toString();
                // Empty product id or product name fields fall back to the fixed defaults.
                if (TextUtils.isEmpty(productId)) {
                    productId = "1342236891_#_#com.camelgames.aoz.taiqi.pack1";
                }
                payInfo.setProductId(productId);
                String productName = etProductName.getText().toString();
                if (TextUtils.isEmpty(productName)) {
                    productName = "道具";
                }
                payInfo.setProductName(productName);
                GameMethod.getInstance().pay(this, payInfo);
                break;
            case R.id.btn_demo_get_sms:
                if (!apiSupport) {
                    return;
                }
                // Requests an SMS code for the typed phone number together with the typed image
                // code. Only onImageVerify acts: it loads a fresh image code for the same phone
                // number, which replaces the one shown in ivImageCode. Success and failure do
                // nothing.
                GameMethod.getInstance().getSMS(this, etPhoneNumber.getText().toString(),
                        etImageCode.getText().toString(), new GameSDKSmsListener() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailed(String msg) {

                            }

                            @Override
                            public void onImageVerify(String msg) {
                                GameMethod.getInstance().getImageBitmap(MyActivity.this, etPhoneNumber.getText().toString(), new GameSDKImageBitmapListener() {
                                    @Override
                                    public void onSuccess(Bitmap bitmap) {
                                        ivImageCode.setBackgroundColor(Color.TRANSPARENT);
                                        ivImageCode.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onFailed(String msg) {

                                    }
                                });
                            }
                        });
                break;
            // 绑定手机号
            case R.id.btn_demo_bind_phone:
                if (!apiSupport) {
                    return;
                }
                // Binds the typed phone number to the current loginAccount using the typed SMS
                // code. Success shows a toast; failure is ignored.
                GameMethod.getInstance().bindPhoneWithoutUi(MyActivity.this, loginAccount,
                        etPhoneNumber.getText().toString(),
                        etSmsVerifyCode.getText().toString(),
                        new GameSDKBindPhoneWithoutUiListener() {
                            @Override
                            public void onSuccess() {
                                showToast("已绑定手机，领取奖励");
                            }

                            @Override
                            public void onFailed(String msg) {

                            }
                        });
                break;
            // 查询是否已绑定手机
            case R.id.btn_demo_has_bind_phone:
                if (!apiSupport) {
                    return;
                }
                // Asks whether loginAccount already has a bound phone and shows one of two toasts,
                // chosen by the boolean result.
                GameMethod.getInstance().hasBindPhone(MyActivity.this, loginAccount, new GameSDKPhoneStateListener() {
                    @Override
                    public void onSuccess(boolean isBind) {
                        if (isBind) {
                            showToast("已绑定手机，领取奖励");
                        } else {
                            showToast("未绑定手机，快去绑定吧");
                        }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
                break;
            case R.id.iv_demo_zendanix_image_code:
                if (!apiSupport) {
                    return;
                }
                GameMethod.getInstance().getImageBitmap(this, etPhoneNumber.getText().toString(), new GameSDKImageBitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        ivImageCode.setBackgroundColor(Color.TRANSPARENT);
                        ivImageCode.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
                break;
            // Starts the same exit flow that Back starts. The exit listener then either finishes
            // the activity or leaves it running.
            case R.id.btn_demo_zendanix_exit:
                GameMethod.getInstance().exit(this);
                break;
        }
    }

    /**
     * super is not called, so Back never finishes the activity directly. It hands the decision to
     * the SDK's exit flow: onExit finishes, onCancel keeps the screen.
     */
    @Override
    public void onBackPressed() {
        GameMethod.getInstance().exit(this);
    }

    /**
     * Reports a role event of the given type; the callers pass the enter-server, level-up, rank or
     * create-role constants. Every other field is a fixed sample value except openId, which is
     * copied from loginAccount at the moment of the call.
     */
    private void saveRoleInfo(String roleInfo) {
        RoleInfo roleInfoEntity = new RoleInfo();
        roleInfoEntity.setOpenId(loginAccount);
        roleInfoEntity.setRoleId("123456789");
        roleInfoEntity.setRoleName("无名");
        roleInfoEntity.setAreaId("11");
        roleInfoEntity.setArea("十一区XXX");
        roleInfoEntity.setSociaty("XX公会");
        roleInfoEntity.setVip("10");
        roleInfoEntity.setLevel("99");
        roleInfoEntity.setTotalCoin(10000L);
        roleInfoEntity.setRoleType(roleInfo);
        roleInfoEntity.setRoleCreateTime(1543292982L);
        GameMethod.getInstance().saveRoleInfo(this, roleInfoEntity);
    }

    private void showToast(String msg) {
        // Prefixes each message with "demo " and shows it briefly with LENGTH_SHORT; every
        // listener and check result reports through here.
        Toast.makeText(this, "demo " + msg, Toast.LENGTH_SHORT).show();
    }
}
