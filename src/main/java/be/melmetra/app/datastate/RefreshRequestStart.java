/*
 * Field-less data state; it marks the start of a refresh request.
 */
package be.melmetra.app.datastate;

public class RefreshRequestStart implements DataState {
}
