/*
 * Supplies a fixed number of week pages, each a ScheduleViewPagerFragment created for its
 * position. It also records which fragments are currently instantiated, keyed by position, so a
 * date click can be forwarded to every live page. instantiateItem registers a page and destroyItem
 * unregisters it before the base class tears it down.
 */
package be.melmetra.app.adapters;

import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import be.melmetra.app.fragments.ScheduleViewPagerFragment;
import be.melmetra.app.helpers.LocalDatePagerUtils;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

public class ScheduleViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "ScheduleViewPagerAdapte";
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();
    /**
     * Holds the same keys as registeredFragments so notifyFragmentsDateClick can iterate the live
     * positions; both structures have to be updated together in instantiateItem and destroyItem.
     */
    private Set<Integer> registeredFragmentPositions = new HashSet<>();

    public ScheduleViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class may return an existing or restored fragment rather than a new one from
        // getItem, so the returned instance is the one recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        registeredFragmentPositions.add(position);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        registeredFragments.remove(position);
        registeredFragmentPositions.remove(position);
        super.destroyItem(container, position, object);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return ScheduleViewPagerFragment.newInstance(position);
    }

    public void notifyFragmentsDateClick(LocalDate date) {
        Log.d(TAG, "notifyFragmentsDateClick() called with: date = [" + date + "]");
        for (int position : registeredFragmentPositions) {
            Fragment fragment = registeredFragments.get(position);
            // The instanceof test also skips a position with no stored fragment, since
            // SparseArray.get returns null for a missing key.
            if (fragment instanceof ScheduleViewPagerFragment) {
                ((ScheduleViewPagerFragment) fragment).notifyDateClick(date);
            }
        }

    }

    @Override
    public int getCount() {
        // The page count is a fixed constant, so getItem is asked for positions 0 to WEEKS_OF_TIME
        // minus 1.
        return LocalDatePagerUtils.WEEKS_OF_TIME;
    }
}
