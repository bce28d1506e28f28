package com.calsavan.keytechcloud;

import com.calsavan.keytechcloud.base.PlatformManager;

import standin.PlatformServer;

/** Starts a fresh stand-in platform on 127.0.0.1 and points the app at it. */
public final class StandIn {
    private StandIn() {
    }

    public static PlatformServer start() {
        PlatformServer server = PlatformServer.start(0, System.getProperty("standin.data", "stubs/server/platform-data.json"));
        System.setProperty(PlatformManager.LOCAL_PLATFORM_SETTING, "http://127.0.0.1:" + server.port());
        return server;
    }
}
