/*
 * Field-less data state; it marks the end of a refresh request.
 */
package be.melmetra.app.datastate;

public class RefreshRequestEnd implements DataState {

}
