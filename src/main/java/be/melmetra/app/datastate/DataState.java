package be.melmetra.app.datastate;

/**
 * State of a data request
 */
public interface DataState {
}
