package cn.velderia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

import cn.velderia.comm.CacheData;
import stubserver.StubServer;

/** The tests' stand-in server, started once on the port the build reserved, and a wait that lets the main looper run. */
public final class TestSupport {
    private static StubServer server;

    /**
     * Starts the server once per JVM. It also drops CacheData's instance: it keeps the first Context it is given, and each
     * Robolectric test has a data folder of its own.
     */
    public static synchronized StubServer server() {
        if (server == null)
            server = StubServer.start(URI.create(System.getProperty("api.host")).getPort());
        try {
            Field cache = CacheData.class.getDeclaredField("cacheData");
            cache.setAccessible(true);
            cache.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Runs the main looper (where Volley delivers replies) until cond holds; fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
