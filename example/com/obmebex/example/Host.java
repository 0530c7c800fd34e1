package com.obmebex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obmebex.sdkall.utils.Utils;
import com.obmebex.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Callable;

/**
 * What the phone does for the example under Robolectric: starts the stand-in server at the
 * manifest's address, runs the main thread, and opens the screens and services the SDK starts.
 */
public class Host {

    public static StandInServer server() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        return StandInServer.start(URI.create(Utils.getMeTaData(app, "com_obmebex_server")).getPort());
    }

    /**
     * Runs the main thread until the condition holds (server answers come from other threads).
     */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Opens the activity the SDK asked for last; fails when that is another or none.
     */
    public static <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to be started, got " + intent);
        }
        System.out.println("[screen] " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
