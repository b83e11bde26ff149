/*
 * Strategy for fetching the user that UserService swaps when the network changes.
 */
package be.melmetra.app.service.user;

public interface IUserServiceState {

    void fetchUser();
}
