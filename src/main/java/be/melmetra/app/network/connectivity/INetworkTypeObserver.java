/*
 * Callback contract for connection changes: mobile, offline or wifi-class.
 */
package be.melmetra.app.network.connectivity;

public interface INetworkTypeObserver {

    void stateMobile();

    void stateOffline();

    void stateWifi();
}
