/*
 * Performs blocking HTTP GET and POST calls with 15-second connect and read timeouts and returns
 * the response body as UTF-8 text. Both public methods go through request, where a null body means
 * GET and any non-null body, even an empty one, means POST. Any status other than 200 raises
 * IOException, and the finally block always disconnects the connection.
 */
package mobi.zendanix.tj.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK 的 HTTP 请求：返回应答文本，网络错误或非 200 应答抛出 IOException
 */
public class SdkHttpClient {

    private static final int TIMEOUT_MS = 15000;

    public static String get(String url) throws IOException {
        return request(url, null);
    }

    public static String post(String url, String body) throws IOException {
        // Null becomes "" here, so post can never fall back to GET.
        return request(url, body == null ? "" : body);
    }

    private static String request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(body.getBytes("UTF-8"));
                }
            }
            // Only an exact 200 passes; 201 or 204 also throw, with the status and the URL in the
            // message.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + url);
            }
            try (InputStream is = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = is.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                // Decoding once at the end keeps multi-byte characters intact when they are split
                // across 4096-byte chunks.
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
