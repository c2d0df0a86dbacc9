/*
 * Copies a bundled asset into the app's files directory and builds the absolute path to that copy.
 * Call copyFileIfNeed before using the path from getModelFilePath, since both resolve the same
 * name under getFilesDir. A missing asset raises IOException, which is printed and leaves nothing
 * copied.
 */
package com.cocos.game;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {


    public static String getModelFilePath(Context context, String strFile) {
        return context.getFilesDir().getAbsolutePath() + File.separator + strFile;
    }

    public static void copyFileIfNeed(Context context, String strFile) {
        File of = new File(context.getFilesDir(), strFile);
        boolean copyFile = false;
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(strFile);

            // A missing destination has length 0, so it is copied unless the asset reports 0
            // available bytes. A destination of equal size is kept even if its content differs.
            if (of.length() != is.available()) {
                copyFile = true;
            }

            if (copyFile) {
                os = new FileOutputStream(of);

                byte[] buffer = new byte[1024];
                int count;
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
                os.flush();

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream closes in its own try, so a failure closing one still closes the other.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
