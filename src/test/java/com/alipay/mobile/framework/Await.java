package com.alipay.mobile.framework;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Waits in a test for the program's work rather than for a time: runs what the code posted to the
 * main looper and, while background threads still work, waits for the result it is given, with a
 * deadline far above what a loaded machine needs.
 */
public final class Await {

    /** Far above any wait a loaded machine needs; reached only when the work never comes. */
    public static final long DEADLINE_MS = 240_000;

    private Await() {
    }

    /** Runs the main looper's work until done says so; fails at the deadline. */
    public static void until(String what, BooleanSupplier done) {
        value(what, () -> done.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** Runs the main looper's work until value gives something; returns it, fails at the deadline. */
    public static <T> T value(String what, Supplier<T> value) {
        return poll(what, value, false);
    }

    /**
     * As until, for work the code posts with a delay: while it waits, the main looper's clock moves
     * on as far as real time does, so delayed work comes in the order and time it would on a device.
     */
    public static void untilWithClock(String what, BooleanSupplier done) {
        poll(what, () -> done.getAsBoolean() ? Boolean.TRUE : null, true);
    }

    /** As value, with the main looper's clock moving on as untilWithClock says. */
    public static <T> T valueWithClock(String what, Supplier<T> value) {
        return poll(what, value, true);
    }

    private static <T> T poll(String what, Supplier<T> value, boolean clock) {
        long last = System.currentTimeMillis();
        long end = last + DEADLINE_MS;
        while (true) {
            long now = System.currentTimeMillis();
            if (clock && now > last) {
                ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
                last = now;
            } else {
                ShadowLooper.idleMainLooper();
            }
            T got = value.get();
            if (got != null) {
                return got;
            }
            if (now > end) {
                throw new AssertionError("never came: " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted waiting for " + what);
            }
        }
    }

    /**
     * The next activity that the program starts for the page given, passing over those it starts
     * meanwhile for other pages (implicit intents, the launcher's own pages).
     */
    public static Intent startedActivity(Class<?> page) {
        return startedActivity(page.getName());
    }

    /** As startedActivity, for a page named by the manifest only (an activity-alias). */
    public static Intent startedActivity(String page) {
        return startedActivity(page, false);
    }

    /** As startedActivity, for a page the program starts after a delay: the clock moves as untilWithClock says. */
    public static Intent startedActivityWithClock(Class<?> page) {
        return startedActivity(page.getName(), true);
    }

    private static Intent startedActivity(String page, boolean clock) {
        return poll("a started " + page, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && page.equals(next.getComponent().getClassName()) ? next : null;
        }, clock);
    }

    /**
     * The next activity that the program starts by the action given (null: by none), naming no page
     * (an implicit intent), passing over the others it starts meanwhile.
     */
    public static Intent startedAction(String action) {
        return value("a started " + action, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() == null && Objects.equals(action, next.getAction()) ? next : null;
        });
    }
}
