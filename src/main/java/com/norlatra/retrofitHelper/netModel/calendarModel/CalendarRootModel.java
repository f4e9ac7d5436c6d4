package com.norlatra.retrofitHelper.netModel.calendarModel;

/**
 * One page of calendar events from the sync service.
 */
public class CalendarRootModel extends PageModel<ResItem> {
}
