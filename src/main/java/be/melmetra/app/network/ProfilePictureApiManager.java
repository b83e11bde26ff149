/*
 * Eager singleton over the profile-photo route. Its one method turns a successful answer's body
 * into an InputStream with byteStream, and that stream is what the callback's success receives.
 */
package be.melmetra.app.network;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.network.routes.ProfilePictureApiRoutes;

import java.io.InputStream;

public class ProfilePictureApiManager extends BaseApiManager {

    private static ProfilePictureApiManager instance = new ProfilePictureApiManager();

    private ProfilePictureApiRoutes router;

    private ProfilePictureApiManager() {
        router = createApiService(ProfilePictureApiRoutes.class);
    }

    public static ProfilePictureApiManager getInstance() {
        return instance;
    }

    /**
     * The picture's bytes; the body is read whole before the callback runs.
     */
    public void getProfilePicture(ICallback<InputStream> cb) {
        // Only a 200 answer reaches this mapper; other statuses go to the callback's error.
        enqueue(router.getPhoto(), cb, body -> body.byteStream());
    }
}
