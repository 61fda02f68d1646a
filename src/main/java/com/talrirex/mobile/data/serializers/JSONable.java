package com.talrirex.mobile.data.serializers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model that writes itself into JSON. JSONSerializer reads it back through the public static
 * CREATOR of its class, a JSONable.Creator.
 */
public interface JSONable
{
	void writeToJSON(JSONObject json) throws JSONException;

	public interface Creator<T>
	{
		T createFromJSON(JSONObject json) throws JSONException;
	}
}
