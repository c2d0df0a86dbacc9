/*
 * Builds the agreement text as one spannable string, an optional re-read notice, the body, two
 * link spans that open their URLs through WebLauncher, then the permission title and list, and
 * hands it to BaseDialog.setMessageContent. The dialog cannot be cancelled by back or an outside
 * tap, so only the buttons, through BaseDialog's OnButtonClickListener, decide what happens next.
 * With forceRead the agree button starts disabled and is checked again on each scroll and layout
 * change of the body.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.zendanix.integrate.util.WebLauncher;

/**
 * 用户协议与隐私政策弹窗：协议正文、权限说明与两份协议的链接。设置强制阅读时，读到正文末尾前不能同意。
 */
public class AgreementDialog extends BaseDialog {

    private final Activity activity;
    private final String title;
    private final String content;
    private final String permissionTitle;
    private final String permissions;
    /**
     * True puts the notice that the terms changed ahead of the body.
     */
    private final boolean readBefore;
    private final String positive;
    private final String negative;
    private final String userAgreementUrl;
    private final String privacyUrl;
    /**
     * Read only in onCreate, which runs on first show, so setForceRead must be called before the
     * dialog is shown.
     */
    private boolean forceRead;

    public AgreementDialog(Activity activity, String title, String content, String permissionTitle, String permissions,
                           boolean readBefore, String positive, String negative, String userAgreementUrl, String privacyUrl) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.permissionTitle = permissionTitle;
        this.permissions = permissions;
        this.readBefore = readBefore;
        this.positive = positive;
        this.negative = negative;
        this.userAgreementUrl = userAgreementUrl;
        this.privacyUrl = privacyUrl;
        setCancelable(false);
    }

    public void setForceRead(boolean forceRead) {
        this.forceRead = forceRead;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpannableStringBuilder message = new SpannableStringBuilder();
        if (readBefore) {
            message.append("我们更新了用户协议与隐私政策，请您重新阅读并同意。\n\n");
        }
        // Null parts are appended as empty text.
        message.append(content == null ? "" : content).append("\n\n");
        appendLink(message, "《用户协议》", userAgreementUrl);
        message.append(" ");
        // The link texts are always shown; without a URL they stay plain text.
        appendLink(message, "《隐私政策》", privacyUrl);
        message.append("\n\n").append(permissionTitle == null ? "" : permissionTitle).append("\n")
                .append(permissions == null ? "" : permissions);
        // The body TextView is the ScrollView's only child, and LinkMovementMethod is what makes
        // its ClickableSpans respond to taps.
        final ScrollView scrollView = setMessageContent(title, message, positive, negative);
        ((TextView) scrollView.getChildAt(0)).setMovementMethod(LinkMovementMethod.getInstance());
        if (forceRead) {
            // Finds the agree button by the "positive" tag that setMessageContent gave it.
            final Button agree = findButton(true);
            agree.setEnabled(false);
            // View.setOnScrollChangeListener needs API 23 or later.
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    enableWhenRead(scrollView, agree);
                }
            });
            // The layout listener covers text short enough to need no scrolling, where no scroll
            // event would arrive, and checks again after size changes.
            scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                    enableWhenRead(scrollView, agree);
                }
            });
        }
    }

    /**
     * 正文已到末尾（或无需滚动）时允许同意
     */
    private void enableWhenRead(ScrollView scrollView, Button agree) {
        // canScrollVertically(1) is false at the bottom or when the content fits; once enabled,
        // the button is not disabled again by scrolling back up.
        if (!scrollView.canScrollVertically(1)) {
            agree.setEnabled(true);
        }
    }

    private void appendLink(SpannableStringBuilder message, String text, final String url) {
        int start = message.length();
        message.append(text);
        // The link text stays in the message even when url is empty; only the span is skipped.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from becoming part of the link.
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebLauncher.open(activity, url, true, "");
            }
        }, start, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
