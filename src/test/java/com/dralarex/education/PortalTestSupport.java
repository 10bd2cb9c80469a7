// Test helper for the stand-in for the training-portal web API (stubs/portal-server): starts the stand-in
// in-process, points the JVM's HTTP proxy at it, and waits on the main looper for Volley's answers.
package com.dralarex.education;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralarex.education.stub.PortalServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

public final class PortalTestSupport {
    /**
     * 300 tries with a 20 ms pause bound a wait to about 6 s of sleeping plus looper work.
     */
    private static final int MAX_TRIES = 300;
    private static final long PAUSE_MS = 20;

    /** One stand-in per class loader (Robolectric sandboxes each have their own). */
    private static PortalServer sServer;

    private PortalTestSupport() {
    }

    /** Starts the stand-in once on a free port and routes plain-HTTP traffic to it through the proxy setting. */
    public static synchronized PortalServer server() {
        if (sServer == null) {
            try {
                // Port 0 lets the system pick a free port; getPort reads it back below.
                sServer = PortalServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the portal stand-in", e);
            }
        }
        // The proxy properties are written on every call, not only at start, so calling server()
        // again undoes a redirect to a closed port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sServer.getPort()));
        // An empty list sends even local hosts through the proxy.
        System.setProperty("http.nonProxyHosts", "");
        return sServer;
    }

    /** Back to the data file's state: no collections, reads, profile edits, uploads or bindings. */
    public static void reset() {
        server().reset();
    }

    /** Idles the main looper until the condition holds, for a bounded number of tries. */
    public static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < MAX_TRIES; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            // Idling runs queued main-thread work, where answers are delivered; the sleep gives
            // the network threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(PAUSE_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // On interrupt the flag is restored and the loop stops; the final check still
                // decides the result.
                break;
            }
        }
        // One last check after the tries are used up.
        return condition.getAsBoolean();
    }
}
