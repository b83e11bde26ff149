/*
 * Keeps a static list of observers and tells each of them which of three connection states holds.
 * attach reports the current type to the new observer at once. notifyAllObservers is called by
 * NetworkChangeReceiver; it reads the type once and tells every observer, in attach order.
 */
package be.melmetra.app.network.connectivity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Network {

    /**
     * A plain list: an observer attached twice is notified twice, and no observer may attach or
     * detach from inside a callback while notifyAllObservers is looping over the list.
     */
    private static List<INetworkTypeObserver> typeObservers = new ArrayList<>();

    private Network() {
    }

    public static void attach(INetworkTypeObserver typeObserver) {
        typeObservers.add(typeObserver);

        notifyObserver(typeObserver);
    }

    public static void detach(INetworkTypeObserver typeObserver) {
        typeObservers.remove(typeObserver);
    }

    private static void notifyObserver(INetworkTypeObserver typeObserver) {
        notifyObserver(typeObserver, NetworkUtils.getNetworkType());
    }

    private static void notifyObserver(INetworkTypeObserver typeObserver, @NetworkType.NetworkTypes int networkType) {
        switch (networkType) {
            case NetworkType.MOBILE:
            case NetworkType.OTHER:
                typeObserver.stateMobile();
                break;
            case NetworkType.WIFI:
            case NetworkType.ETHERNET:
                typeObserver.stateWifi();
                break;
            case NetworkType.NONE:
            default:
                typeObserver.stateOffline();
                break;
        }
    }

    protected static void notifyAllObservers(Context context) {
        int networkType = NetworkUtils.getNetworkType(context);

        for (INetworkTypeObserver typeObserver : typeObservers) {
            notifyObserver(typeObserver, networkType);
        }
    }
}
