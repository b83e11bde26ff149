/*
 * Hosts the five main tabs. Each bottom navigation item maps through showTab to one fragment, and
 * those fragments get their data through the getters of the services this activity creates once in
 * onCreate and closes in onDestroy. replaceFragment selects a tab from code by going through the
 * navigation view, so the highlighted item and the shown fragment stay in step. On a fresh start
 * Today is shown; after recreation the fragment manager restores the last tab's fragment.
 */
package be.melmetra.app.activities;

import android.os.Bundle;

import be.melmetra.app.R;
import be.melmetra.app.fragments.NewsFragment;
import be.melmetra.app.fragments.ProfileFragment;
import be.melmetra.app.fragments.PurseFragment;
import be.melmetra.app.fragments.ScheduleFragment;
import be.melmetra.app.fragments.TodayFragment;
import be.melmetra.app.helpers.FragmentHelper;
import be.melmetra.app.service.absence.AbsenceService;
import be.melmetra.app.service.news.NewsService;
import be.melmetra.app.service.pay.PayService;
import be.melmetra.app.service.pay.PayUIService;
import be.melmetra.app.service.profilepicture.ProfilePictureService;
import be.melmetra.app.service.purse.PurseService;
import be.melmetra.app.service.schedule.ScheduleService;
import be.melmetra.app.service.user.UserService;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen: a bottom navigation between Today and the other main screens, which share the
 * services held here.
 */
public class MainActivity extends BaseActivity {

    private BottomNavigationView bottomNavigation;

    private ScheduleService scheduleService;
    private PurseService purseService;
    private PayService payService;
    private PayUIService payUIService;
    private UserService userService;
    private NewsService newsService;
    private AbsenceService absenceService;
    private ProfilePictureService profilePictureService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created on the main thread: each DAO opens its Realm on the thread that creates it.
        scheduleService = new ScheduleService();
        purseService = new PurseService();
        payService = new PayService();
        // PayUIService is the only service given the activity itself.
        payUIService = new PayUIService(this);
        userService = new UserService();
        newsService = new NewsService();
        absenceService = new AbsenceService();
        profilePictureService = new ProfilePictureService();

        bottomNavigation = findViewById(R.id.bottom_navigation);
        // showTab's result tells the view whether to mark the item as selected; an id with no case
        // returns false and leaves the selection as it was.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> showTab(item.getItemId()));
        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the restored fragment stays in place.
            showTab(R.id.tab_today);
        }
    }

    /**
     * Opens the main screen of a bottom navigation item.
     */
    public void replaceFragment(int menuItemId) {
        // Setting the selected item runs the listener above, which both highlights the item and
        // switches the fragment through showTab.
        bottomNavigation.setSelectedItemId(menuItemId);
    }

    private boolean showTab(int menuItemId) {
        // Every tab is switched the same way, with false and the fragment's TAG; a new tab needs a
        // menu item and a matching case here.
        switch (menuItemId) {
            case R.id.tab_today:
                FragmentHelper.switchFragment(this, TodayFragment::newInstance, false, TodayFragment.TAG);
                return true;
            case R.id.tab_schedule:
                FragmentHelper.switchFragment(this, ScheduleFragment::newInstance, false, ScheduleFragment.TAG);
                return true;
            case R.id.tab_news:
                FragmentHelper.switchFragment(this, NewsFragment::newInstance, false, NewsFragment.TAG);
                return true;
            case R.id.tab_purse:
                FragmentHelper.switchFragment(this, PurseFragment::newInstance, false, PurseFragment.TAG);
                return true;
            case R.id.tab_profile:
                FragmentHelper.switchFragment(this, ProfileFragment::newInstance, false, ProfileFragment.TAG);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes every service created in onCreate. A service added there needs its close here
        // too, before super.onDestroy.
        scheduleService.close();
        purseService.close();
        payService.close();
        payUIService.close();
        userService.close();
        newsService.close();
        absenceService.close();
        profilePictureService.close();
        super.onDestroy();
    }

    /**
     * Fragments reach the services through these getters on the hosting activity. Each getter
     * returns the same instance for the activity's whole life, and null before onCreate has run.
     */
    public ScheduleService getScheduleService() {
        return scheduleService;
    }

    public PurseService getPurseService() {
        return purseService;
    }

    public PayService getPayService() {
        return payService;
    }

    public PayUIService getPayUIService() {
        return payUIService;
    }

    public UserService getUserService() {
        return userService;
    }

    public NewsService getNewsService() {
        return newsService;
    }

    public AbsenceService getAbsenceService() {
        return absenceService;
    }

    public ProfilePictureService getProfilePictureService() {
        return profilePictureService;
    }
}
