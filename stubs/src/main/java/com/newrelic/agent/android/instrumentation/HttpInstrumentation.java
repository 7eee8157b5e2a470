// Stand-in for New Relic's HttpInstrumentation, which cannot be had here. The connection is
// passed back unchanged.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
