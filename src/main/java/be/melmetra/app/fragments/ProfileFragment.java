/*
 * Builds the profile screen: a tappable list of settings, web links and logout, plus the user's
 * name, account id and picture. On attach it starts the profile-picture download and an
 * absence-permission refresh, then fills the shared item list. When a view is created it wires the
 * recycler over that same list and observes the user, the picture and the absence permissions. The
 * permission observer adds or removes an absences entry in the shared list and pushes the list
 * back to the adapter. Tapping an item opens its URI, starts its intent or logs out.
 */
package be.melmetra.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import be.melmetra.app.R;
import be.melmetra.app.activities.AbsenceActivity;
import be.melmetra.app.activities.LoginActivity;
import be.melmetra.app.activities.MainActivity;
import be.melmetra.app.activities.PreferencesActivity;
import be.melmetra.app.adapters.ProfileItemRecyclerAdapter;
import be.melmetra.app.databinding.FragmentProfileBinding;
import be.melmetra.app.helpers.OneSignalHelper;
import be.melmetra.app.model.ProfileItem;
import be.melmetra.app.model.User;
import be.melmetra.app.network.TokenApiManager;
import be.melmetra.app.service.absence.AbsenceService;
import be.melmetra.app.service.profilepicture.ProfilePictureService;
import be.melmetra.app.service.user.UserService;

