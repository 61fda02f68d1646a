/*
 * Loads a JSON tracking plan from a raw resource once, at construction, into a list of trackers
 * built by reflection and a map from event key to its definition; both are then fixed for the life
 * of the instance. Each track call looks the key up, hands the definition to every tracker, and
 * may follow an alsoTrigger link to track another event recursively. Page views that come closer
 * together than a short delay are dropped. A list of keys already tracked in the current chain
 * stops trigger loops. Both of these are mutable instance state shared by all calls.
 */
package com.talrirex.mobile.tracking;

import android.content.Context;

import com.talrirex.mobile.logs.CLog;
import com.talrirex.mobile.misc.FS;
import com.talrirex.mobile.misc.J;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsTrackingCenter
{

  // MARK: Native Methods

  public EventsTrackingCenter(final int eventsTrackingPlanResId, final Context androidContext)
  {
    List<EventsTracker> trackers;
    Map<String, EventTrackingDefinition> eventTrackingDefByKeyMap;

    // Any failure while reading or parsing lands in the catch below and leaves the center with no
    // trackers and no events. That includes a missing trackers or events key, or a trackers
    // element that is not a JSON object. After that, every track call only logs or does nothing.
    try
    {
      final String eventsTrackingPlanString = FS.readStringFromRawResource(eventsTrackingPlanResId, "UTF-8", androidContext);
      final JSONObject eventsTrackingPlanJSON = new JSONObject(eventsTrackingPlanString);

      trackers = _parseEventsTracker(eventsTrackingPlanJSON.getJSONArray(TrackersKey), androidContext);
      eventTrackingDefByKeyMap = _parseEventTrackingDefinitionByKeyMap(eventsTrackingPlanJSON.getJSONObject(EventsKey));
    }
    catch(final Exception exception)
    {
      CLog.e("EventsTrackingCenter: Exception while loading the Events Tracking Plan", exception);

      eventTrackingDefByKeyMap = Collections.emptyMap();
      trackers = Collections.emptyList();
    }

    _eventTrackingDefByKeyMap = Collections.unmodifiableMap(eventTrackingDefByKeyMap);
    _trackers = Collections.unmodifiableList(trackers);
  }

  public void track(final String eventKey, final boolean eventIsPageView, final EventsDataProvider eventDataProvider)
  {
    if(eventKey != null)
    {
      final long nowTimeStamp = System.currentTimeMillis();

      // Page-view guard: with the last page view at 1000 ms and now at 1200 ms, 1000 + 250 > 1200,
      // so the event is dropped; at 1250 ms it passes. A dropped page view does not move the
      // timestamp.
      if(eventIsPageView && _lastPageViewTrackingTimeStamp + _pageViewTrackingDelay > nowTimeStamp)
      {
        CLog.w("EventsTrackingCenter: NOT tracking " + eventKey + " - page-view protection.");
      }
      else
      {
        final EventTrackingDefinition trackingDef = _eventTrackingDefByKeyMap.get(eventKey);

        // The timestamp moves as soon as a page view passes the guard, even when its key is
        // unmapped or no tracker accepts it.
        if(eventIsPageView)
          _lastPageViewTrackingTimeStamp = nowTimeStamp;

        if(trackingDef != null)
        {
          if(_track(trackingDef, eventDataProvider))
          {
            CLog.d("EventsTrackingCenter: Tracked " + eventKey);

            // The key is recorded before alsoTrigger is followed, so a chain such as A to B to A
            // is caught when B checks for A.
            _triggeredEventKeys.add(eventKey);
            final String triggeredEventKey = J.optFString(trackingDef.getConfig(), AlsoTriggerKey);
            // Chained events are tracked as non-page-views with the same data provider, so the
            // page-view guard never blocks them.
            if(triggeredEventKey != null)
            {
              //Check that the triggered event has not already been tracked in this chain of triggers
              if(!_triggeredEventKeys.contains(triggeredEventKey))
                track(triggeredEventKey, false, eventDataProvider);
              else
                CLog.w("EventsTrackingCenter : Event triggered has already been tracked before, infinite Loop avoided ! " + triggeredEventKey);
            }
          }
          else
            CLog.d("EventsTrackingCenter: Did NOT track " + eventKey);
        }
        else
        {
          CLog.w("EventsTrackingCenter: Event " + eventKey + " is not mapped.");
        }
      }
    }

    // Runs on every return, nested calls included, so the list is empty again once the outermost
    // call ends. Each loop check happens before its nested call returns and clears it.
    _triggeredEventKeys.clear();
  }

  // MARK: Private Methods

  private boolean _track(final EventTrackingDefinition trackingDef, final EventsDataProvider eventDataProvider)
  {
    boolean eventWasTracked = false;

    // The non-short-circuit |= calls every tracker even after one has accepted the event. The
    // result is true if any tracker did, and false when there are none.
    for(final EventsTracker tracker : _trackers)
      eventWasTracked |= tracker.track(trackingDef, eventDataProvider);

    return eventWasTracked;
  }

  private static List<EventsTracker> _parseEventsTracker(final JSONArray trackersJSON, final Context androidContext) throws JSONException
  {
    final List<EventsTracker> trackers = new ArrayList<EventsTracker>();

    final int trackersCount = trackersJSON.length();

    // Trackers are kept in plan order, which is the order _track calls them. A failure at class
    // lookup, type check, no-argument instantiation or initialize is logged and skips only that
    // entry.
    for(int trackerIndex = 0; trackerIndex != trackersCount; ++trackerIndex)
    {
      final JSONObject trackerJSON = trackersJSON.getJSONObject(trackerIndex);

      if(trackerJSON != null)
      {
        final String trackerClassName = J.optFString(trackerJSON, TrackerClassNameKey);

        if(trackerClassName != null)
        {
          final Class<?> trackerClass;
          
          try
          {
            trackerClass = Class.forName(trackerClassName);
            
            if(EventsTracker.class.isAssignableFrom(trackerClass))
            {
              final Class<? extends EventsTracker> eventsTrackerClass = trackerClass.asSubclass(EventsTracker.class);
              
              try
              {
                final EventsTracker eventsTracker = eventsTrackerClass.newInstance();
                
                try
                {
                  eventsTracker.initialize(trackerJSON, androidContext);

                  CLog.d("EventsTrackingCenter: Initialized tracker #" + trackerIndex + ": " + eventsTracker.getName());
                  trackers.add(eventsTracker);
                }
                catch(final Exception e)
                {
                  CLog.e("EventsTrackingCenter: Cannot create " + trackerClass, e);
                }
              }
              catch(final Exception e)
              {
                CLog.e("EventsTrackingCenter: Cannot create " + trackerClass, e);
              }
            }
            else
              CLog.e("EventsTrackingCenter: " + trackerClass + " is not implemented EventsTracker.");
          }
          catch(final ClassNotFoundException e)
          {
            CLog.e("EventsTrackingCenter: Invalid class name " + trackerClassName, e);
          }
        }
        else
          CLog.e("EventsTrackingCenter: Missing className property for tracker #" + trackerIndex);
      }
    }

    return trackers;
  }

  private static Map<String, EventTrackingDefinition> _parseEventTrackingDefinitionByKeyMap(final JSONObject json)
  {
    final Map<String, EventTrackingDefinition> eventTrackingDefinitionByKeyMap = new HashMap<String, EventTrackingDefinition>();

    for(final Iterator<String> keyIterator = json.keys(); keyIterator.hasNext();)
    {
      final String key = keyIterator.next();
      final JSONObject config = json.optJSONObject(key);

      // Entries whose value is not a JSON object get a null config from optJSONObject and are left
      // out of the map.
      if(key != null && config != null)
        eventTrackingDefinitionByKeyMap.put(key, new EventTrackingDefinition(key, config));
    }

    return eventTrackingDefinitionByKeyMap;
  }

  // MARK: Internal Attributes
  
  private final Map<String, EventTrackingDefinition> _eventTrackingDefByKeyMap;
  private final List<EventsTracker> _trackers;
  private long _lastPageViewTrackingTimeStamp;
  /**
   * Minimum gap in milliseconds between page views. Since the last-page-view time starts at 0, the
   * first one always passes.
   */
  private final long _pageViewTrackingDelay = 250;
  private final List<String> _triggeredEventKeys = new ArrayList<String>();

  // MARK: Local Constants

  public static final String TrackerClassNameKey = "className";
  public static final String TrackersKey = "trackers";
  public static final String EventsKey = "events";
  public static final String AlsoTriggerKey = "alsoTrigger";
}
