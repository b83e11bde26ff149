package be.melmetra.app;

import android.app.Application;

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
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }
}
