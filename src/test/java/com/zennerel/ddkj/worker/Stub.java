package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The in-process stub server that the tests point the app at, and a wait on the main looper. */
public final class Stub {
    /**
     * One server for every test in the run; start() only resets it after the first call.
     */
    private static StubServer server;

    /** The running stub server, back at its seed state; the app's addresses point at it. */
    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; base() reports the address actually bound.
            server = new StubServer(0, new File("stubs/server/seed.json"));
            server.start();
            System.setProperty("app.server", server.base());
            System.setProperty("app.rank", server.base());
        }
        // Undoes rows an earlier test added, such as a submitted comment.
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
            // Runs callbacks already posted, such as a reply being handed back; the sleep gives
            // the request threads time.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Opens the screen and leaves it while the stub holds back its reply to call, so the reply
     * comes after onDestroy; then checks that the screen's progress dialog is closed.
     */
    public static void leaveBeforeReply(Class<? extends Activity> type, String call) throws Exception {
        // The reply stays back while this lock is held, so destroy runs first.
        synchronized (server) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
            // Leaves only once the call has reached the stub, so it is truly in flight.
            await(() -> !server.received(call).isEmpty());
            c.pause().stop().destroy();
            Thread.sleep(200);
        }
        // About a second of looper runs after the lock is released, for the late reply to reach
        // the destroyed screen.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
