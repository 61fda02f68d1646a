package com.talrirex.mobile.tracking;

import android.content.Context;

import org.json.JSONObject;

/**
 * Base of the trackers that a tracking plan names by "className". A tracker has a public
 * no-argument constructor; EventsTrackingCenter then hands it its JSON entry of the plan.
 */
public abstract class EventsTracker
{
  public abstract void initialize(final JSONObject trackerJSON, final Context androidContext) throws Exception;

  public abstract String getName();

  /**
   * Returns whether the tracker took the event.
   */
  public abstract boolean track(final EventTrackingDefinition trackingDef, final EventsDataProvider eventDataProvider);
}
