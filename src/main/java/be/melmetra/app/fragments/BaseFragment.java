package be.melmetra.app.fragments;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import be.melmetra.app.helpers.Resources;

/**
 * This fragment acts as a base fragment for all other fragments.
 * It handles the {@link Resources} and {@link Resources#close()} the resources when needed.
*/
public class BaseFragment extends Fragment {

    /**
     * Created per fragment instance and closed once in onDestroy.
     */
    private Resources resources;

    public BaseFragment() {
        this.resources = new Resources();
    }

    /**
     * Registers a resource to be closed with the fragment and returns it for inline use.
     */
    protected <T extends AutoCloseable> T link(T resource) {
        return resources.link(resource);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Close failures are logged only, so destruction of the fragment always completes.
        try {
            resources.close();
        } catch (Exception e) {
            Log.e("ERROR", "Error closing resources in BaseFragment: " + e.getMessage());
            e.printStackTrace();
        }
    }

}
