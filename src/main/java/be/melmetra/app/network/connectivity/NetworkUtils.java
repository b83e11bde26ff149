package be.melmetra.app.network.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import be.melmetra.app.MyApplication;

public class NetworkUtils {

    private NetworkUtils() {

    }

    /**
     * Uses the application context so callers without a Context can still ask.
     */
    public static boolean isConnected() {
        return isConnected(MyApplication.getMyApplication());
    }

    /**
     * A null active network means no connection; a network that is still connecting already counts
     * as connected.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetwork(context);
        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting()
                && activeNetwork.isAvailable();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    public static int getNetworkType() {
        return getNetworkType(MyApplication.getMyApplication());
    }

    /**
     * Returns NONE unless isConnected holds; every connected type other than wifi, mobile or
     * ethernet maps to OTHER. The active network is fetched twice, so it can change between the
     * check and the switch; one that is gone by then counts as NONE.
     */
    public static int getNetworkType(Context context) {
        if (isConnected(context)) {
            NetworkInfo activeNetwork = getActiveNetwork(context);
            if (activeNetwork == null) {
                return NetworkType.NONE;
            }
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkType.WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return NetworkType.MOBILE;
                case ConnectivityManager.TYPE_ETHERNET:
                    return NetworkType.ETHERNET;
                default:
                    return NetworkType.OTHER;
            }
        }

        return NetworkType.NONE;
    }
}
