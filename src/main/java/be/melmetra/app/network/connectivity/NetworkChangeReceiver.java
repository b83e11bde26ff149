/*
 * Handles a broadcast by logging the intent's action, component and each extra at verbose level
 * under the tag "network". It then has Network re-read the connection type with the received
 * context and notify all observers.
 */
package be.melmetra.app.network.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context p_context, Intent p_intent) {
        debugIntent(p_intent, "network");
        Network.notifyAllObservers(p_context);
    }

    private void debugIntent(Intent p_intent, String p_tag) {
        Log.v(p_tag, "action: " + p_intent.getAction());
        Log.v(p_tag, "component: " + p_intent.getComponent());

        Bundle extras = p_intent.getExtras();
        // An intent without extras logs "no extras" instead.
        if (extras != null) {
            for (String key : extras.keySet()) {
                Log.v(p_tag, "key [" + key + "]: " + extras.get(key));
            }
        } else {
            Log.v(p_tag, "no extras");
        }
    }
}
