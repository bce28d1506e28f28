package com.calsavan.keytechcloud;

import com.calsavan.keytechcloud.base.PlatformManager;

import java.io.IOException;
import java.io.UncheckedIOException;

import standin.PlatformServer;

/** Starts a fresh stand-in platform on 127.0.0.1 on the given data file and points the app at it. */
public final class StandIn {
    private StandIn() {
    }

    public static PlatformServer start(String dataFile) {
        PlatformServer server;
        try {
            server = PlatformServer.start(0, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty(PlatformManager.LOCAL_PLATFORM_SETTING, "http://127.0.0.1:" + server.port());
        return server;
    }
}
