/*
 * Shows a notice whose body is parsed as HTML, with one button. Both button callbacks only dismiss
 * the dialog, so no result goes back to the caller.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

/**
 * 公告：标题与正文（正文按 HTML 显示），点“知道了”关闭
 */
public class NoticeDialog extends BaseDialog {

    private final String title;
    private final String content;

    public NoticeDialog(Activity activity, String title, String content) {
        super(activity);
        this.title = title;
        this.content = content;
        // The listener is registered in the constructor, before onCreate runs, so it is already
        // set when the dialog first shows.
        setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null content becomes an empty string before parsing, so a missing body shows as blank.
        // The negative label is passed as null.
        setMessageContent(title, Html.fromHtml(content == null ? "" : content), "知道了", null);
    }
}
