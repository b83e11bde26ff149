/*
 * Event type with no data; it signals that a refresh should happen.
 */
package be.melmetra.app.events;

public class RefreshEvent {

    public RefreshEvent() {

    }
}
