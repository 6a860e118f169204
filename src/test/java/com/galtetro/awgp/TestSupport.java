package com.galtetro.awgp;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Starts the backend stand-in once and points the app at it; runs the main looper while a test waits. */
public final class TestSupport {

    private static BackendServer backend;

    private TestSupport() {
    }

    /** Must run before URLConstants is first read in the test's class loader. */
    public static synchronized BackendServer backend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("awgp.host", backend.host());
        }
        return backend;
    }

    /** Runs what Volley posted to the main looper until done, or until the timeout. */
    public static void idleMainUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
