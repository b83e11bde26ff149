/*
 * Contract for one connectivity mode's way of downloading the named profile picture.
 */
package be.melmetra.app.service.profilepicture;

import be.melmetra.app.helpers.AsyncCallback;

public interface IProfilePictureServiceState {
    void downloadProfilePicture(String fileName, AsyncCallback<Boolean> callback);
}
