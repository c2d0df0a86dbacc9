/*
 * Loads raw streams and images packaged on the class path under one fixed folder prefix. Each
 * method turns a file name into a resource path, then decodes it as a plain drawable or a
 * nine-patch drawable, or as a bitmap. For a file that does not exist, each method returns null
 * rather than throwing.
 */
package mobi.zendanix.integrate.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.sdk.resource.NinePatchTool;

/**
 * 从类路径下的资源目录中读取资源文件的类
 */
public class ResourceLoader {

    public static final String path = "assets/mobi/zendanix/integrate/res/";


    /**
     * The caller owns the returned stream and must close it; it is null when no resource exists at
     * that path.
     */
    public static InputStream getStream(String fileName){
        String apk = path + fileName;
        InputStream is = null;
        try {
            is = ResourceLoader.class.getClassLoader().getResourceAsStream(apk);
        } catch (Exception e) {
            Log.e(Constants.TAG, "no resource file:" + apk);
        } catch (OutOfMemoryError e) {
            Log.e(Constants.TAG, "out of memory:" + apk);
        }
        return is;
    }

    /**
     * 从资源目录中获取当前资源的Drawable
     *
     * @param fileName 资源文件名
     * @return 返回资源的Drawable，失败时返回null
     */
    public static Drawable getDrawable(String fileName) {
        String apk = path + fileName;
        Drawable drawable = null;
        try {
            InputStream is = ResourceLoader.class.getClassLoader().getResourceAsStream(apk);
            // For a file that does not exist, the stream is null, so decoding gives null and the
            // close call throws NullPointerException, which the Exception handler logs before null
            // is returned.
            drawable = BitmapDrawable.createFromStream(is, apk);
            is.close();

        } catch (Exception e) {
            Log.e(Constants.TAG, "no resource file:" + apk);
        } catch (OutOfMemoryError e) {
            Log.e(Constants.TAG, "out of memory:" + apk);
        }
        return drawable;
    }


    public static Drawable getNinePatchDrawable(Context context, String fileName) {
        String apk = path + fileName;
        Drawable drawable = null;
        try {
            InputStream is = ResourceLoader.class.getClassLoader().getResourceAsStream(apk);
            // The stream goes to NinePatchTool and is not closed here.
            drawable = NinePatchTool.decodeDrawableFromStream(context, is);
        } catch (Exception e) {
            Log.e(Constants.TAG, "no resource file:" + apk);
        } catch (OutOfMemoryError e) {
            Log.e(Constants.TAG, "out of memory:" + apk);
        }
        return drawable;
    }

    /**
     * 从资源目录中获取当前Bitmap
     *
     * @param fileName 资源文件名
     * @return 返回Bitmap
     */
    public static Bitmap getBitmap(String fileName) {
        // Only IOException is caught here, unlike the other loaders, so an OutOfMemoryError from
        // decoding reaches the caller; for a file that does not exist, decodeStream receives null
        // and the method returns null.
        String apk = path + fileName;
        Bitmap bitmap = null;
        try {
            InputStream is = ResourceLoader.class.getClassLoader().getResourceAsStream(apk);
            bitmap = BitmapFactory.decodeStream(is);
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
