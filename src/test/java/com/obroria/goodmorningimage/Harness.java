package com.obroria.goodmorningimage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.CatalogueServer;

/** Test helpers: the stand-in catalogue server, and waiting on the main looper. */
final class Harness {
    static final File DATA = new File("stubs/server/data");
    private static CatalogueServer server;
    private static File served;

    /** Serves the catalogues from dataDir on ports 80 and 443, restarting the server for another folder. */
    static void serve(File dataDir) throws Exception {
        // Keeps a running server across tests and restarts only for another folder.
        if (dataDir.equals(served)) {
            return;
        }
        if (server != null) {
            // The old server must release ports 80 and 443 before the new one binds them.
            server.stop();
        }
        server = CatalogueServer.start(dataDir, new File("target/server/server.p12"), "changeit");
        served = dataDir;
    }

    /** Runs the main looper until done holds, for at most 15 s. */
    static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            // Runs posted main-looper work before each check; the sleep gives background threads
            // time to post.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        // Callers assert on this; false means 15 s passed without the condition holding.
        return false;
    }
}
