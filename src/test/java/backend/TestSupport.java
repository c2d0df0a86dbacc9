package backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.JsbBridgeWrapper;
import com.veldezo.zendanix.sdk.floatview.window.FloatWindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.zendanix.tj.util.TjUrls;

/**
 * Test helpers: the backend stand-in on the port the build reserved (the zendanix.server setting),
 * waiting for background work, and a fresh "process" for each test.
 */
public class TestSupport {

    private static BackendServer server;

    /** A new backend stand-in, with its settings as the data file has them and no state yet. */
    public static synchronized BackendServer server() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new BackendServer(new File("stubs/backend/settings.json"));
        server.start(URI.create(TjUrls.BASE).getPort());
        return server;
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds, for at
     * most ten seconds.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Drops the process-wide singletons, as a new app process would start without them. */
    public static void newProcess() throws Exception {
        setStatic("mobi.zendanix.integrate.game.DefaultGameMethod", "instance", null);
        setStatic("mobi.zendanix.tj.event.TjManager", "instance", null);
        setStatic("mobi.zendanix.integrate.account.CacheHelper", "cacheManager", null);
        setStatic("mobi.zendanix.integrate.account.ShareCacheHelper", "cacheManager", null);
        setStatic("com.veldezo.zendanix.sdk.corebase.BindPhoneSDKManager", "instance", null);
        setStatic("mobi.zendanix.tj.TjCore", "oaidRequested", false);
        setStatic("mobi.zendanix.integrate.util.WebLauncher", "accountList", "");
        FloatWindowManager.destroy();
        JsbBridgeWrapper.getInstance().removeAllListeners();
        JsbBridgeWrapper.getInstance().setScriptReceiver(null);
    }

    private static void setStatic(String className, String fieldName, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }
}
