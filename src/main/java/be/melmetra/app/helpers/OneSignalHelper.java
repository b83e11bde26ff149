package be.melmetra.app.helpers;

/**
 * Helper class to provide constant values related to OneSignal.
 */
public class OneSignalHelper {

    /**
     * A constant String value representing the tag for the personId in OneSignal.
     */
    public static final String personIdTag = "personId";
}
