/*
 * Tests that the helpers in C build the right Android intents for calling, emailing, showing a
 * place on a map and getting directions. The checks cover action, data URI, type, extras and, for
 * directions, the target component and the new-task flag.
 */
package com.talrirex.mobile.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CTest
{
	@Test
	public void buildsCallAndEmailIntents()
	{
		Intent call = C.createIntentForCalling("0102030405");
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		// The number goes unchanged into a "tel:" URI with a view action.
		assertEquals("tel:0102030405", call.getDataString());

		String[] to = {"a@b.fr"};
		Intent mail = C.createIntentForEmailing(to, "Hello", null);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(to, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// A null body adds no text extra.
		assertFalse(mail.hasExtra(Intent.EXTRA_TEXT));
		// An empty recipient array adds no email extra.
		assertFalse(C.createIntentForEmailing(new String[0], null, "Body").hasExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void buildsMapAndDirectionsIntents()
	{
		Intent map = C.createIntentForMaps(48.85, 2.35, "Paris");
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// Coordinates go into the query of a "geo:0,0" URI; the label "Paris" does not appear in
		// the data string.
		assertEquals("geo:0,0?q=48.85,2.35", map.getDataString());

		Intent directions = C.createIntentForDirections(48.85, 2.35);
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// Directions use a maps URL with the destination, aimed at a fixed maps app activity and
		// started in a new task.
		assertEquals("http://maps.google.com/maps?daddr=48.85,2.35", directions.getDataString());
		assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());
		assertEquals("com.google.android.maps.MapsActivity", directions.getComponent().getClassName());
		assertNotEquals(0, directions.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
