package com.zennerel.ddkj.worker;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The in-process stub server that the tests point the app at, and a wait on the main looper. */
public final class Stub {
    private static StubServer server;

    /** The running stub server, back at its seed state; the app's addresses point at it. */
    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer(0, new File("stubs/server/seed.json"));
            server.start();
            System.setProperty("app.server", server.base());
            System.setProperty("app.rank", server.base());
        }
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
