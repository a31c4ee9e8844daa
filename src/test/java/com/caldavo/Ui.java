package com.caldavo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Waits for the presenters' real timers, and reads what the example Activity logged. */
final class Ui {

    private Ui() {
    }

    /** Sleeps in short steps, running what the timers handed to the UI thread, until done. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            sleep(100);
        }
    }

    static void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the example Activity has logged that many callbacks, then returns them. */
    static List<String> waitForEvents(int count) throws InterruptedException {
        waitUntil(() -> ShadowLog.getLogsForTag(ExampleActivity.TAG).size() >= count);
        return events();
    }

    /** The callbacks that the example Activity has logged, oldest first, then forgets them. */
    static List<String> events() {
        List<String> events = ShadowLog.getLogsForTag(ExampleActivity.TAG).stream()
                .map(log -> log.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return events;
    }
}
