/*
 * Base for data states that carry a one-way handled flag, so a consumer can act once.
 */
package be.melmetra.app.datastate;

public class DataStateHandleable implements DataState {
    private boolean handled;

    public DataStateHandleable() {
        handled = false;
    }

    public boolean isHandled() {
        return handled;
    }

    /**
     * No way back to false, so a state marked handled stays handled.
     */
    public void setHandled() {
        handled = true;
    }
}
