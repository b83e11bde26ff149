/*
 * Field-less data state; it marks the start of a page request.
 */
package be.melmetra.app.datastate;

public class PageRequestStart implements DataState {
}
