/*
 * Five int constants for connection kinds; the source-retained IntDef lets lint flag ints outside
 * them wherever @NetworkTypes marks a value.
 */
package be.melmetra.app.network.connectivity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class NetworkType {

    public static final int NONE = 0;

    public static final int MOBILE = 1;

    public static final int WIFI = 2;

    public static final int ETHERNET = 3;

    public static final int OTHER = 4;

    @IntDef({NONE, MOBILE, WIFI, ETHERNET, OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkTypes {
    }
}
