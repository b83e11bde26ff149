/*
 * Field-less data state; it marks the end of a request.
 */
package be.melmetra.app.datastate;

public class RequestEnd implements DataState {
}
