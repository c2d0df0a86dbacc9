/*
 * Callback interface that delivers a downloaded image as a Bitmap, or a failure message.
 */
package mobi.zendanix.integrate.game;

import android.graphics.Bitmap;

/**
 * 下载图片
 * 
 */
public interface GameSDKImageBitmapListener {
	void onSuccess(Bitmap result);

	void onFailed(String msg);

}
