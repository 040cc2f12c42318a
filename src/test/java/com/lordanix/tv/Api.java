package com.lordanix.tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.DrawsApi;

/** Runs the draws API stand-in on a free port with a test's own data and points the app at it. */
final class Api {

    static HttpServer server;

    static void start(String... lines) throws Exception {
        Path data = Files.createTempFile("draws", ".tsv");
        Files.write(data, Arrays.asList(lines));
        start(data);
    }

    static void start(Path data) throws Exception {
        server = DrawsApi.start(0, data);
        RuntimeEnvironment.getApplication().getSharedPreferences(Home.MyPREFERENCES, 0).edit()
                .putString("api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/V1/").commit();
    }

    static void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** A draw line for the data file, at the given epoch seconds; prizes tab-separated, "-" empty. */
    static String draw(String id, long at, String prizes) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd\tHH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
        return "draw\t" + id + "\t" + f.format(new Date(at * 1000)) + "\t" + prizes;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (ten real seconds at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            step();
        }
    }

    /** Runs the main looper for the given seconds of its clock, letting the stand-in's replies in. */
    static void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) step();
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }
}
