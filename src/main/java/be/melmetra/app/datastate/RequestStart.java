/*
 * Field-less data state; it marks the start of a request.
 */
package be.melmetra.app.datastate;

public class RequestStart implements DataState {
}
