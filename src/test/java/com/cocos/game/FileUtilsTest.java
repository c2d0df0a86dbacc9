/*
 * Checks that copyFileIfNeed writes a bundled asset, byte for byte, to the path getModelFilePath
 * gives, and leaves an existing copy alone on a second call.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void copiesAnAssetOnceIntoTheFilesDir() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File copy = new File(FileUtils.getModelFilePath(context, "logo.png"));

        FileUtils.copyFileIfNeed(context, "logo.png");
        byte[] asset;
        try (InputStream is = context.getAssets().open("logo.png")) {
            asset = is.readAllBytes();
        }
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));

        // The copy's time is set 5 s back, so a rewrite would give a newer time; an unchanged
        // value shows the second call did not copy again.
        long firstWrite = copy.lastModified() - 5000;
        copy.setLastModified(firstWrite);
        FileUtils.copyFileIfNeed(context, "logo.png");
        assertEquals(firstWrite, copy.lastModified());
    }
}
