package com.project.gugu.music.testutil;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.backend.StubServer;

/**
 * The stub server (stubs/backend) for tests: started once per JVM (per class loader) on a free loopback port.
 */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    /** Starts the server if needed, points the app's setting "music.server" at it and gives its URL. */
    public static synchronized String url() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("music.server", server.getUrl());
        return server.getUrl();
    }

    public static StubServer server() {
        url();
        return server;
    }
}
