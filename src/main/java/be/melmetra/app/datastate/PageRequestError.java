/*
 * Handleable data state for a failed page request, holding no exception.
 */
package be.melmetra.app.datastate;

public class PageRequestError extends DataStateHandleable {

}
