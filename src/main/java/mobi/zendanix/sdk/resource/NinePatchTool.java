/*
 * Turns an image stream into a Drawable in one pass. It decodes the stream, uses nine-patch
 * stretching when the bitmap carries a valid chunk, and otherwise scales a plain bitmap.
 */
package mobi.zendanix.sdk.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

/**
 * 从流中读取 .9.png 图片
 */
public class NinePatchTool {

    /**
     * 编译过的点九图（带 chunk）按点九图拉伸；未编译的点九图去掉四周 1 像素的标记边后整体缩放。
     * 流为空或不是图片时返回 null。
     */
    public static Drawable decodeDrawableFromStream(Context context, InputStream is) {
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        // Both checks are needed: getNinePatchChunk returns null for ordinary PNGs, and
        // isNinePatchChunk rejects bytes that are present but do not form a nine-patch chunk.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        }
        // Cropping needs at least 3 pixels on each side. For example, a 10x6 image becomes 8x4
        // taken from (1,1), while a 2x2 image is kept whole.
        if (bitmap.getWidth() > 2 && bitmap.getHeight() > 2) {
            bitmap = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
