/*
 * Shows a download progress dialog built entirely in code. It has a progress bar, speed and
 * percent labels, and install, exit and cancel buttons. onCreate first configures the window and
 * then builds the view tree. The widgets are kept in fields and handed out through getters, so
 * outside code can drive progress and visibility. Each button click is forwarded to a single
 * DownloadListener, which decides what happens, including closing the dialog, and back presses and
 * outside touches do not close it.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;

import mobi.zendanix.integrate.resource.ResourceLoader;

public class DownloadDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Starts as an empty string and is only stored and returned by this class; the constructor and
	 * setUrl can still set it to null.
	 */
	private String url = "";

	/**
	 * These widget fields stay null until onCreate runs buildLayout, so getters called before the
	 * dialog is shown return null.
	 */
	private ProgressBar progressBar;
	private TextView speedText;
	private TextView percentText;
	private Button installButton;
	private Button exitButton;
	private TextView titleText;
	private Button cancelButton;

	/**
	 * 安装、退出与取消按钮的去处
	 */
	public interface DownloadListener {
		void onInstallClick(DownloadDialog dialog);

		void onExitClick(DownloadDialog dialog);

		void onCancelClick(DownloadDialog dialog);
	}

	/**
	 * Null until setDownloadListener is called; while it is null, every button click is silently
	 * ignored.
	 */
	private DownloadListener downloadListener;

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	/**
	 * context must be an Activity because it is cast to set the owner activity; any other Context
	 * throws ClassCastException here. The full-screen platform theme is passed on, and setupWindow
	 * later shrinks the window to wrap its content.
	 */
	public DownloadDialog(Context context, String url) {
		super(context, android.R.style.Theme);
		super.setOwnerActivity((Activity) context);
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setupWindow must run before buildLayout because requestFeature is only allowed before
		// content is set; swapping the two calls makes the platform throw.
		setupWindow();

		buildLayout();
	}

	private void buildLayout() {
		// t is the spacing unit for the whole layout: every margin and padding below is a multiple
		// of dp2px(5), so 4 * t is four times that base.
		int t = NotchPhoneUtils.dp2px(getContext(), 5);

		LinearLayout.LayoutParams params;

		LinearLayout layout = new LinearLayout(getContext());
		layout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable(
				getContext(), "update_bg.9.png"));
		// The fixed 320 by 320 params are passed with setContentView, so this frame, not the
		// wrap-content window, decides the dialog's size.
		LayoutParams layoutParams = new LayoutParams(NotchPhoneUtils.dp2px(
				getContext(), 320), NotchPhoneUtils.dp2px(getContext(), 320));
		layout.setPadding(4 * t, 4 * t, 4 * t, 4 * t);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(4 * t, 4 * t, 4 * t, 4 * t);
		layout.setGravity(Gravity.CENTER);
		setContentView(layout, layoutParams);

		titleText = new TextView(getContext());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setTextColor(0xfff78000);
		// The title is fixed here; callers can change it through getTitleText.
		titleText.setText("更新中...");
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleText.setPadding(0, t * 2, 0, t * 2);
		titleText.setLayoutParams(titleParams);
		titleText.setGravity(Gravity.CENTER);
		layout.addView(titleText);

		TextView progress = new TextView(getContext());
		progress.setTextColor(0xff000000);
		progress.setText("更新进度：");
		progress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// m, three units, is the side margin shared by the progress label and the bar so their
		// left edges line up.
		int m = 3 * t;
		params.setMargins(m, 2 * t, m, 0);
		progress.setLayoutParams(params);
		layout.addView(progress);

		// The horizontal style gives a determinate bar; nothing here sets its max, so it keeps the
		// platform default of 100.
		progressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(m, 2 * t, m, 0);
		progressBar.setLayoutParams(params);
		layout.addView(progressBar);

		// A RelativeLayout row lets the speed text pin to the left edge and the percent text to
		// the right edge on one line.
		RelativeLayout r = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		r.setLayoutParams(layoutParam);
		layout.addView(r);

		speedText = new TextView(getContext());
		speedText.setTextColor(0xff000000);
		speedText.setText("");
		speedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		RelativeLayout.LayoutParams r1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		r1.setMargins(0, 2 * t, 0, 0);
		speedText.setPadding(3 * t, 0, 0, 0);
		r1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		speedText.setLayoutParams(r1);
		speedText.setGravity(Gravity.LEFT);
		r.addView(speedText);

		percentText = new TextView(getContext());
		percentText.setTextColor(0xff000000);
		// Percent starts at 0% and speed starts empty; nothing in this class updates them, so the
		// holder of the getters has to.
		percentText.setText("0%");
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		r1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		r1.setMargins(0, 2 * t, 0, 0);
		percentText.setPadding(0, 0, 3 * t, 0);
		r1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		percentText.setLayoutParams(r1);
		percentText.setGravity(Gravity.RIGHT);
		r.addView(percentText);

		RelativeLayout layout2 = new RelativeLayout(getContext());
		LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(3 * t, 2 * t, 3 * t, 3 * t);
		layout2.setGravity(Gravity.CENTER);
		layout2.setLayoutParams(layoutParams2);
		layout.addView(layout2);

		installButton = new PrimaryButton(getContext());
		r1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		r1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		installButton.setLayoutParams(r1);
		installButton.setText("立即安装");
		// The id is needed so the exit button can be placed with LEFT_OF; the value only has to be
		// unique within layout2.
		installButton.setId(1);
		installButton.setPadding(4 * t, t, 4 * t, t);
		installButton.setTextColor(Color.WHITE);
		installButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		layout2.addView(installButton);

		installButton.setOnClickListener(this);
		// Install and exit both start GONE and nothing in this class shows them, so callers reveal
		// them through getInstallButton and getExitButton.
		installButton.setVisibility(View.GONE);

		exitButton = new SecondaryButton(getContext());
		r1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		r1.addRule(RelativeLayout.LEFT_OF, installButton.getId());
		r1.setMargins(0, 0, 4 * t, 0);
		exitButton.setLayoutParams(r1);
		exitButton.setText("退出游戏");
		exitButton.setPadding(4 * t, t, 4 * t, t);
		exitButton.setTextColor(Color.WHITE);
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		layout2.addView(exitButton);

		exitButton.setOnClickListener(this);
		exitButton.setVisibility(View.GONE);
		
		// Cancel sits in its own centred row, so its place does not depend on the hidden install
		// and exit pair.
		LinearLayout layout3 = new LinearLayout(getContext());
		LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout3.setPadding(3 * t, 2 * t, 3 * t, 2 * t);
		layout3.setLayoutParams(layoutParams3);
		layout3.setGravity(Gravity.CENTER);
		layout.addView(layout3);
		
		cancelButton = new SecondaryButton(getContext());
		LayoutParams r2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cancelButton.setLayoutParams(r2);
		cancelButton.setText("取消下载");
		cancelButton.setPadding(4 * t, t, 4 * t, t);
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		layout3.addView(cancelButton);
		
		cancelButton.setOnClickListener(this);
	}

	private void setupWindow() {
		Window window = getWindow();
		// The window wraps its content, and the transparent background lets only the nine-patch
		// frame show.
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// Plain assignment replaces whatever flags the attributes held with FLAG_FULLSCREEN alone,
		// rather than adding to them.
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		params.x = 0;
		params.y = 0;
		window.setAttributes(params);
		// Together with the empty onBackPressed, this leaves the listener's reaction to a button
		// as the only way the dialog closes.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields, so swapping a button through a setter
		// stops taps on the originally built button from being recognised; the dialog never
		// dismisses itself here.
		if (v == installButton) {
			if (downloadListener != null) {
				downloadListener.onInstallClick(this);
			}
		} else if (v == exitButton) {
			if (downloadListener != null) {
				downloadListener.onExitClick(this);
			}
		} else if(v==cancelButton){
			if(downloadListener != null){
				downloadListener.onCancelClick(this);
			}
		}
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the progressBar
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * @param progressBar
	 *            the progressBar to set
	 */
	public void setProgressBar(ProgressBar progressBar) {
		// Swapping a widget field does not touch the layout: the built view stays on screen, and a
		// setter called before onCreate is overwritten by buildLayout.
		this.progressBar = progressBar;
	}

	/**
	 * @return the speedText
	 */
	public TextView getSpeedText() {
		return speedText;
	}

	/**
	 * @param speedText
	 *            the speedText to set
	 */
	public void setSpeedText(TextView speedText) {
		this.speedText = speedText;
	}

	/**
	 * @return the percentText
	 */
	public TextView getPercentText() {
		return percentText;
	}

	/**
	 * @param percentText
	 *            the percentText to set
	 */
	public void setPercentText(TextView percentText) {
		this.percentText = percentText;
	}

	/**
	 * @return the installButton
	 */
	public Button getInstallButton() {
		return installButton;
	}

	/**
	 * @param installButton
	 *            the installButton to set
	 */
	public void setInstallButton(Button installButton) {
		this.installButton = installButton;
	}

	/**
	 * @return the exitButton
	 */
	public Button getExitButton() {
		return exitButton;
	}

	/**
	 * @param exitButton
	 *            the exitButton to set
	 */
	public void setExitButton(Button exitButton) {
		this.exitButton = exitButton;
	}

	/**
	 * @return the title
	 */
	public TextView getTitleText() {
		return titleText;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitleText(TextView title) {
		this.titleText = title;
	}

	/**
	 * @return the cancelButton
	 */
	public Button getCancelButton() {
		return cancelButton;
	}

	/**
	 * @param cancelButton the cancelButton to set
	 */
	public void setCancelButton(Button cancelButton) {
		this.cancelButton = cancelButton;
	}
}
