/*
 * Builds ready-to-start Android intents for dialing, emailing, showing a map point and getting
 * directions; each method is a standalone factory, and they share no state.
 */
package com.talrirex.mobile.misc;

import android.content.Intent;
import android.net.Uri;

public final class C
{
	public static Intent createIntentForCalling(String phoneNumber)
	{
		// A number such as 5551234 becomes the URI tel:5551234 and is wrapped in a view intent.
		Uri phoneNumberUri = Uri.parse(String.format("tel:%s", phoneNumber));
		return new Intent(Intent.ACTION_VIEW, phoneNumberUri);
	}

	public static Intent createIntentForEmailing(String[] destAddresses, String subject, String body)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);

		// The message/rfc822 MIME type narrows the choice to apps that handle email messages.
		intent.setType("message/rfc822");

		// Extras are added only when there is content, so an empty address array, or a null
		// subject or body, leaves that field unset.
		if (destAddresses != null && destAddresses.length > 0)
		{
			intent.putExtra(Intent.EXTRA_EMAIL, destAddresses);
		}

		if (subject != null)
		{
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}

		if (body != null)
		{
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}

		return intent;
	}
	
	/** the label is passed to the format but not included in the resulting geo URI */
	@Deprecated
	public static Intent createIntentForMaps(double latitude, double longitude, String label)
	{
		// The %s format writes each double with Double.toString, so 48.85 stays 48.85 whatever the
		// locale.
		String latlong = String.format("geo:0,0?q=%s,%s",latitude, longitude, Uri.encode(label));
		return new Intent(Intent.ACTION_VIEW,Uri.parse(latlong));
	}

	/** opens Google Maps with directions to the given coordinates */
	public static Intent createIntentForDirections(double latitude, double longitude)
	{
		String geoRequestStr = String.format("http://maps.google.com/maps?daddr=%s,%s", latitude, longitude);
		// setClassName pins the intent to one Maps activity, so starting it throws
		// ActivityNotFoundException when that activity is absent; NEW_TASK lets it be started from
		// a non-activity context.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(geoRequestStr)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
	}

}
