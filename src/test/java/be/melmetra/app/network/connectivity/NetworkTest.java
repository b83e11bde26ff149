/*
 * Checks that Network tells each attached observer the connection type as soon as it attaches, and
 * again after every connectivity broadcast. connect sets the active network on Robolectric's
 * ConnectivityManager shadow, and attach registers a Recorder. The After method detaches every
 * recorder so that no observer outlives its test.
 */
package be.melmetra.app.network.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * The recorders attached in this test, kept so that detach can remove them from Network.
     */
    private final List<Recorder> attached = new ArrayList<>();

    /** Remembers the states an observer was switched to. */
    private static class Recorder implements INetworkTypeObserver {
        final List<String> states = new ArrayList<>();

        @Override
        public void stateMobile() {
            states.add("mobile");
        }

        @Override
        public void stateOffline() {
            states.add("offline");
        }

        @Override
        public void stateWifi() {
            states.add("wifi");
        }
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private void connect(int type) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network, which is how the tests simulate being offline.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private Recorder attach() {
        Recorder recorder = new Recorder();
        attached.add(recorder);
        Network.attach(recorder);
        return recorder;
    }

    @After
    public void detach() {
        attached.forEach(Network::detach);
    }

    @Test
    public void attachTellsTheCurrentConnection() {
        connect(ConnectivityManager.TYPE_WIFI);
        // Each attach uses a fresh recorder, so its list holds only the state reported on attach.
        assertEquals(List.of("wifi"), attach().states);
        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(List.of("mobile"), attach().states);
        connect(ConnectivityManager.TYPE_ETHERNET);
        // Ethernet is expected to be reported as wifi.
        assertEquals(List.of("wifi"), attach().states);
        connect(-1);
        assertEquals(List.of("offline"), attach().states);
    }

    @Test
    public void connectivityBroadcastSwitchesEveryObserver() {
        connect(ConnectivityManager.TYPE_WIFI);
        Recorder first = attach();
        Recorder second = attach();

        connect(-1);
        // The receiver is called directly with the connectivity action and reads the active
        // network set just before it. Each connect therefore has to come before its broadcast.
        new NetworkChangeReceiver().onReceive(context(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        connect(ConnectivityManager.TYPE_MOBILE);
        new NetworkChangeReceiver().onReceive(context(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // Both observers record the same sequence: wifi from the attach, then one state per
        // broadcast.
        assertEquals(List.of("wifi", "offline", "mobile"), first.states);
        assertEquals(List.of("wifi", "offline", "mobile"), second.states);
    }
}
