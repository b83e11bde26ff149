/*
 * Test helpers that poll a condition while draining Robolectric's paused main looper, so callbacks
 * posted there can run. until is the base; value and Result.await both wait through it. It fails
 * the test after about ten seconds.
 */
package be.melmetra.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until work from other threads (Realm transactions, HTTP calls) has come
 * back to it.
 */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        // The deadline is ten seconds of wall time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Running the queued main-looper tasks is what delivers results that background
            // threads posted.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep gives those threads time to post before the next pass.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last drain and check lets a condition that became true on the final pass still
        // succeed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Observes the LiveData until it holds a value that the condition accepts. */
    public static <T> T value(LiveData<T> liveData, java.util.function.Predicate<T> condition) {
        AtomicReference<T> last = new AtomicReference<>();
        // The observer is never removed; each emitted value replaces the last one seen.
        liveData.observeForever(last::set);
        // A null value counts as no value yet, so the condition is only tested on a non-null one.
        until(() -> last.get() != null && condition.test(last.get()));
        return last.get();
    }

    /** A callback that records its outcome. */
    public static class Result<T> implements ICallback<T> {
        public T value;
        public Throwable error;
        public boolean done;

        @Override
        public void success(T result) {
            value = result;
            done = true;
        }

        @Override
        public void error(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void close() {
        }

        public T await() {
            until(() -> done);
            // A recorded error fails the test with that error as its cause, instead of returning a
            // null value.
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }
    }
}
