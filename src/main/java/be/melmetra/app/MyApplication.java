package be.melmetra.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import be.melmetra.app.helpers.AppLifecycleObserver;
import be.melmetra.app.network.connectivity.NetworkChangeReceiver;

import io.realm.Realm;

/**
 * The app's Application; its static instance gives a Context to the classes that have none.
 */
public class MyApplication extends Application {

    private static MyApplication myApplication;

    @Override
    public void onCreate() {
        // Set first: the API managers' singletons read the context while their classes load.
        myApplication = this;
        super.onCreate();
        // The DAOs open Realm.getDefaultInstance().
        Realm.init(this);
        // Connectivity changes switch the services between their online and offline states.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Watches the whole process going to the foreground and background, not a single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
    }

    /**
     * Null until onCreate has run; content providers are created before that.
     */
    public static MyApplication getMyApplication() {
        return myApplication;
    }
}
