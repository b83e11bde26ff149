package be.melmetra.app.service.schedule;

import java.time.LocalDate;

/**
 * State behind ScheduleService; the service swaps implementations on network changes, so every
 * call lands on whichever one is current at that moment.
 */
public interface IScheduleServiceState {

    /**
     * Refresh the schedule items.
     */
    void refreshScheduleItems();

    /**
     * Refresh the schedule items for the given date range.
     *
     * @param startDate The date from which you want to refresh the schedule items.
     * @param endDate   The date to which you want to refresh the schedule items.
     */
    void refreshScheduleItems(LocalDate startDate, LocalDate endDate);

    /**
     * Fetch and cache the schedule items if the date range is not already cached.
     * Since the cache is only set to a specific amount of data, items could be missing
     * if the user scrolls past the point of the cache. This function will make sure the
     * data is available.
     *
     * @param startDate The date from which you want to fetch and cache the schedule items.
     * @param endDate   The date to which you want to fetch and cache the schedule items.
     */
    void fetchScheduleItemsIfNotInCache(LocalDate startDate, LocalDate endDate);
}
