/*
 * Shows a launch splash, fetches agreement settings from a server, shows an agreement dialog when
 * the server's versions are newer than the ones already accepted, asks for runtime permissions one
 * at a time, and then starts the activity registered for mainAction. onCreate can run a registered
 * channel splash first and then shows the built-in splash 2000 ms later. showRhSplash starts a
 * fade-in and the network request side by side, and a handler poll waits for both. The flags
 * splashAnimationDone and agreementReady gate that poll, and permissionIndex walks the permission
 * arrays across permission callbacks. The static PermissionGroups.groupGranted marks are written
 * while the description text is built and are saved when the user agrees.
 */
package mobi.zendanix.integrate.activity.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;

import java.io.InputStream;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.model.AgreementInfo;
import mobi.zendanix.integrate.model.parser.AgreementInfoParser;
import mobi.zendanix.integrate.ui.dialog.LoadingDialog;
import mobi.zendanix.integrate.util.LogUtil;
import mobi.zendanix.support.PermissionUtils;
import mobi.zendanix.support.annotations.NonNull;
import mobi.zendanix.tj.ZendaNixTjSdk;
import mobi.zendanix.tj.util.TjMetaUtil;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Hook for a channel-specific splash. It receives this activity first, and the built-in splash
     * follows 2000 ms later.
     */
    public interface ChannelSplashCallback {
        void onChannelSplash(Activity splash);
    }
    
    public static final String DEBUG_TAG = "zendanix_debug_splash";
    /**
     * Fade-in length in milliseconds. When an image is shown, the poll cannot finish before this
     * time has passed.
     */
    public final int splashDuration = 2000;
    /**
     * Action of the implicit intent in startMainActivity. setPackage limits matching to this app,
     * so an activity here must declare this action in an intent filter or startActivity fails.
     */
    public final String mainAction = "com.zendanix.channel.splash.MAIN";
    /**
     * Generic asset names, used when screen adaptation is off or no size-specific image matches.
     */
    public final String landscapeSplashImage = "zendanix_channel_splash_landscape.png";
    public final String portraitSplashImage = "zendanix_channel_splash_portrait.png";

    /**
     * Static, so a callback set before launch outlives single activity instances and stays in
     * place until it is replaced. onCreate reads it once, so it must be set before this activity
     * is created.
     */
    private static ChannelSplashCallback channelSplash;

    //region rh sdk splash parameters
    private Handler handler = new Handler() {
        // The Handler is created without an explicit Looper, so it binds to the thread that builds
        // the activity field, the main thread, and handleMessage runs there.
        @Override
        public void handleMessage(@NonNull Message message) {
            // Polls every POLL_INTERVAL_MS until the animation and the agreement fetch are both
            // done. Once both are true the poll is not re-posted, so handleAgreement runs once per
            // poll chain. While a fetch keeps failing, polling continues until the screen is destroyed.
            if (message.what == MSG_CHECK_READY) {
                //闪屏动画完成且协议获取完成后处理协议，否则继续轮询
                if (splashAnimationDone && agreementReady) {
                    // agreementInfo is still null here when the fetch was skipped, and
                    // handleAgreement treats that as nothing to show.
                    handleAgreement(SplashActivity.this, agreementInfo);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_CHECK_READY, POLL_INTERVAL_MS);
                }
            }
        }
    };

    //获取协议等信息结果
    private AgreementInfo agreementInfo;
    //获取协议是否失败过
    private boolean networkFailed = false;
    //动画是否显示完成
    private boolean splashAnimationDone = false;
    //是否已经处理完成获取协议
    private boolean agreementReady = false;

    /**
     * Requested in array order. Entry i pairs with permissionDescriptions[i], so both arrays must
     * keep the same length and order.
     */
    private static final String[] requiredPermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] permissionDescriptions = {"读取设备唯一标识，用于保护账号安全", "实现游戏资源、账号信息的缓存和使用"};
    /**
     * Index of the next permission to request. It is incremented before the request and never
     * reset, so in result callbacks it points one past the permission just asked for.
     */
    private int permissionIndex;

    //权限说明弹窗，申请过程中复用同一个弹窗并更新描述
    private PermissionDialog permissionDialog;

    public static final int POLL_INTERVAL_MS = 100;//检测间隔
    public static final int MSG_CHECK_READY = 111;//检测协议更新&权限弹窗
    //endregion

    public static ChannelSplashCallback getChannelSplash() {
        return channelSplash;
    }

    //设置渠道闪屏回调
    public static void setChannelSplash(ChannelSplashCallback callback) {
        channelSplash = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /**-----第一步：允许内容延伸到刘海区----**/
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android 9 and later this lets the window draw into the display cutout along the
            // short edges, so the splash image can fill the whole screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        getWindow().setAttributes(lp);
		
		// Hides the status and navigation bars early. onWindowFocusChanged applies the same flags
		// again later.
		setImmersiveMode(true);
		super.onCreate(savedInstanceState);


        /**-----第二步：重复启动检测----**/
        try {
            // A second launcher tap can start this activity again on top of an existing task. In
            // that case it is not the task root and its intent carries LAUNCHER/MAIN, so it
            // finishes and the running task stays in front.
            if (!this.isTaskRoot()) {
                final Intent intent = getIntent();
                Log.d(DEBUG_TAG, intent.getAction());
                if (intent != null && intent.hasCategory("android.intent.category.LAUNCHER") && intent.getAction() != null && intent.getAction().equals("android.intent.action.MAIN")) {
                    Log.d(DEBUG_TAG, "Warning! Reduplicate game activity was detected. Activity will finish immediately.");
                    finish();
                    return;
                }
                Log.d(DEBUG_TAG, "do not equals:ACTION_MAIN");
            }
        } catch (Exception exception) {
            Log.d(DEBUG_TAG, "Exception found in SplashActivity");
            exception.printStackTrace();
        }

        /**-----第三步：如设置了渠道闪屏，先调用渠道闪屏 ----**/
		if(channelSplash != null){
		    Log.d(DEBUG_TAG, "channel splash");
            // The channel splash runs first. If the intent came from bringing an existing task
            // forward, the activity finishes instead of showing the built-in splash.
            channelSplash.onChannelSplash(this);

            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
            /**-----延迟后显示SDK内置闪屏----**/
            Handler handler = new Handler();
            // Delays the built-in splash by 2000 ms so the channel splash is visible before it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRhSplash();
                }
            }, 2000);

        } else {
            /**-----SDK内置闪屏逻辑----**/
            showRhSplash();
        }
	}


    /**
     * 显示SDK内置闪屏并开始获取协议
     */
    private void showRhSplash() {
        Log.d(DEBUG_TAG, "rh sdk splash");

        // 初始化一个空的布局
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // 添加ImageView
        ImageView imageView = new ImageView(this);
        // CENTER_CROP fills the screen while keeping the image's aspect ratio and trims whatever
        // overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // 获取assets里的资源文件
        Drawable splash;
        String splashImage;
        int orientation = getResources().getConfiguration().orientation;
        // Screen adaptation is on only when the meta value is exactly the string "true". Otherwise
        // only the two generic assets are used.
        if("true".equals(TjMetaUtil.getMetaString(this, "SM_SCREEN_ADAPTATION",
                "false"))){
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                // getScreenSize returns the width in landscape and the height in portrait, which
                // is the long edge in both cases. For example, a 1080x2400 panel held sideways
                // gives 2400 and selects channel_1080x2400_landscape.png.
                int screenSize = getScreenSize(this, true);
                switch (screenSize) {
                    case 1440:
                        splashImage = "channel_720x1440_landscape.png";
                        break;
                    case 1520:
                        splashImage = "channel_720x1520_landscape.png";
                        break;
                    case 1920:
                        splashImage = "channel_1080x1920_landscape.png";
                        break;
                    case 2160:
                        splashImage = "channel_1080x2160_landscape.png";
                        break;
                    case 2244:
                        splashImage = "channel_1080x2244_landscape.png";
                        break;
                    case 2280:
                        splashImage = "channel_1080x2280_landscape.png";
                        break;
                    case 2310:
                        splashImage = "channel_1080x2310_landscape.png";
                        break;
                    case 2340:
                        splashImage = "channel_1080x2340_landscape.png";
                        break;
                    case 2400:
                        splashImage = "channel_1080x2400_landscape.png";
                        break;
                    // Any long edge not in the table, for example 2560, falls back to the generic
                    // landscape asset.
                    default:
                        splashImage = landscapeSplashImage;
                        break;
                }
                if(TextUtils.isEmpty(splashImage)){
                    splashImage = landscapeSplashImage;
                }
            }else{
                // Same table for portrait. For example, a 720x1520 panel held upright gives 1520
                // and selects channel_720x1520_portrait.png.
                int screenSize = getScreenSize(this, false);
                switch (screenSize) {
                    case 1440:
                        splashImage = "channel_720x1440_portrait.png";
                        break;
                    case 1520:
                        splashImage = "channel_720x1520_portrait.png";
                        break;
                    case 1920:
                        splashImage = "channel_1080x1920_portrait.png";
                        break;
                    case 2160:
                        splashImage = "channel_1080x2160_portrait.png";
                        break;
                    case 2244:
                        splashImage = "channel_1080x2244_portrait.png";
                        break;
                    case 2280:
                        splashImage = "channel_1080x2280_portrait.png";
                        break;
                    case 2310:
                        splashImage = "channel_1080x2310_portrait.png";
                        break;
                    case 2340:
                        splashImage = "channel_1080x2340_portrait.png";
                        break;
                    case 2400:
                        splashImage = "channel_1080x2400_portrait.png";
                        break;
                    default:
                        splashImage = portraitSplashImage;
                        break;
                }
                if(TextUtils.isEmpty(splashImage)){
                    splashImage = portraitSplashImage;
                }
            }
        }else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                splashImage = landscapeSplashImage;
            }else{
                splashImage = portraitSplashImage;
            }
        }
		// This is null when the asset is missing or cannot be decoded, and the screen then stays
		// plain black with no animation.
		splash = loadAssetDrawable(this, splashImage);

        if (splash != null) {
            imageView.setImageDrawable(splash);
            layout.addView(imageView);
        }

        // 最后加载启动界面
        setContentView(layout);

        /* 有启动图片时播放渐显动画 */
        if (splash != null) {
            // Fades the image from fully transparent to opaque over splashDuration.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(splashDuration);
            imageView.startAnimation(alphaAnimation);

            // The listener is attached right after startAnimation. The animation only runs on
            // later frames, so the end event still reaches it.
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // This satisfies one of the two conditions the poll waits for. agreementReady
                    // is still needed.
                    splashAnimationDone = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            Log.i(DEBUG_TAG, "onCreate");
        } else {
            // With no image there is nothing to wait for, so only the agreement condition remains.
            splashAnimationDone = true;
        }

        // When SKIP_AGREE_CONTROL is 1, no request is made and agreementInfo stays null, so
        // handleAgreement goes straight to the permission step.
        if (TjMetaUtil.getMetaInt(this, Constants.SKIP_AGREE_CONTROL, 0) == 1) {
            //跳过获取协议逻辑
            agreementReady = true;
        } else {
            initSdk(this);
        }
        //handler的轮训，如果条件满足将会处理协议更新
        handler.sendEmptyMessageDelayed(MSG_CHECK_READY, POLL_INTERVAL_MS);
    }

    //获取协议请求
    private void initSdk(final Activity activity) {
        // A LoadingDialog is passed only on a retry after a failure, so the first attempt runs
        // quietly behind the splash. AgreementInfoParser turns the response into the AgreementInfo
        // that is handed to onSuccess.
        HttpRequestTask<AgreementInfo> integrateHttp = new HttpRequestTask<AgreementInfo>(activity, networkFailed? new LoadingDialog(activity) : null,new AgreementInfoParser(), new HttpCallback<AgreementInfo>() {
            @Override
            public void onSuccess(AgreementInfo a) {
                agreementInfo = a;
                // The result is kept for handleAgreement and also handed to DefaultGameMethod.
                DefaultGameMethod.setAgreeResult(a);
                LogUtil.d("获取协议成功");
                // agreementReady is set only on success. After a failure the poll keeps waiting
                // until a retry succeeds or the user quits.
                agreementReady = true;
                //请求成功，重置networkFailed状态
                networkFailed = false;
            }

            @Override
            public void onFailed(int i, String s) {
                LogUtil.d("获取协议失败");
                networkFailed = true;
                // Each failure shows a new dialog. Retry calls initSdk again, this time with a
                // loading dialog because networkFailed is now true.
                showNetworkErrorDialog(activity);
            }

        });

        // Request body. If a put throws, the remaining fields are skipped, but the partly filled
        // object is still sent.
        JSONObject requestInfo = new JSONObject();
        try {
            requestInfo.put("channel_id", Constants.CHANNEL_ID);
            requestInfo.put("channel_version", Constants.CHANNEL_VERSION);
            requestInfo.put("serial_id", Constants.SERIAL_ID);
            requestInfo.put("serial_version", Constants.SERIAL_VERSION);
            requestInfo.put("subject_id", Constants.SUBJECT_ID);
            requestInfo.put("platform", Constants.RH_SDK_PLATFORM);
            requestInfo.put("game_id", Constants.ZENDANIX_GAME_ID);
            requestInfo.put("package_id", Constants.ZENDANIX_PACKET_ID);
            requestInfo.put("device_key", ZendaNixTjSdk.getDeviceKey(this));
            requestInfo.put("sdk_full_version", ZendaNixTjSdk.getSdkFullVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the JSON text to the RH_SDK_INFO address. The outcome arrives through the
        // callbacks above.
        integrateHttp.execute(Constants.RH_SDK_INFO, requestInfo.toString());
    }

    //处理协议更新
    private void handleAgreement(final Activity activity, AgreementInfo agreementInfo) {
        if (agreementInfo == null) {
            // 没有协议信息，直接检查权限
            checkPermissions(activity);
            return;
        }
        LogUtil.d(agreementInfo.toString());

        // A version of 0 from the server turns the agreement dialog off entirely.
        if (agreementInfo.getPrivacyVersion() == 0 || agreementInfo.getUserVersion() == 0) { // 不需要弹窗并展示协议
            checkPermissions(activity);
            return;
        }

        // Versions saved the last time the user agreed, or 0 if the user never has.
        int privacyVersion = LocalStorageMain.getInstance(activity).getInt(Constants.PRIVACY_VERSION, 0);
        int userVersion = LocalStorageMain.getInstance(activity).getInt(Constants.USER_VERSION, 0);
        boolean hasReadAgreement = LocalStorageMain.getInstance(activity).getBoolean(Constants.READ_AGREE_STATE, false);

        // This is built before the version check, so the static group marks are updated even when
        // no dialog follows.
        String permissionDescription = buildPermissionDescription(activity, agreementInfo);
        // A newer value in either version triggers the dialog. For example, saved privacy 3 and
        // user 2 against server 4 and 2 shows it because 4 > 3, while server 3 and 2 goes straight
        // to permissions.
        if (agreementInfo.getPrivacyVersion() > privacyVersion || agreementInfo.getUserVersion() > userVersion) {
            // savePrivacyState sets READ_AGREE_STATE, so returning users get the variant with
            // readAgreed set to true.
            if (hasReadAgreement) {
                showReadAgreementDialog(activity, agreementInfo, permissionDescription);

            } else {
                showFirstAgreementDialog(activity, agreementInfo, permissionDescription);

            }
        } else {
            checkPermissions(activity);
        }

    }

    //第一次访问游戏，展示协议弹窗
    private void showFirstAgreementDialog(final Activity activity, final AgreementInfo agreement, String permissions) {
        showAgreementDialog(activity, agreement, permissions, false);
    }

    //用户已经访问过游戏，展示协议弹窗
    private void showReadAgreementDialog(final Activity activity, final AgreementInfo agreement, final String permissions) {
        showAgreementDialog(activity, agreement, permissions, true);
    }

    /**
     * Refusing opens a second dialog. Its confirm button reopens this one with the same arguments,
     * and its cancel button closes the screen, so the flow only continues after the user agrees.
     */
    private void showAgreementDialog(final Activity activity, final AgreementInfo agreement, final String permissions, final boolean readAgreed) {
        AgreementDialog dialog = new AgreementDialog(activity,
                agreement.getTitle(),
                agreement.getContent(),
                agreement.getPermissionTitle(),
                permissions,
                readAgreed, "同意", "不同意",
                agreement.getUserAgreementUrl(),
                agreement.getPrivacyPolicyUrl());

        // Forced reading is enabled only by the exact string "true".
        if("true".equals(agreement.getForceRead())){
            dialog.setForceRead(true);
        }
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                // 记录已同意的协议版本及权限列表
                savePrivacyState(activity, agreement);
                checkPermissions(activity);
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
                PermissionRejectDialog rejectDialog = new PermissionRejectDialog(activity);
                rejectDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // Each reopen builds a fresh AgreementDialog with the same title, text and
                        // links.
                        showAgreementDialog(activity, agreement, permissions, readAgreed);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        // This ends only the splash, without setting exitOnBack, so onDestroy does
                        // not kill the process.
                        finish();
                    }
                });
                rejectDialog.show();
            }
        });

        dialog.show();
    }

    //同意协议后进行权限申请，用户曾拒绝权限时不再申请
    private void checkPermissions(Activity activity) {
        // 配置跳过权限控制或用户曾拒绝权限时，直接进入游戏
        boolean isCancellationAuthority = LocalStorageMain.getInstance(this).getBoolean(Constants.CANCELLATION_AUTHORITY_GRANT, false);
        // Permissions are requested only when SKIP_PERMISSIONS_CONTROL is not 1 and no earlier
        // refusal was stored. onRequestPermissionsResult writes CANCELLATION_AUTHORITY_GRANT.
        if (TjMetaUtil.getMetaInt(this, Constants.SKIP_PERMISSIONS_CONTROL, 0) != 1 && !isCancellationAuthority) {
            requestNextPermission();
        } else {
            startMainActivity();
        }
    }

    //权限按数组顺序申请
    private void requestNextPermission() {
        // Wraps a single permission in an array because hasPermissions and requestPermissions both
        // take arrays.
        String[] deniedPermission = new String[1];
        deniedPermission[0] = requiredPermissions[permissionIndex];
        // Incremented before the request so the result callback sees the next index. Below,
        // permissionIndex - 1 refers to the current permission.
        ++permissionIndex;
        // Permissions already granted are skipped by recursing. When both are granted, two nested
        // calls lead straight to startMainActivity.
        if (hasPermissions(deniedPermission, this)) {
            LogUtil.d("Permissions " + deniedPermission + " is Granted!");
            if (permissionIndex >= requiredPermissions.length) {
                if (permissionDialog != null) {
                    permissionDialog.dismissDialog();
                }
                startMainActivity();
            } else {
                LogUtil.d("check2RequestPermissons 2 ");
                requestNextPermission();
            }
        } else {
            // One dialog is created and then reused, with only its message changed for each later
            // permission.
            if (permissionDialog == null) {
                boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

                // 权限提示界面应基于传入权限的顺序
                permissionDialog = new PermissionDialog(this, landscape, "权限说明", permissionDescriptions[permissionIndex - 1]);
            } else {
                permissionDialog.setMessage(permissionDescriptions[permissionIndex - 1]);
            }

            permissionDialog.showDialog();
            LogUtil.d("Permissions " + deniedPermission + " is NOT Granted!");
            // Request code 9101 links this request to onRequestPermissionsResult and
            // onActivityResult below.
            PermissionUtils.requestPermissions(this, deniedPermission, 9101);
        }
    }

    /**
     * Returns true only if every listed permission is granted, and an empty array returns true.
     * Below Android 6 there are no runtime permissions, so it returns true at once.
     */
    public static boolean hasPermissions(String[] permissions, Activity activity) {
        // 小于sdk23不需要检测权限，直接返回true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (PermissionUtils.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.d("abc", "检测是否有权限的返回值false");
                return false;
            }
        }
        Log.d("abc", "检测是否有权限的返回值true");
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded for every request code, before this screen handles its own.
        DefaultGameMethod.setRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9101) {
            // Every permission has now been asked. For example, with both denied the index goes
            // 0→1, request, result, then 1→2, request, result, and 2 ≥ 2 lands here.
            if (permissionIndex >= requiredPermissions.length) {
                if (permissionDialog != null) {
                    permissionDialog.dismissDialog();
                }
                // This rechecks the whole list instead of grantResults, so a permission granted in
                // an earlier round also counts.
                if (hasPermissions(requiredPermissions, this)) {
                    startMainActivity();
                } else {
                    // 记录取消权限
                    LocalStorageMain.getInstance(this).putBoolean(Constants.CANCELLATION_AUTHORITY_GRANT, true);
                    // 这里需要跳转到不同意权限指定的弹窗说明
                    PermissionDeniedDialog dialog = new PermissionDeniedDialog(this);
                    // The game starts either way. The stored refusal only stops requests on later
                    // launches.
                    dialog.setPermissionDeniedCallback(new PermissionDeniedDialog.PermissionDeniedCallback() {
                        @Override
                        public void onCancel() {
                            startMainActivity();
                        }
                    });
                    dialog.show();
                }
            } else { // 处理多个权限的申请
                LogUtil.d("check2RequestPermissons 3 ");
                requestNextPermission();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts the game when anything launched with request code 9101 returns, whatever its
        // result code.
        if (requestCode == 9101) {
            startMainActivity();
        }
    }

    //初始化失败
    private void showNetworkErrorDialog(final Activity activity) {
        // The dialog is built and shown in one chain. Making it non-cancelable right after show
        // means back and outside taps do nothing, and the user must choose Retry or quit.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("网络异常").setMessage("初始化失败，请检查网络").setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initSdk(activity);
            }
        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

    }

    /**-------根据应用申请的权限生成权限说明---------*/
    private String buildPermissionDescription(Context context, AgreementInfo agreement) {
        // Stays empty if the package lookup throws, and the default text is then chosen below.
        String permissions = "";
        try {
            PackageManager packageMgr = context.getPackageManager();
            String installedPackage = context.getPackageName();
            PackageInfo info = packageMgr.getPackageInfo(installedPackage, 0);
            String packageName = info.packageName;
            // A second lookup with GET_PERMISSIONS reads the permissions this app's manifest
            // requests.
            PackageInfo packageInfo = packageMgr.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissionsStr = packageInfo.requestedPermissions;
            for (int i = 0; i < permissionsStr.length; i++) {
                String perStr = permissionsStr[i];
                LogUtil.d(i + "--" + perStr);
                // Group j is marked when any of its members is requested, and marked groups are
                // skipped. groupGranted is static and is not cleared here, so marks from earlier
                // calls remain.
                for (int j = 0; j < PermissionGroups.permissionGroups.length; j++) {
                    // 已标记的权限组跳过
                    if (PermissionGroups.groupGranted[j] == 1) {
                        continue;
                    }
                    String[] group = PermissionGroups.permissionGroups[j];
                    for (String perKey : group) {
                        if (perKey.equals(perStr)) {
                            PermissionGroups.groupGranted[j] = 1;
                            break;
                        }
                    }
                }
            }
            if (agreement.getPermissionDescriptions() != null) {
                for (int i = 0; i < PermissionGroups.groupGranted.length; i++) {
                    if (PermissionGroups.groupGranted[i] == 1) {
                        String temp = "";
                        // Maps group index to description key, from 0 CALENDAR through 8 STORAGE.
                        // optString returns an empty string for a missing key, which leaves a bare
                        // " - " line.
                        switch (i) {
                            case 0:
                                temp = " - " + agreement.getPermissionDescriptions().optString("CALENDAR") + "\n";
                                break;
                            case 1:
                                temp = " - " + agreement.getPermissionDescriptions().optString("CAMERA") + "\n";
                                break;
                            case 2:
                                temp = " - " + agreement.getPermissionDescriptions().optString("CONTACTS") + "\n";
                                break;
                            case 3:
                                temp = " - " + agreement.getPermissionDescriptions().optString("LOCATION") + "\n";
                                break;
                            case 4:
                                temp = " - " + agreement.getPermissionDescriptions().optString("MICROPHONE") + "\n";
                                break;
                            case 5:
                                temp = " - " + agreement.getPermissionDescriptions().optString("PHONE") + "\n";
                                break;
                            case 6:
                                temp = " - " + agreement.getPermissionDescriptions().optString("SENSORS") + "\n";
                                break;
                            case 7:
                                temp = " - " + agreement.getPermissionDescriptions().optString("SMS") + "\n";
                                break;
                            case 8:
                                temp = " - " + agreement.getPermissionDescriptions().optString("STORAGE") + "\n";
                                break;
                        }
                        // 电话与存储权限的说明放在最前面
                        if (i == 5 || i == 8) {
                            permissions = temp + permissions;
                        } else {
                            permissions += temp;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String detailedPermissionDescription = "";
        if (agreement.getPermissionDescriptions() != null) {
            // INSTALLEDPACKAGES text is appended after the group lines, with no trailing newline.
            detailedPermissionDescription = agreement.getPermissionDescriptions().optString("INSTALLEDPACKAGES");
        }
        if (!TextUtils.isEmpty(detailedPermissionDescription)) {
            permissions += " - " + detailedPermissionDescription;
        } else if (permissions.length() > 0) {
            // Without that extra text, the list is cut at its last double newline and whatever
            // follows is dropped. If there is no double newline, the list is kept as it is.
            int separatorIndex = permissions.lastIndexOf("\n\n");
            if (separatorIndex >= 0) {
                permissions = permissions.substring(0, separatorIndex);
            }
        } else { //没有权限说明时使用默认说明
            permissions = " - 存储：实现账号信息及相关文件的缓存与取用" + "\n\n" + " - 设备：读取设备ID信息（如MAC/IMEI/IMISI/OAID/Android ID/硬件序列号），保障账号使用安全";
        }
        LogUtil.d(permissions.toString());
        return permissions;
    }

    //保存同意的协议版本及权限列表
    private void savePrivacyState(Activity activity, AgreementInfo agreement) {
        // Saving the accepted versions means handleAgreement shows the dialog again only when the
        // server raises one of them.
        LocalStorageMain.getInstance(activity).putBoolean(Constants.PERMISSIONS_CONFIRM, true);
        LocalStorageMain.getInstance(activity).putInt(Constants.USER_VERSION, agreement.getUserVersion());
        LocalStorageMain.getInstance(activity).putInt(Constants.PRIVACY_VERSION, agreement.getPrivacyVersion());
        LocalStorageMain.getInstance(activity).putBoolean(Constants.READ_AGREE_STATE, true);

        StringBuffer sb = new StringBuffer();
        // Saves one line per group, 1 if marked and 0 otherwise, in group index order. For
        // example, with only camera marked, the second line is 1.
        for (int permission : PermissionGroups.groupGranted) {
            sb.append(permission + "\n");
        }
        LocalStorageMain.getInstance(activity).putString(Constants.AGREE_PERMISSIONS_LIST, sb.toString());
    }


    /**-----启动游戏闪屏流程------*/
    private void startMainActivity() {
        // 打开游戏
        Intent intent = new Intent();
        // Implicit intent limited to this package. Finishing right after means pressing back in
        // the game does not return to the splash.
        intent.setAction(mainAction);
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
        try {
            // Replaces the default transition with a fade. A failure here is only logged.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); //动画
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by a back press. onDestroy checks it to decide whether to end the process.
     */
    private boolean exitOnBack;
    @Override
    public void onBackPressed() {
        exitOnBack = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(DEBUG_TAG, "onDestroy");
        // Stops the readiness poll so handleAgreement cannot run after the screen is gone.
        handler.removeMessages(MSG_CHECK_READY);

        /*按返回键退出时结束进程*/
        if (exitOnBack) {
            try {
                // Kills the whole process after super.onDestroy, which also ends any other
                // activities and work running in it.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*从assets里加载资源*/
    public Drawable loadAssetDrawable(Context context, String drawableName)
    {
        // Returns null when the asset is missing, fails to decode or runs out of memory. Callers
        // treat null as having no image.
        Drawable drawable = null;
        try
        {
            InputStream inputStream = context.getAssets().open(drawableName);
            if (inputStream != null)
            {
                drawable = BitmapDrawable.createFromStream(inputStream, drawableName);
                inputStream.close();
            }
        }

        catch (Exception e)
        {
            Log.e(DEBUG_TAG, "no resource file from assets:" + drawableName);
        }

        catch (OutOfMemoryError e)
        {
            Log.e(DEBUG_TAG, "out of memory:" + drawableName);
        }

        return drawable;
    }

    public static int getScreenSize(Activity activity, boolean isLandscape) {
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the value matches the full panel size used
        // in the asset table. The older call reports the area without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 包含导航栏
            defaultDisplay.getRealMetrics(dm);
        } else {
            defaultDisplay.getMetrics(dm);
        }
        int realHeight;
        if(isLandscape){
            realHeight = dm.widthPixels;
        }else{
            realHeight = dm.heightPixels;
        }
        Log.i(DEBUG_TAG, "realHeight = " + realHeight);
        return realHeight;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Focus comes back after things such as the dialogs above close, and applying the flags
    	// again hides the bars that were shown.
    	setImmersiveMode(hasFocus);
    }
    
    private void setImmersiveMode(boolean focus){
    	// Does nothing when focus is lost, and existing flags are left as they are. With
    	// IMMERSIVE_STICKY, a swipe shows the bars briefly and they hide again on their own.
    	if(focus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
    		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
    				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |               // hide nav bar
    				View.SYSTEM_UI_FLAG_FULLSCREEN |                    // hide status bar
    				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
    				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
    	}
    }
}
