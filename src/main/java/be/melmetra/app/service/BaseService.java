package be.melmetra.app.service;

import android.util.Log;

import be.melmetra.app.helpers.Resources;

/**
 * Base of the services: what a service links (DAOs, callbacks, other services) is closed with it.
 */
public class BaseService implements AutoCloseable {

    /**
     * Every linked resource is closed when the service closes.
     */
    private final Resources resources = new Resources();

    public BaseService() {
    }

    /**
     * Registers a resource to be closed with the service and returns it for inline use.
     */
    public <T extends AutoCloseable> T link(T resource) {
        return resources.link(resource);
    }

    /**
     * Close failures are logged only, so a service always finishes closing.
     */
    @Override
    public void close() {
        try {
            resources.close();
        } catch (Exception e) {
            // Only the message is logged. The exception itself goes no further.
            Log.e("BaseService", "Error closing resources: " + e.getMessage());
        }
    }
}
