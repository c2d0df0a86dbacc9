/*
 * Full-screen dialog that shows a title and a contact e-mail address, with a close icon and a copy
 * button that puts the address on the clipboard. The one-argument constructor takes the title and
 * address from Constants, and the other takes them from the caller. onCreate first configures the
 * window and then builds the whole view tree in code, with no layout resource. Both buttons go to
 * the single onClick, which tells them apart by reference.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.resource.ResourceLoader;

/**
 * 客服联系对话框
 */
public class ServiceContactDialog extends BaseDialog implements OnClickListener {

	/**
	 * Kept so the views, the clipboard lookup and the toast in onClick all use the context the
	 * caller passed in.
	 */
	private Context context;

	/** 标题 */
	private String title = "";
	/** 邮箱 */
	private String email = "";

	/** 关闭按钮 */
	private ImageView closeButton;
	/** 复制按钮 */
	private Button copyButton;

	public ServiceContactDialog(Context context) {
		super(context);
		this.context = context;
		this.title = Constants.SERVICE_TITLE;
		this.email = Constants.SERVICE_EMAIL;
	}

	public ServiceContactDialog(Context context, String title, String email) {
		super(context);
		this.context = context;
		this.title = title;
		this.email = email;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window setup has to come before buildContent, because requestFeature throws once
		// setContentView has added content.
		configureWindow();

		buildContent(context);
	}

	private void buildContent(Context context) {
		// The outer square is 300dp with a transparent rounded background, and the white 290dp
		// inner panel is centred in it, leaving a 5dp border on each side: (300 - 290) / 2 = 5.
		LinearLayout container = new LinearLayout(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				NotchPhoneUtils.dp2px(context, 300),
				NotchPhoneUtils.dp2px(context, 300)));
		container.setBackground(Drawables.RoundCorner.create(context, Color.TRANSPARENT, 10));
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		setContentView(container);

		LinearLayout content = new LinearLayout(context);
		content.setLayoutParams(new LinearLayout.LayoutParams(
				NotchPhoneUtils.dp2px(context, 290),
				NotchPhoneUtils.dp2px(context, 290)));
		content.setBackground(Drawables.RoundCorner.create(context, Color.WHITE, 10));
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		container.addView(content);

		// This row only holds the close icon, aligned to the right edge with 10dp top and right
		// margins. The title text goes into the vertical panel below it.
		RelativeLayout rlTitle = new RelativeLayout(context);
		rlTitle.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		content.addView(rlTitle);

		closeButton = new ImageView(getContext());
		RelativeLayout.LayoutParams lpClose = new RelativeLayout.LayoutParams(
				NotchPhoneUtils.dp2px(getContext(), 24),
				NotchPhoneUtils.dp2px(getContext(), 24));
		lpClose.setMargins(0, NotchPhoneUtils.dp2px(context, 10), NotchPhoneUtils.dp2px(
				context, 10), 0);
		lpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpClose.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButton.setLayoutParams(lpClose);
		closeButton
				.setImageDrawable(ResourceLoader
						.getDrawable(Constants.ZENDANIX_SDK_CLOSE_ICON_PNG));
		closeButton.setOnClickListener(this);
		rlTitle.addView(closeButton, lpClose);

		TextView titleTextView = new TextView(context);
		titleTextView.setText(title);
		titleTextView.setTextSize(20);
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpTitle.setMargins(0, NotchPhoneUtils.dp2px(context, 10), 0,
				NotchPhoneUtils.dp2px(context, 10));
		titleTextView.setLayoutParams(lpTitle);
		content.addView(titleTextView);

		// Zero height with weight 1 lets the e-mail text take all the panel height left after the
		// icon row, the title and the copy button. This centres the address in that space.
		TextView emailTextView = new TextView(context);
		emailTextView.setText(email);
		emailTextView.setTextSize(20);
		emailTextView.setTextColor(Color.BLACK);
		emailTextView.setGravity(Gravity.CENTER);
		emailTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		content.addView(emailTextView);

		// A fixed 200dp wide orange rounded button. The 10dp top margin and 20dp bottom margin
		// keep it off the e-mail text and the panel's lower edge.
		copyButton = new Button(context);
		copyButton.setText("复制");
		copyButton.setTextSize(18);
		copyButton.setTextColor(Color.WHITE);
		copyButton.setBackground(Drawables.RoundCorner.create(context, 0xFFFFB136, 10));
		copyButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lpCopy = new LinearLayout.LayoutParams(
				NotchPhoneUtils.dp2px(context, 200),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpCopy.setMargins(0, NotchPhoneUtils.dp2px(context, 10), 0,
				NotchPhoneUtils.dp2px(context, 20));
		copyButton.setLayoutParams(lpCopy);
		copyButton.setOnClickListener(this);
		content.addView(copyButton);
	}

	private void configureWindow() {
		Window window = getWindow();
		// 设置窗口长宽
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// 设置透明背景色
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// 设置无标题
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// 设置显示居中
		window.setGravity(Gravity.CENTER);

		// 设置窗口flag
		WindowManager.LayoutParams wl = window.getAttributes();
		// Plain assignment replaces every flag the window had with FLAG_FULLSCREEN alone, which
		// hides the status bar while the dialog is shown.
		wl.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);

		// Touching outside the panel never cancels the dialog.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			dismiss();
		} else if (v == copyButton) {
			// A null or empty address copies nothing and shows no toast.
			if (TextUtils.isEmpty(email)) {
				return;
			}

			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip gets the label "text" and holds the address unchanged.
			cmb.setPrimaryClip(ClipData.newPlainText("text", email));

			Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Left empty so the back key neither cancels nor dismisses. With outside-touch cancel turned
	 * off as well, the close icon is the user's way out.
	 */
	@Override
	public void onBackPressed() {
	}
}
