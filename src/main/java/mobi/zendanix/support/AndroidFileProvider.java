package mobi.zendanix.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 以 content:// 地址提供应用私有目录（files 目录）中的文件，供其他应用（如安装器）读取
 */
public class AndroidFileProvider extends ContentProvider {

    /**
     * content://authority/相对 files 目录的路径
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String root = context.getFilesDir().getAbsolutePath();
        String path = file.getAbsolutePath();
        // Appending the separator makes the files directory itself fail the check. It also fails
        // siblings whose names only start with the same text, e.g. <root>2/a.apk; only entries
        // below the root pass.
        if (!path.startsWith(root + File.separator)) {
            throw new IllegalArgumentException("not in the files directory: " + path);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(path.substring(root.length() + 1), "/")).build();
    }

    private File getFile(Uri uri) {
        // uri.getPath() returns the decoded path with a leading slash, e.g. /dl/a b.apk.
        // File(parent, child) resolves that under the files directory, which reverses
        // getUriForFile.
        return new File(getContext().getFilesDir(), uri.getPath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is not consulted, so the descriptor is always read-only; a file that
        // cannot be opened surfaces as FileNotFoundException.
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // The type is chosen by suffix only: a path ending in .apk gets the package-archive MIME
        // type, and anything else, including a null path, is generic binary.
        return uri.getPath() != null && uri.getPath().endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getFile(uri);
        // Projection, selection and sort order are ignored, so the cursor always has these two
        // columns and exactly one row; for a missing file, File.length() reports 0.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
