/*
 * Data state with no fields; it signals an offline condition by its type only.
 */
package be.melmetra.app.datastate;

public class Offline implements DataState {

}
