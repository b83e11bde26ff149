/*
 * Field-less data state; it marks the end of a page request.
 */
package be.melmetra.app.datastate;

public class PageRequestEnd implements DataState {
}
