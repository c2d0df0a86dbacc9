/*
 * Shows a blocking update prompt with a title, a scrollable HTML message and an update button.
 * When skipping is allowed it also shows a skip button and a seven-day no-reminder checkbox.
 * onCreate configures the window, then builds the layout from the values the constructor stored.
 * Clicks are routed by view identity: update passes the stored url to UpdateListener, skip passes
 * the current checkbox state, and the checkbox toggles its own image and flag. Back presses and
 * outside touches do not close the dialog.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.util.LogUtil;

/**
 * 更新对话框
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {
	private Button updateButton;
	private ImageView checkBox;
	private Button skipButton;
	/**
	 * Starts false and is changed only by taps on checkBox; this is the value onSkipClick
	 * receives.
	 */
	private boolean checked;
	private String title = "";
	private String url = "";
	private String message = "";
	/**
	 * Copied from the weakCoercion argument; when it is false no skip button is created and the
	 * checkbox row is hidden.
	 */
	private boolean skippable;

	/**
	 * 更新与暂不更新按钮的去处，暂不更新时带“七天不再提示”的勾选状态
	 */
	public interface UpdateListener {
		void onUpdateClick(UpdateDialog dialog, String url);

		void onSkipClick(UpdateDialog dialog, boolean checked);
	}

	/**
	 * While null, update and skip taps do nothing; the dialog never dismisses itself, so the
	 * listener must.
	 */
	private UpdateListener updateListener;

	public void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	/**
	 * 
	 * @param title
	 *            标题
	 * @param url
	 *            更新url
	 * @param message
	 *            更新内容
	 * @param weakCoercion
	 *            是否允许暂不更新
	 */
	public UpdateDialog(Context context, String title, String url,
			String message, boolean weakCoercion) {
		super(context, android.R.style.Theme);
		// context must be an Activity; any other Context fails the cast with ClassCastException.
		super.setOwnerActivity((Activity) context);
		this.title = title;
		this.url = url;
		this.message = message;
		this.skippable = weakCoercion;
		LogUtil.debug("weakCoercion = " + weakCoercion);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setupWindow must come first because requestFeature is rejected once content has been
		// set.
		setupWindow();

		buildLayout();
	}

	private void buildLayout() {
		int t = NotchPhoneUtils.dp2px(getContext(), 5);

		LinearLayout frame = new LinearLayout(getContext());
		frame.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable(
				getContext(), "update_bg.9.png"));

		// These fixed 320 square params are handed to setContentView, so the frame, not the
		// wrap-content window, sets the dialog's size.
		LayoutParams lp = new LinearLayout.LayoutParams(
				NotchPhoneUtils.dp2px(getContext(), 320),
				NotchPhoneUtils.dp2px(getContext(), 320));

		frame.setOrientation(LinearLayout.VERTICAL);
		frame.setPadding(4 * t, 4 * t, 4 * t, 4 * t);

		setContentView(frame, lp);

		TextView titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextColor(0xfff78000);
		titleView.setText(title);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setPadding(0, t * 2, 0, t * 2);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		frame.addView(titleView, titleParams);

		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1.0f);
		int padding = t * 2;
		int largePadding = t * 3;
		scrollViewLayoutParams.setMargins(largePadding, padding, largePadding, 0);
		scrollView.setLayoutParams(scrollViewLayoutParams);
		frame.addView(scrollView);

		TextView dialogMessage = new TextView(getContext());
		try {
			// Link movement makes anchors in the HTML message clickable; a failure here is only
			// printed, so the message is still shown.
			dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null or empty message is replaced by a built-in HTML default, and the field itself is
		// overwritten.
		if (TextUtils.isEmpty(message)) {
			message = " 您当前游戏的版本太低，可能会导致无法开始游戏。为保证游戏正常运行，是否立即进行更新？<br/><br/>温馨提示：<br/>游戏更新时需要消耗流量，建议您在WiFi环境下进行更新。";
		}
		// The message is parsed as HTML, so line-break tags become new lines and raw angle
		// brackets in plain text are read as markup.
		dialogMessage.setText(Html.fromHtml(message));
		dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		dialogMessage.setTextColor(0xff000000);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		dialogMessage.setLayoutParams(messageParams);
		scrollView.addView(dialogMessage);

		LinearLayout v = new LinearLayout(getContext());
		v.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, NotchPhoneUtils.dp2px(getContext(), 36));
		params2.setMargins(largePadding, padding, largePadding, padding);
		v.setGravity(Gravity.CENTER);
		frame.addView(v, params2);

		updateButton = new PrimaryButton(getContext());
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				NotchPhoneUtils.dp2px(getContext(), 115), LayoutParams.WRAP_CONTENT);
		updateButton.setText("立即更新");
		updateButton.setPadding(0, t, 0, t);
		updateButton.setTextColor(Color.WHITE);
		updateButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		updateButton.setOnClickListener(this);
		v.addView(updateButton, params3);

		// The spacer and the skip button exist only when skipping is allowed; otherwise skipButton
		// stays null and the row holds just the centred update button.
		if (skippable) {
			View spacer = new View(getContext());
			spacer.setLayoutParams(new LinearLayout.LayoutParams(
					4 * t, LayoutParams.WRAP_CONTENT));
			v.addView(spacer);

			skipButton = new SecondaryButton(getContext());
			LinearLayout.LayoutParams skipLayoutParams = new LinearLayout.LayoutParams(
					NotchPhoneUtils.dp2px(getContext(), 115),
					LayoutParams.WRAP_CONTENT);
			skipButton.setLayoutParams(skipLayoutParams);
			skipButton.setText("暂不更新");
			skipButton.setPadding(0, t, 0, t);
			skipButton.setTextColor(Color.WHITE);
			skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			v.addView(skipButton);

			skipButton.setOnClickListener(this);
		}

		LinearLayout v2 = new LinearLayout(getContext());
		v2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params4.setMargins(largePadding, 0, largePadding, largePadding);
		frame.addView(v2, params4);
		if (skippable) {
			v2.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the checkbox row's space, so the message area is
			// the same height in both modes, and invisible views take no taps.
			v2.setVisibility(View.INVISIBLE);
		}

		checkBox = new ImageView(getContext());

		LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
				4 * t, 4 * t);
		checkBox.setLayoutParams(checkBoxParams);
		checkBox.setOnClickListener(this);
		checkBox.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable(
				getContext(), "check_false.png"));
		v2.addView(checkBox);

		TextView text = new TextView(getContext());
		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params6.setMargins(t, 0, 0, 0);
		text.setLayoutParams(params6);
		text.setText("七天不再提示");
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		text.setTextColor(Color.BLACK);
		v2.addView(text);
	}

	private void setupWindow() {
		Window window = getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// Plain assignment replaces any existing flags with FLAG_FULLSCREEN only.
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		params.x = 0;
		params.y = 0;
		window.setAttributes(params);
		// With the empty onBackPressed, this leaves the listener's reaction to a button as the
		// only way the dialog closes.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	@Override
	public void onClick(View v) {
		if (v == updateButton) {
			if (updateListener != null) {
				updateListener.onUpdateClick(this, url);
			}
		} else if (v == skipButton) {
			if (updateListener != null) {
				updateListener.onSkipClick(this, checked);
			}
		} else if (v == checkBox) {
			// Each tap flips checked and swaps the image to match, so the image always shows the
			// flag that onSkipClick will receive.
			if (checked) {
				checked = false;
				checkBox.setBackgroundDrawable(ResourceLoader
						.getDrawable("check_false.png"));
			} else {
				checked = true;
				checkBox.setBackgroundDrawable(ResourceLoader
						.getDrawable("check_true.png"));
			}
		}
	}
}
