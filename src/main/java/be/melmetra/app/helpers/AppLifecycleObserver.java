package be.melmetra.app.helpers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import be.melmetra.app.events.AppForegroundedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * This class represents an observer of the app lifecycle events.
 * It implements the {@link LifecycleObserver} interface and listens to changes in the lifecycle of the app.
 * <p>
 * In this class, the {@link #onEnterForeground()} method is annotated with {@code @OnLifecycleEvent(Lifecycle.Event.ON_START)},
 * indicating that it will be called when the lifecycle event {@link Lifecycle.Event#ON_START} occurs.
 * This event indicates that the app is entering the foreground and is now visible to the user.
 * When this event occurs, the method posts an {@link AppForegroundedEvent} to the {@link org.greenrobot.eventbus.EventBus}
 * to notify other components or subscribers of this event.
 * <p>
 * Example usage of this class:
 * <pre>{@code
 * ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
 * }</pre>
 */
public class AppLifecycleObserver implements LifecycleObserver {

    /**
     * This method is called when the app enters the foreground.
     * It posts an {@link AppForegroundedEvent} to the {@link org.greenrobot.eventbus.EventBus} to notify other components or subscribers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void onEnterForeground() {
        // The method is static, so it keeps no state per observer instance. Every ON_START of the
        // observed lifecycle posts a fresh event to the default bus.
        EventBus.getDefault().post(new AppForegroundedEvent());
    }
}
