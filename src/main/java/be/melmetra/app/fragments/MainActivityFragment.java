package be.melmetra.app.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

import be.melmetra.app.activities.MainActivity;

/**
 * This is a base fragment for fragments that need to be run in a {@link MainActivity} activity.
 * It makes it possible to reference the parent activity through the method {@link MainActivityFragment#getParentActivity()}
 */
public class MainActivityFragment extends BaseFragment {

    /**
     * Set in onAttach; null before attachment.
     */
    private MainActivity parentActivity;

    public MainActivityFragment() {

    }

    /**
     * Get the parent {@link MainActivity} of the fragment
     * @return the parent {@link MainActivity}
     */
    protected MainActivity getParentActivity() {
        return this.parentActivity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host is a MainActivity; any other host throws ClassCastException.
        this.parentActivity = (MainActivity) getActivity();
    }

}
