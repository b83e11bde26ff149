package be.melmetra.app.service.schedule;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.database.IScheduleDao;
import be.melmetra.app.database.ScheduleDaoRealm;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.model.ScheduleItem;
import be.melmetra.app.network.ScheduleApiManager;
import be.melmetra.app.network.connectivity.INetworkTypeObserver;
import be.melmetra.app.network.connectivity.Network;
import be.melmetra.app.service.BaseService;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

/**
 * Schedule facade that reads from the local database and refreshes it from the web API, with the
 * refresh policy depending on the connection type.
 */
public class ScheduleService extends BaseService implements INetworkTypeObserver {

    private final MutableLiveData<DataState> dataState = new MutableLiveData<>(); // Keeps track what state the service is currently in, refreshing, offline, ...

    private IScheduleDao scheduleDaoManager; // Allows communication with the schedule database.
    private ScheduleApiManager scheduleApiManager; // Allows communication with the schedule web api.

    // States of the schedule service.
    private ScheduleServiceStateWifi scheduleServiceStateWifi;
    private ScheduleServiceStateMobile scheduleServiceStateMobile;
    private ScheduleServiceStateOffline scheduleServiceStateOffline;

    private IScheduleServiceState scheduleServiceState; // Current state

    public ScheduleService() {

        scheduleDaoManager = link(new ScheduleDaoRealm()); // Automatically closes the realm when the service is closed.
        scheduleApiManager = ScheduleApiManager.getInstance();

        // The online states read their cache window in their constructors, so that window is fixed
        // to the date this service is created, not the date of each call.
        scheduleServiceStateWifi = new ScheduleServiceStateWifi(this, dataState);
        scheduleServiceStateMobile = new ScheduleServiceStateMobile(this, dataState);
        scheduleServiceStateOffline = new ScheduleServiceStateOffline(dataState);

        // Starts offline until the network observer reports a connection, so early refreshes only
        // post Offline.
        scheduleServiceState = scheduleServiceStateOffline;

        // Registers for connectivity callbacks; close() must detach again or the service stays
        // referenced after use.
        Network.attach(this);
    }

    /**
     * Call whenever you want to refresh the entire scheduled cache.
     */
    public void refreshScheduleItems() {
        scheduleServiceState.refreshScheduleItems();
    }

    /**
     * Call whenever you want to refresh a week in the scheduled cache.
     *
     * @param refreshDate The date in the week you want to refresh
     */
    public void refreshScheduleItemsForWeek(LocalDate refreshDate) {
        // with(SUNDAY) moves forward within the same ISO week, so a Wednesday gives Wednesday to
        // Sunday, not the whole week from Monday.
        scheduleServiceState.refreshScheduleItems(refreshDate, refreshDate.with(DayOfWeek.SUNDAY));
    }

    /**
     * Call whenever you want to refresh a certain interval in the scheduled cache.
     *
     * @param start start date of the interval you want to refresh
     * @param end   end date of the interval you want to refresh
     */
    public void refreshScheduleItems(LocalDate start, LocalDate end) {
        scheduleServiceState.refreshScheduleItems(start, end);
    }

    /**
     * Call whenever you want to get a certain scheduleItem.
     *
     * @param id The id of the scheduleItem you want to get.
     */
    public LiveData<ScheduleItem> getScheduleItem(String id) {
        return this.scheduleDaoManager.getScheduleItem(id);
    }

    /**
     * Call whenever you want to get a list of scheduled items between two dates.
     *
     * @param start start date of the interval you want to get
     * @param end   end date of the interval you want to get
     * @return List of scheduleItems
     */
    public LiveData<List<ScheduleItem>> getScheduleItems(LocalDate start, LocalDate end) {
        // May start an asynchronous network refresh; the returned LiveData comes straight from the
        // database and updates once that refresh writes the new items.
        scheduleServiceState.fetchScheduleItemsIfNotInCache(start, end);

        return this.scheduleDaoManager.getScheduleItems(start, end);
    }

    /**
     * Call whenever you want to get a list of scheduled items in a week.
     *
     * @param refreshDate The date in the week that you want to get
     * @return List of scheduleItems
     */
    public LiveData<List<ScheduleItem>> getScheduleItemsForWeekWith(LocalDate refreshDate) {
        // Starts at the given date, not the week's Monday; pass a Monday to get a full week.
        return getScheduleItems(refreshDate, refreshDate.with(DayOfWeek.SUNDAY));
    }

    /**
     * Call whenever you want to get a list of scheduled items for today.
     *
     * @return List of scheduleItems
     */
    public LiveData<List<ScheduleItem>> getScheduleItemsForTodayFromNow() {
        // Despite the name, the range is the whole of today and is not cut off at the current
        // time.
        return getScheduleItems(LocalDate.now(), LocalDate.now());
    }

    public MutableLiveData<DataState> getDataState() {
        return dataState;
    }

    @Override
    public void stateOffline() {
        scheduleServiceState = scheduleServiceStateOffline;
    }

    @Override
    public void stateMobile() {
        scheduleServiceState = scheduleServiceStateMobile;
    }

    @Override
    public void stateWifi() {
        scheduleServiceState = scheduleServiceStateWifi;
    }

    protected IScheduleDao getScheduleDaoManager() {
        return scheduleDaoManager;
    }

    protected ScheduleApiManager getScheduleApiManager() {
        return scheduleApiManager;
    }

    @Override
    public void close() {
        super.close();

        // Closes whatever data handlers are opened.
        Network.detach(this);
        // Any get call after close() throws a NullPointerException because the DAO is cleared
        // here.
        scheduleDaoManager = null;
    }

}
