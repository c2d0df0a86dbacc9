/*
 * Reads the APK Signing Block that sits just before the central directory and returns its id-value
 * pairs; isV2Signed then checks for the V2 id. The channel reader also calls readSigningBlock to
 * fetch any id. Both rely on ApkCommentReader to find the end record first.
 */
package mobi.zendanix.integrate.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 检查 APK 是否带 V2 签名：中央目录之前的 APK 签名块中有 V2 签名项
 */
public class ApkSigningDetector {

    private static final int V2_SIGNATURE_ID = 0x7109871a;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    public static boolean isV2Signed(File apk) {
        try {
            Map<Integer, byte[]> entries = readSigningBlock(apk);
            // A missing block or any I/O error counts as not signed.
            return entries != null && entries.containsKey(V2_SIGNATURE_ID);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * APK 签名块中的 id-value 项，没有签名块时为 null
     */
    static Map<Integer, byte[]> readSigningBlock(File file) throws IOException {
        try (RandomAccessFile apk = new RandomAccessFile(file, "r")) {
            long eocd = ApkCommentReader.findEndOfCentralDirectory(apk);
            if (eocd < 0) {
                return null;
            }
            // Offset 16 of the end record holds the start of the central directory; the &
            // 0xffffffffL mask keeps the value unsigned.
            apk.seek(eocd + 16);
            long centralDirectory = Integer.reverseBytes(apk.readInt()) & 0xffffffffL;
            // The 24-byte footer (an 8-byte size and a 16-byte magic) must fit before the central
            // directory.
            if (centralDirectory < 24) {
                return null;
            }
            ByteBuffer footer = read(apk, centralDirectory - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!BLOCK_MAGIC.equals(new String(magic, "US-ASCII")) || blockSize < 24
                    || blockSize > centralDirectory - 8) {
                return null;
            }
            // Pairs start right after the leading size field and end before the footer. For
            // blockSize 4096 and a central directory at 100000, this reads 4072 bytes from offset
            // 95904.
            ByteBuffer pairs = read(apk, centralDirectory - blockSize, (int) blockSize - 24);
            Map<Integer, byte[]> entries = new LinkedHashMap<>();
            // Each pair is an 8-byte length, then a 4-byte id and length - 4 value bytes; fewer
            // than 12 remaining bytes end the loop.
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                // A length too short to hold the id, or one that runs past the buffer, invalidates
                // the whole block.
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                // A repeated id keeps its last value, and the map keeps ids in the order they
                // first appear.
                entries.put(id, value);
            }
            return entries;
        }
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        // All signing-block numbers are little-endian.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
