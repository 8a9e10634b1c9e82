/*
 * Declares what a course-schedule screen must offer beyond LoadDataView: showing ads from
 * settings, the course's stops and line, messages, errors with an optional retry, and navigation
 * to a stop's schedule.
 */
package com.zensario.transit.tripschedule.ui;

import com.zensario.transit.core.Stop;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.ui.LoadDataView;

import java.util.ArrayList;

public interface CourseScheduleView extends LoadDataView {

  void displayAds(TTSettings settings);

  void showCourse(ArrayList<Stop> stopList);

  void displayCourseLine(TransitPolyLine transitPolyLine);

  void showMessage(String message);

  void showError(String message, boolean showRetry);

  void navigateToStopSchedule(StopModel stopParceble);

  void showLoading(boolean forceRefresh);
}
