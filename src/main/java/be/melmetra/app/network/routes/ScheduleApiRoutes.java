/*
 * Fetches activity lists through the student personal route or the staff route. Each list is
 * bounded by start and end query strings whose format the caller chooses.
 */
package be.melmetra.app.network.routes;

import be.melmetra.app.model.ScheduleItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ScheduleApiRoutes {
    @GET("rooster/student/personal/activities")
    Call<List<ScheduleItem>> getStudentPersonalActivities(@Query("start") String start,
                                                          @Query("end") String end);


    @GET("rooster/staff/activities")
    Call<List<ScheduleItem>> getStaffActivities(@Query("start") String start,
                                                @Query("end") String end);

}
