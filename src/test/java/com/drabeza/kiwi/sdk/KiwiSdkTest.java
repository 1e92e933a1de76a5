package com.drabeza.kiwi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.drabeza.kiwi.sdk.api.KiwiSDK;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import kiwi.ErrorConsumer;
import kiwi.KiwiServer;

/**
 * The SDK's jobs through its public calls, against the loopback stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class KiwiSdkTest {

    private static KiwiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new KiwiServer("5f0c7a3e-2b1d-4c8e-9a6f-1e2d3c4b5a69", KiwiServer.DEFAULT_PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static KiwiSDK sdk() {
        Application app = RuntimeEnvironment.getApplication();
        // Android grants the manifest's normal permissions at install; Robolectric leaves that to us.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECEIVE_SMS);
        ErrorConsumer.initialize(app);
        return ErrorConsumer.getKiwiSdk();
    }

    /** Runs the main looper until the condition holds (broadcasts and callbacks land there). */
    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void startInstallsTheUserWithTheServer() throws Exception {
        KiwiSDK sdk = sdk();
        assertTrue(sdk.initializedSuccessfuly());
        sdk.flush();
        await(() -> sdk.user().isInstalled());
        assertFalse(server.received("/api/1.0/user/install").isEmpty());
        assertNotNull(sdk.user().retrieveLocalInformation().get().getUserId());
    }
}
