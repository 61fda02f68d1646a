package com.talrirex.mobile.tracking;

/**
 * What the app hands to track(): the trackers read the event's data from it by key.
 */
public interface EventsDataProvider
{
  Object getEventData(final String dataKey);
}
