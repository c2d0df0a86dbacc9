/*
 * Shows a dialog with two links, one for the privacy policy and one for the user agreement, each
 * opening its text in a MessageDialog, plus a close icon that dismisses it. The constructor stores
 * the activity and both texts. onCreate sets up the window, then builds nested rounded layouts on
 * that activity. Clicks are routed by view identity in onClick.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.resource.ResourceLoader;

/**
 * 隐私&协议弹窗
 */
public class PolicyDialog extends BaseDialog implements View.OnClickListener {

	private ImageView closeButton;
	private TextView privacyText;
	private TextView agreementText;

	/**
	 * Kept separately because both the layout and the MessageDialog opened by showDocument are
	 * created on this activity.
	 */
	private Activity activity;

	private String privacyContent;
	private String agreementContent;

	/**
	 * Either text may be null or empty; its link then stays on screen but does nothing when
	 * tapped.
	 */
	public PolicyDialog(Activity activity, String privacyContent, String agreementContent) {
		super(activity);
		this.activity = activity;
		this.privacyContent = privacyContent;
		this.agreementContent = agreementContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window setup comes first because requestFeature must be called before setContentView.
		setupWindow();

		buildLayout(activity);
	}

	private void buildLayout(Context context){
		LinearLayout parentLayout = new LinearLayout(context);
		parentLayout.setLayoutParams(new LinearLayout.LayoutParams(NotchPhoneUtils.dp2px(context,300), NotchPhoneUtils.dp2px(context,300)));
		// The outer square is transparent and the inner, slightly smaller square is white, both
		// with corner radius 10, so only the white card shows.
		parentLayout.setBackground(Drawables.RoundCorner.create(context, 0x00000000, 10));
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setGravity(Gravity.CENTER);

		setContentView(parentLayout);

		LinearLayout childLayout = new LinearLayout(context);
		childLayout.setLayoutParams(new LinearLayout.LayoutParams(NotchPhoneUtils.dp2px(context, 290), NotchPhoneUtils.dp2px(context, 290)));
		childLayout.setBackground(Drawables.RoundCorner.create(context, 0xffffffff, 10));
		childLayout.setOrientation(LinearLayout.VERTICAL);
		childLayout.setGravity(Gravity.CENTER);
		parentLayout.addView(childLayout);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		childLayout.addView(relativeLayout);

		closeButton = new ImageView(getContext());
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(NotchPhoneUtils.dp2px(getContext(),24), NotchPhoneUtils.dp2px(getContext(),24));
		closeParams.setMargins(0, NotchPhoneUtils.dp2px(context,10), NotchPhoneUtils.dp2px(context,10), 0);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The icon is pinned right and centred vertically in the wrap-content header row, and its
		// 10 unit top and right margins keep it off the card's corner.
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButton.setLayoutParams(closeParams);
		closeButton.setImageDrawable(ResourceLoader.getDrawable(Constants.ZENDANIX_SDK_CLOSE_ICON_PNG));
		closeButton.setOnClickListener(this);
		relativeLayout.addView(closeButton, closeParams);

		privacyText = new TextView(context);
		privacyText.setText("《隐私政策》");
		// setTextSize with a bare number uses scaled pixels, so this size follows the user's font
		// scale.
		privacyText.setTextSize(20);
		privacyText.setTextColor(0xff0000ff);
		privacyText.setGravity(Gravity.CENTER);
		// Width -1 is MATCH_PARENT. Height 0 with weight 1 on both links splits the card height
		// left below the header equally: with a 290 card and a header of about 34 (24 icon plus 10
		// margin), each link gets about 128.
		LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(-1, 0);
		privacyParams.weight = 1;
		privacyText.setLayoutParams(privacyParams);
		privacyText.setOnClickListener(this);
		childLayout.addView(privacyText);

		agreementText = new TextView(context);
		agreementText.setText("《用户协议》");
		agreementText.setTextSize(20);
		agreementText.setTextColor(0xff0000ff);
		agreementText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(-1, 0);
		agreementParams.weight = 1;
		agreementText.setLayoutParams(agreementParams);
		agreementText.setOnClickListener(this);
		childLayout.addView(agreementText);
	}

	/**
	 * 设置窗口属性
	 */
	private void setupWindow() {
		Window window = getWindow();
		// Unlike the other dialogs, this window fills the screen; its transparent background
		// leaves only the rounded card visible.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// Plain assignment replaces any existing flags with FLAG_FULLSCREEN only.
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		params.x = 0;
		params.y = 0;
		window.setAttributes(params);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			// Only this dialog is dismissed; a MessageDialog opened from it is a separate dialog.
			dismiss();
		} else if (v == agreementText) {
			if (!TextUtils.isEmpty(agreementContent)) {
				showDocument("用户协议", agreementContent);
			}
		} else if (v == privacyText) {
			if (!TextUtils.isEmpty(privacyContent)) {
				showDocument("隐私政策", privacyContent);
			}
		}
	}

	/**
	 * Each tap opens a new MessageDialog on top of this one. Its positive button dismisses only
	 * that message dialog, leaving the policy dialog open, and its negative button does nothing.
	 */
	private void showDocument(String title, String content) {

		MessageDialog messageDialog = new MessageDialog(activity, title, content);
		messageDialog.setOnButtonClickListener(new OnButtonClickListener() {
			@Override
			public void onPositiveClick(Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onNegativeClick(Dialog dialog) {

			}
		});
		messageDialog.show();
	}
}
