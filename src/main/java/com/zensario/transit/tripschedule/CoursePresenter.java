package com.zensario.transit.tripschedule;

import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.tripschedule.ui.CourseScheduleView;
import com.zensario.transit.ui.Presenter;

/**
 * Presenter for the schedule of a course (a trip or a route) and its stops.
 */
public interface CoursePresenter extends Presenter {
    /**
     * True when the course is a single trip, false when it is a whole route.
     */
    boolean isTrip();
    void setActivity(CourseScheduleView activity);
    void setView(CourseScheduleView view);
    TTSettings getTTSettings();
    void setShowInterstitial(boolean show);
    String getCourseName();
    String getCourseHeadSign();
    TransitPolyLine getPolyline();
    /**
     * Position indexes the stop list last shown; nothing happens for a position past its end.
     */
    void onStopClicked(int position);
    void fetchCourseSchedule(boolean show);
    void reverseCourse();
}
