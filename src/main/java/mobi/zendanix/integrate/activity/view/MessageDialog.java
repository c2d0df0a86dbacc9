/*
 * A BaseDialog subclass that stores a title and body from its constructor and applies them when
 * the dialog is created.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * 标题与正文，带确定和取消按钮
 */
public class MessageDialog extends BaseDialog {

    private final String title;
    private final String content;

    public MessageDialog(Activity activity, String title, String content) {
        super(activity);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only after super.onCreate. The two button labels are fixed here, so callers
        // choose only the title and body.
        setMessageContent(title, content, "确定", "取消");
    }
}
