/*
 * Loads schedule items for a date range, either the student's personal activities or the staff
 * activities, from the REST API and hands them to an ICallback asynchronously. Both requests turn
 * their LocalDate bounds into text with the same pattern before calling the Retrofit route, and
 * both treat only HTTP 200 as success. Any other status goes through the overridden createError.
 * That override turns a 404 into a ScheduleNotChosenException, so callers can tell an unselected
 * schedule apart from other failures.
 */
package be.melmetra.app.network;

import be.melmetra.app.exceptions.ScheduleNotChosenException;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.ScheduleItem;
import be.melmetra.app.network.routes.ScheduleApiRoutes;

import java.time.LocalDate;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleApiManager extends BaseApiManager
{

    private static ScheduleApiManager instance = new ScheduleApiManager();

    private ScheduleApiRoutes router;

    private ScheduleApiManager() {
        router = createApiService(ScheduleApiRoutes.class);
    }

    public static ScheduleApiManager getInstance() {
        return instance;
    }

    public void getStudentPersonalActivities(LocalDate start, LocalDate end, final ICallback<List<ScheduleItem>> cb) {
        // Both bounds go through DateUtils with the year-month-day pattern, so the route receives
        // text rather than LocalDate objects.
        String startString = DateUtils.formatDate(start, "yyyy-MM-dd");
        String endString = DateUtils.formatDate(end, "yyyy-MM-dd");
        router.getStudentPersonalActivities(startString, endString).enqueue(new Callback<List<ScheduleItem>>() {
            @Override
            public void onResponse(Call<List<ScheduleItem>> call, Response<List<ScheduleItem>> response) {
                if (response.code() == 200) {
                    List<ScheduleItem> activities = response.body();
                    cb.success(activities);
                } else {
                    cb.error(createError(response));
                }
            }

            @Override
            public void onFailure(Call<List<ScheduleItem>> call, Throwable t) {
                cb.error(t);
            }
        });
    }

    public void getStaffActivities(LocalDate start, LocalDate end, final ICallback<List<ScheduleItem>> cb) {
        String startString = DateUtils.formatDate(start, "yyyy-MM-dd");
        String endString = DateUtils.formatDate(end, "yyyy-MM-dd");
        // Same flow as the personal activities request; only the route method differs.
        router.getStaffActivities(startString, endString).enqueue(new Callback<List<ScheduleItem>>() {
            @Override
            public void onResponse(Call<List<ScheduleItem>> call, Response<List<ScheduleItem>> response) {
                if (response.code() == 200) {
                    List<ScheduleItem> activities = response.body();
                    cb.success(activities);
                } else {
                    cb.error(createError(response));
                }
            }

            @Override
            public void onFailure(Call<List<ScheduleItem>> call, Throwable t) {
                cb.error(t);
            }
        });
    }

    /**
     * Both onResponse handlers above call this, so any non-200 status from either schedule request
     * passes through here.
     */
    @Override
    protected Throwable createError(Response response) {
        Throwable t = super.createError(response);
        if (response.code() == 404) {
            // The base error is kept as the cause, so its details stay reachable from the wrapped
            // exception.
            return new ScheduleNotChosenException("Schedule not chosen", t);
        } else {
            return t;
        }
    }

}
