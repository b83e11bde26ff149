package be.melmetra.app.helpers;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import be.melmetra.app.R;
import be.melmetra.app.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class for managing fragment transactions and fragment visibility in an Android application.
 */
public class FragmentHelper {

    /**
     * An interface representing a function that provides a new instance of a Fragment.
     */
    public interface NewInstance {
        Fragment newInstance();
    }

    /**
     * Switches to a new fragment in the specified activity's container.
     *
     * @param activity The activity where the container is located.
     * @param newFrag  The function to generate a new instance of the fragment.
     * @param backstack  Whether to add the transaction to the back stack.
     * @param tag      The tag used to identify the fragment.
     */
    public static void switchFragment(AppCompatActivity activity, NewInstance newFrag, boolean backstack, String tag) {
        switchFragment(activity, newFrag, backstack, tag, null);
    }

    /**
     * Switches to a new fragment in the specified activity's container.
     *
     * @param activity  The activity where the container is located.
     * @param newFrag   The function to generate a new instance of the fragment.
     * @param backstack Whether to add the transaction to the back stack.
     * @param tag       The tag used to identify the fragment.
     * @param args      The arguments to be provided for the fragment.
     */
    public static void switchFragment(AppCompatActivity activity, NewInstance newFrag, boolean backstack, String tag, Bundle args) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // If no instance was found by tag, add a new fragment
        // If it was found, make sure it is re-attached
        Fragment oldPage = fragmentManager.findFragmentByTag(tag);
        Fragment newPage;
        if (oldPage == null) {
            newPage = newFrag.newInstance();
            ft.add(R.id.container, newPage, tag);
        } else {
            newPage = oldPage;
            ft.attach(newPage);
        }
        // Only the primary navigation fragment is detached, so the previous page stays in the
        // manager for later reattachment.
        Fragment visiblePage = fragmentManager.getPrimaryNavigationFragment();
        if (visiblePage != null && visiblePage != newPage) {
            ft.detach(visiblePage);
        }
        // The arguments are overwritten even on a reused fragment, and the 4-argument overload
        // clears them with null.
        newPage.setArguments(args);
        // The new page is marked primary so that the next switch knows which fragment to detach.
        ft.setPrimaryNavigationFragment(newPage);
        ft.setReorderingAllowed(true);

        if (backstack) {
            // The tag doubles as the back stack entry name.
            ft.addToBackStack(tag);
        }

        // commit is asynchronous and throws if the activity state has already been saved.
        ft.commit();
    }

    /**
     * Replaces the current fragment in the specified activity with a new fragment.
     *
     * @param activity  The activity where the container is located.
     * @param newFrag   The new fragment to replace the current one.
     * @param backstack Whether to add the transaction to the back stack.
     * @param tag       The tag used to identify the fragment.
     */
    public static void replaceFragment(AppCompatActivity activity, Fragment newFrag, boolean backstack, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Add the new fragment
        ft.add(R.id.container, newFrag, tag);

        // Detach the existing primary navigation fragment
        Fragment visiblePage = fragmentManager.getPrimaryNavigationFragment();
        if (visiblePage != null) {
            ft.detach(visiblePage);
        }

        // Set the new fragment as the primary navigation fragment
        ft.setPrimaryNavigationFragment(newFrag);
        ft.setReorderingAllowed(true);

        if (backstack) {
            ft.addToBackStack(tag);
        }

        // Commit the transaction immediately, allowing state loss; a transaction for the back
        // stack cannot use commitNow, so it is committed and then run at once.
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Replaces the fragment inside a container with a new fragment.
     *
     * @param activity  The activity where the container is located.
     * @param fragment  The new fragment to replace the current one.
     * @param backstack Whether to add the transaction to the back stack.
     * @param tag       The tag used to identify the fragment.
     * @param container The container to replace the fragment in.
     */
    public static void replaceFragmentInContainer(AppCompatActivity activity, Fragment fragment, boolean backstack, String tag, FrameLayout container) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes every fragment in that container, not just the one with the same tag.
        transaction.replace(container.getId(), fragment, tag);
        if (backstack) {
            transaction.addToBackStack(tag);
        }
        try {
            // The commit failure is caught and only logged, so the replacement may silently not
            // happen.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a new fragment to the specified activity's container.
     *
     * @param activity  The activity where the container is located.
     * @param newFrag   The new fragment to add.
     * @param backstack Whether to add the transaction to the back stack.
     * @param tag       The tag used to identify the fragment.
     */
    public static void addFragment(AppCompatActivity activity, Fragment newFrag, boolean backstack, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Add the new fragment
        ft.add(R.id.container, newFrag, tag);

        if (backstack) {
            ft.addToBackStack(tag);
        }

        // Commit the transaction using commit
        try {
            // Failures such as a commit after state save are only logged, and the fragment is then
            // not added.
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a fragment from the specified activity's container.
     *
     * @param activity The activity where the container is located.
     * @param tag      The tag used to identify the fragment to be removed.
     */
    public static void removeFragment(AppCompatActivity activity, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // An unknown tag does nothing.
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Retrieves a fragment from the specified activity's container.
     *
     * @param activity The activity where the container is located.
     * @param tag      The tag used to identify the fragment.
     * @return The fragment with the specified tag, or null if not found.
     */
    public static Fragment getFragment(AppCompatActivity activity, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Returns the currently visible fragment in the specified activity's container.
     *
     * @param activity The activity where the container is located.
     * @return The currently visible fragment, or null if none is found.
     */
    public static Fragment getVisibleFragment(MainActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // The manager's list order decides which of several visible fragments is returned.
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Returns a list of all visible fragments in the specified activity's container.
     *
     * @param activity The activity where the container is located.
     * @return A list of visible fragments, or an empty list if none is found.
     */
    public static List<Fragment> getVisibleFragments(MainActivity activity) {
        List<Fragment> visibleFragments = new ArrayList<>();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    visibleFragments.add(fragment);
                }
            }
        }
        return visibleFragments;
    }

    /**
     * Pops all fragment transactions from the back stack of the specified activity.
     *
     * @param activity The activity where the back stack is located.
     */
    public static void popEntireBackstack(AppCompatActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The count is read once, and each popBackStack call is queued rather than run
        // immediately.
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();

        for (int i = 0; i < backStackEntryCount; ++i) {
            // There is one pop per entry counted at the start.
            fragmentManager.popBackStack();
        }
    }
}
