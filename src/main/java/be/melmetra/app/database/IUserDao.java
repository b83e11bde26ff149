/*
 * Declares the store for the current user: observe it, add it, clear all users, or replace it with
 * a callback.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.User;

public interface IUserDao {
    void addUser(User user);

    LiveData<User> getUser();

    void deleteAllUsers();

    void replaceCurrentUser(User user, ICallback<User> callback);
}
