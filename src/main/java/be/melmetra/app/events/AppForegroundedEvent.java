package be.melmetra.app.events;

/**
 * Event type with no data; posting it signals that the app came to the foreground.
 */
public class AppForegroundedEvent {

    public AppForegroundedEvent() {

    }
}
