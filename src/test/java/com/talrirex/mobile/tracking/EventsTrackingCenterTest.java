/*
 * Loads a tracking plan from a raw test resource into an EventsTrackingCenter and checks which
 * events reach a recording tracker. The cases are a plain event, repeated page views close
 * together, a trigger chain, and an unknown or null key. The test never creates the recorder
 * itself, so the recorder keeps its log in a static list, and setUp clears that list before each
 * test.
 */
package com.talrirex.mobile.tracking;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsTrackingCenterTest
{
	public static class Recorder extends EventsTracker
	{
		static final List<String> tracked = new ArrayList<>();

		public void initialize(JSONObject trackerJSON, Context androidContext)
		{
		}

		public String getName()
		{
			return "recorder";
		}

		public boolean track(EventTrackingDefinition trackingDef, EventsDataProvider eventDataProvider)
		{
			// Each entry is the event key joined to the provider's "user" value, so with _data
			// every entry ends in ":me".
			return tracked.add(trackingDef.getKey() + ":" + eventDataProvider.getEventData("user"));
		}
	}

	/**
	 * Answers "me" for any key asked for.
	 */
	private final EventsDataProvider _data = key -> "me";
	private EventsTrackingCenter _center;

	@Before
	public void setUp()
	{
		Recorder.tracked.clear();
		Context context = RuntimeEnvironment.getApplication();
		// The plan is found by resource name with getIdentifier, so the file must exist among the
		// raw test resources; an unknown name yields 0.
		_center = new EventsTrackingCenter(context.getResources().getIdentifier("test_tracking_plan", "raw", context.getPackageName()), context);
	}

	@Test
	public void eventReachesTheTracker()
	{
		_center.track("search", false, _data);

		assertEquals(Arrays.asList("search:me"), Recorder.tracked);
	}

	@Test
	public void secondPageViewWithin250msIsDropped() throws Exception
	{
		// Only the first of two quick page views of "home" is recorded. The non-page-view "search"
		// in between is still kept, and after a 300 ms pause "home" is recorded again.
		_center.track("home", true, _data);
		_center.track("home", true, _data);
		_center.track("search", false, _data);
		Thread.sleep(300);
		_center.track("home", true, _data);

		assertEquals(Arrays.asList("home:me", "search:me", "home:me"), Recorder.tracked);
	}

	@Test
	public void triggerLoopStopsAndUnknownEventIsNotTracked()
	{
		_center.track("a", false, _data);
		_center.track("unknown", false, _data);
		_center.track(null, false, _data);

		// "b:me" shows that tracking "a" also triggers "b", and the chain must end rather than
		// loop; neither the unknown key nor null adds an entry.
		assertEquals(Arrays.asList("a:me", "b:me"), Recorder.tracked);
	}
}
