/*
 * Hosts the update flow as dialogs over an otherwise empty Activity: onCreate reads the
 * orientation, weak_coercion flag, URL and text from the launching Intent and shows UpdateDialog.
 * Choosing update swaps it for DownloadDialog and starts a background thread that streams the file
 * into files/update, posting progress to the UI thread. Cancelling sets a volatile flag the copy
 * loop checks between chunks and shows the update dialog again; at the end the download dialog
 * switches to install or exit buttons. The exit and dismiss listeners are static and read only
 * when the buttons are pressed.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.util.LogUtil;
import mobi.zendanix.support.AndroidFileProvider;

/**
 * 更新界面：显示更新内容，更新时下载安装包并显示进度，下载完成后安装。弱更新可以暂不更新。
 */
public class GameUpdateActivity extends Activity {

    /**
     * 暂不更新、或没有更新时回调 onDismiss
     */
    public interface UpdateCallback {
        void onDismiss();
    }

    /**
     * Static, so both listeners are set from outside and kept across Activity instances.
     */
    private static GameSDKExitListener exitListener;
    private static UpdateCallback updateCallback;

    private UpdateDialog updateDialog;
    private DownloadDialog downloadDialog;
    /**
     * Written on the UI thread and read by the download thread, hence volatile.
     */
    private volatile boolean cancelled;
    /**
     * Set by the download thread after streaming; install reads it later on the UI thread.
     */
    private File apkFile;
    /**
     * Also decides at download end whether exit is hidden.
     */
    private boolean weakUpdate;

    public static void setGameSDKExitListener(GameSDKExitListener listener) {
        exitListener = listener;
    }

    public static void setUpdateCallback(UpdateCallback callback) {
        updateCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Orientation follows the isLandscape extra, defaulting to portrait, and still rotates
        // with the sensor within that orientation.
        setRequestedOrientation(intent.getBooleanExtra("isLandscape", false)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        weakUpdate = intent.getBooleanExtra("weak_coercion", false);
        updateDialog = new UpdateDialog(this, "发现新版本", intent.getStringExtra("url"),
                intent.getStringExtra("content"), weakUpdate);
        updateDialog.setUpdateListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onUpdateClick(UpdateDialog dialog, String url) {
                // The update dialog is only dismissed, not discarded; cancelling the download
                // shows it again.
                dialog.dismiss();
                startDownload(url);
            }

            @Override
            public void onSkipClick(UpdateDialog dialog, boolean checked) {
                if (checked) {
                    // Only when the box is ticked is the skip time, in milliseconds, stored under
                    // not_show_update.
                    LocalStorageMain.getInstance(GameUpdateActivity.this).putLong("not_show_update", System.currentTimeMillis());
                }
                if (updateCallback != null) {
                    updateCallback.onDismiss();
                }
                dialog.dismiss();
                // onDismiss runs before the dialog closes and the Activity finishes.
                finish();
            }
        });
        updateDialog.show();
    }

    private void startDownload(final String url) {
        // Reset so a new attempt after a cancel is not stopped at once.
        cancelled = false;
        downloadDialog = new DownloadDialog(this, url);
        downloadDialog.setDownloadListener(new DownloadDialog.DownloadListener() {
            @Override
            public void onInstallClick(DownloadDialog dialog) {
                // install does not dismiss the dialog or finish the Activity.
                install();
            }

            @Override
            public void onExitClick(DownloadDialog dialog) {
                dialog.dismiss();
                if (exitListener != null) {
                    // Reports code 0 and the message "exit" to the host, then closes this
                    // Activity.
                    exitListener.onExit(0, "exit");
                }
                finish();
            }

            @Override
            public void onCancelClick(DownloadDialog dialog) {
                // The thread sees this at its next loop check, stops and returns without touching
                // the dialog.
                cancelled = true;
                dialog.dismiss();
                updateDialog.show();
            }
        });
        downloadDialog.show();
        // The thread keeps this dialog instance, so a later attempt that replaces downloadDialog
        // does not redirect its updates.
        final DownloadDialog dialog = downloadDialog;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, dialog);
            }
        }, "zendanix-update").start();
    }

    /**
     * 下载到 files/update/ 下，边下载边显示进度、速度与百分比
     */
    private void download(String url, final DownloadDialog dialog) {
        boolean done = false;
        try {
            // If the directory cannot be made, opening the output file throws and the download is
            // reported as failed.
            File dir = new File(getFilesDir(), "update");
            dir.mkdirs();
            // The file is named after the URL's last path segment, e.g. .../game_v2.apk saves as
            // update/game_v2.apk and overwrites an earlier file of that name; an empty or missing
            // segment falls back to update.apk.
            String name = Uri.parse(url).getLastPathSegment();
            File file = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // -1 when the server sends no length, which keeps the shown percentage at 0.
            long total = connection.getContentLengthLong();
            long start = System.currentTimeMillis();
            long read = 0;
            try (InputStream is = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                // The flag is checked before each read, so a chunk already being read when cancel
                // is pressed is still written.
                while (!cancelled && (count = is.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                    read += count;
                    // One UI update is posted per chunk of up to 8192 bytes.
                    showProgress(dialog, read, total, System.currentTimeMillis() - start);
                }
            } finally {
                // Runs after both streams are closed, whether the copy finished or threw.
                connection.disconnect();
            }
            // Also reached after a cancel, but done stays false then.
            apkFile = file;
            done = !cancelled;
        } catch (Exception e) {
            LogUtil.log("update download failed: " + e);
        }
        // A cancelled download leaves the dialog alone, since onCancelClick already dismissed it
        // and showed the update dialog.
        if (cancelled) {
            return;
        }
        final boolean finished = done;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finished is true whenever the copy reached end of stream without an exception.
                dialog.getTitleText().setText(finished ? "下载完成" : "下载失败");
                dialog.getCancelButton().setVisibility(View.GONE);
                dialog.getInstallButton().setVisibility(finished ? View.VISIBLE : View.GONE);
                // Exit stays visible after a failure and after a finished non-weak update; only a
                // finished weak update hides it.
                dialog.getExitButton().setVisibility(finished && weakUpdate ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void showProgress(final DownloadDialog dialog, final long read, final long total, final long millis) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 4,194,304 of 8,388,608 bytes gives 50; an unknown length (-1) keeps it at 0.
                int percent = total > 0 ? (int) (read * 100 / total) : 0;
                dialog.getProgressBar().setProgress(percent);
                dialog.getPercentText().setText(percent + "%");
                // Average speed since start: 2,048,000 bytes after 1000 ms gives 2,048,000 * 1000
                // / 1024 / 1000 = 2000 KB/s; at 0 ms the raw kilobyte count is shown so nothing is
                // divided by zero.
                dialog.getSpeedText().setText((millis > 0 ? read * 1000 / 1024 / millis : read / 1024) + "KB/s");
            }
        });
    }

    /**
     * 通过 ZendanixRHSdkFileProvider 把安装包交给系统安装器
     */
    private void install() {
        // The authority is the package name plus .zendanix.fileprovider and must match a provider
        // declared in the manifest; apkFile is set only after a download has run.
        Uri uri = AndroidFileProvider.getUriForFile(this, getPackageName() + ".zendanix.fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts it outside this
        // Activity's task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtil.log("install " + uri);
        startActivity(intent);
    }
}