import com.onesignal.OneSignal;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends MainActivityFragment {
    public static final String TAG = "ProfileFragment";
    private FragmentProfileBinding binding;
    private ProfileItemRecyclerAdapter profileItemRecyclerAdapter;

    /**
     * Shared between the adapter and the absence observer; the observer edits this list in place
     * and then hands it to the adapter again.
     */
    private List<ProfileItem> profileItems = new ArrayList<>();

    private LiveData<User> userLiveData;
    private Observer<User> userObserver;

    private UserService userService;
    private MainActivity parentActivity;

    private LiveData<Bitmap> profilePictureLiveData;
    private Observer<Bitmap> profilePictureObserver;

    private ProfilePictureService profilePictureService;

    private AbsenceService absenceService;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        parentActivity = getParentActivity();
        this.userService = parentActivity.getUserService();
        this.absenceService = parentActivity.getAbsenceService();
        this.profilePictureService = parentActivity.getProfilePictureService();

        // Both requests only start work here; their results arrive later through the LiveData
        // observed in onCreateView.
        profilePictureService.downloadProfilePicture();
        absenceService.refreshAbsencePermissions();

        initializeData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(getLayoutInflater());
        // Without a container only the bare layout is returned, with no recycler items and no
        // observers attached.
        if (container == null) {
            return binding.getRoot();
        }

        Context context = container.getContext();

        initProfileRecycler(context);
        initProfilePictureObserver();
        initUserObserver();
        initAbsencePermissionObserver();
        return binding.getRoot();
    }

    /**
     * Method that logs the user out of the app, and redirects it to the login page
     */
    public void logout() {
        Realm realm = Realm.getDefaultInstance();
        // The delete runs asynchronously; the instance is closed immediately afterwards, while the
        // token removal and navigation below do not wait for the delete.
        realm.executeTransactionAsync(transactionRealm -> {
            transactionRealm.deleteAll(); // clears all the realm database data
        });
        realm.close();

        TokenApiManager.getInstance().removeAccessToken();

        // Removes the person-id tag from the push service so this device is no longer tagged with
        // the signed-out user.
        OneSignal.deleteTag(OneSignalHelper.personIdTag);

        Intent intent = new Intent(parentActivity, LoginActivity.class);
        startActivity(intent);
        // Finishing the parent activity drops the signed-in screens from the back stack, leaving
        // the login screen on top.
        parentActivity.finish();
    }

    /**
     * Method for setting up the recycler
     *
     * @param context context in which the recycler view is contained
     */
    private void initProfileRecycler(Context context) {
        profileItemRecyclerAdapter = new ProfileItemRecyclerAdapter(profileItems);
        profileItemRecyclerAdapter.setOnProfileItemClickListener(new ProfileItemRecyclerAdapter.OnProfileItemClickListener() {
            @Override
            public void onProfileItemClick(ProfileItem profileItem) {
                // Checked in order: a URI wins over an intent, and the name match is only reached
                // when an item has neither.
                if(profileItem.getUri() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, profileItem.getUri());
                    startActivity(intent);
                } else if(profileItem.getIntent() != null) {
                    startActivity(profileItem.getIntent());
                } else if(profileItem.getName().equals(getString(R.string.profile_text_logout))) {
                    logout();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, linearLayoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.profile_divider));
        binding.rcvProfileItems.addItemDecoration(itemDecoration);
        binding.rcvProfileItems.setLayoutManager(linearLayoutManager);
        binding.rcvProfileItems.setAdapter(profileItemRecyclerAdapter);
    }

    /**
     * The method that adds all the profile items to the list
     */
    private void initializeData() {
        // Settings comes first; the absences entry is later inserted at index 1, directly after
        // it.
        profileItems.add(new ProfileItem(getString(R.string.settings), new Intent(getContext(), PreferencesActivity.class), R.color.primary));
        profileItems.add(new ProfileItem("KULoket", Uri.parse("https://www.kuleuven.be/kuloket")));
        profileItems.add(new ProfileItem("Webmail student", Uri.parse("https://outlook.office365.com/owa/?realm=student.college.example")));
        profileItems.add(new ProfileItem("Toledo", Uri.parse("https://toledo.kuleuven.be/portal/#/home")));
        profileItems.add(new ProfileItem("Intranet", Uri.parse("https://intranet.college.example")));
        // This entry is built with a name and color only, which is what routes its tap to the
        // logout branch.
        profileItems.add(new ProfileItem(getString(R.string.profile_text_logout), R.color.primary));
    }

    /**
     * Initializes the observer for the user
     */
    private void initUserObserver() {
        if (userObserver == null) {
            userObserver = user -> {
                // A null user is ignored, leaving the name, username and initials as they were.
                if(user !=  null) {
                    binding.txtName.setText(user.getName());
                    binding.txtUsername.setText(user.getAccountId());
                    binding.imgProfilePicture.setInitials(user.getInitials());
                }
            };
        }
        if (userLiveData != null) {
            userLiveData.removeObserver(userObserver);
        }
        userLiveData = userService.getUser();
        userLiveData.observe(getViewLifecycleOwner(), userObserver);
    }

    /**
     * Initializes the observer for the absence permissions
     */
    private void initAbsencePermissionObserver() {
        // Tied to the view lifecycle owner, so the subscription ends when the view is destroyed.
        absenceService.getAbsencePermissions().observe(getViewLifecycleOwner(), absencePermissions -> {
            // A fresh item is built on every emission; contains and remove below find the listed
            // one only through ProfileItem equality.
            ProfileItem profileItem = new ProfileItem(getString(R.string.absences), new Intent(getContext(), AbsenceActivity.class));
            // Matching is case-insensitive, so for example a permission "student_overview" grants
            // access and the item is inserted at position 1.
            boolean hasRightsToViewAbsences = absencePermissions.stream().anyMatch(absencePermission -> absencePermission.getPermission().equalsIgnoreCase("STUDENT_OVERVIEW"));
            if(hasRightsToViewAbsences) {
                // Guards against inserting the entry twice when permissions are emitted again with
                // access still granted.
                if(!profileItems.contains(profileItem)){
                    profileItems.add(1, profileItem);
                    profileItemRecyclerAdapter.updateItems(profileItems);
                }
            } else {
                // Losing the permission removes the entry; if it was never added nothing changes
                // and the adapter is not updated.
                if(profileItems.contains(profileItem)) {
                    profileItems.remove(profileItem);
                    profileItemRecyclerAdapter.updateItems(profileItems);
                }
            }
        });
    }

    /**
     * Initializes the observer for the profile picture
     */
    private void initProfilePictureObserver() {
        if(profilePictureObserver == null) {
            profilePictureObserver = bitmap -> {
                // A null bitmap only logs an error; the picture view keeps showing the initials
                // set by the user observer.
                if(bitmap != null) {
                    binding.imgProfilePicture.loadPicture(bitmap);
                } else {
                    Log.e(TAG, "Profile picture file not found");
                }
            };
        }
        if (profilePictureLiveData != null) {
            // Detaching the reused observer from any earlier LiveData keeps a previous picture
            // stream from also updating the image.
            profilePictureLiveData.removeObserver(profilePictureObserver);
        }
        profilePictureLiveData = profilePictureService.getProfilePicture();
        profilePictureLiveData.observe(getViewLifecycleOwner(), profilePictureObserver);
    }
}
