/*
 * Reads typed values out of org.json objects without throwing, and forwards object serialization
 * to JSONSerializer. Each opt getter accepts a null JSON object, checks the raw value's Java type
 * rather than converting it, and returns the fallback when the key is missing or holds another
 * type. The generic serialize and deserialize methods hand the work to JSONSerializer and, when
 * reading, swap a null result for the caller's fallback through U.defaultValue. String lists are
 * handled here directly, keeping only real string entries.
 */
package com.talrirex.mobile.misc;

import com.talrirex.mobile.data.serializers.JSONSerializer;
import com.talrirex.mobile.data.serializers.JSONable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class J
{	
	/* METHODS */
	
	public static String optString(JSONObject json, String key)
	{
		// Delegates with a null fallback, so a missing or non-string value yields null.
		return optString(json,key,null);
	}	
	
	public static String optFString(JSONObject json, String key)
	{
		return optFString(json,key,null);
	}
	
	public static String optString(JSONObject json, String key, String fallback)
	{
		String result = null;

		if (json != null)
		{
			Object resultO = json.opt(key);
			// Only a real String is taken; a number such as 5 under the key is not turned into "5"
			// and gives the fallback.
			if(resultO instanceof String)
			{
				result = resultO.toString();
			}
		}

		return (result == null) ? fallback : result;
	}
	
	public static String optFString(JSONObject json, String key, String fallback)
	{
		// Starts from the fallback, so a null json or a non-string value returns it unchanged.
		String result = fallback;

		if (json != null)
		{
			Object resultO = json.opt(key);
			if(resultO instanceof String)
			{
				// U.filterString trims the text and falls back when nothing is left: "  abc "
				// gives "abc", and "   " gives the fallback.
				result = U.filterString(resultO.toString(),fallback);
			}
		}

		return result;
	}
	
	public static double optDouble(JSONObject json, String key, double fallback)
	{
		Double result = null;

		if (json != null)
		{
			// A string such as "1.5" is not parsed and gives the fallback.
			Object resultO = json.opt(key);
			if (resultO instanceof Number) // this includes Double, Float, and all other number classes
			{		
				result = ((Number) resultO).doubleValue();
			}
		}

		return (result == null) ? fallback : result;
	}
	
	public static double optDoubleZero(JSONObject json, String key, double fallback)
	{
		double result = optDouble(json,key,fallback);

		// A stored 0 or 0.0 is treated as absent and replaced by the fallback.
		return (result == 0.0) ? fallback : result;
	}
	
	public static void putDouble(JSONObject json, String key, double value) throws JSONException
	{
		// NaN is skipped because JSONObject refuses it; the key then keeps whatever it held
		// before.
		if (!Double.isNaN(value))
		{
			json.put(key,value);
		}
	}
	
	public static int optInt(JSONObject json, String key, int fallback)
	{
		Integer result = null;

		if (json != null)
		{
			// U.get returns null unless the value is a Number; intValue truncates, so 2.9 gives 2.
			Number resultO = U.get(json.opt(key),Number.class);
			if (resultO != null)
			{
				result = resultO.intValue();
			}
		}

		return (result == null) ? fallback : result;
	}
	
	public static Date optDateObj(JSONObject json, String key)
	{
		Date result = null;

		if (json != null)
		{
			// Only a value held as a Long counts as epoch milliseconds; an Integer or Double under
			// the key yields null.
			Long dateObj = U.get(json.opt(key),Long.class);
			if (dateObj != null)
			{
				result = new Date(dateObj);
			}
		}

		return result;
	}
	
	public static Integer optIntegerObj(JSONObject json, String key)
	{
		Integer result = null;
		
		if (json != null)
		{
			// Only a value held as an Integer is returned; a Long or Double gives null.
			result = U.get(json.opt(key),Integer.class);
		}
		
		return result;
	}
	
	public static long optLong(JSONObject json, String key, long fallback)
	{
		Long result = null;

		if (json != null)
		{
			Number resultO = U.get(json.opt(key),Number.class);
			if (resultO != null)
			{
				// Any Number is accepted and narrowed with longValue, so 3.7 gives 3.
				result = resultO.longValue();
			}
		}

		return (result == null) ? fallback : result;
	}
	
	public static boolean optBoolean(JSONObject json, String key, boolean fallback)
	{
		Boolean result = null;

		if (json != null)
		{
			// Only a real Boolean is taken; the string "true" gives the fallback.
			Boolean resultO = U.get(json.opt(key),Boolean.class);
			if (resultO != null)
			{
				result = resultO;
			}
		}

		return (result == null) ? fallback : result;
	}
	
	public static JSONObject optJSONObject(JSONObject json, String key, JSONObject fallback)
	{
		JSONObject result = null;

		if (json != null)
		{
			// optJSONObject returns null for a missing key or a non-object value, which then
			// becomes the fallback.
			result = json.optJSONObject(key);
		}

		return (result == null) ? fallback : result;
	}
	
	public static JSONObject optJSONObject(JSONObject json, String key)
	{
		return optJSONObject(json,key,null);
	}
	
	public static JSONArray optJSONArray(JSONObject json, String key, JSONArray fallback)
	{
		JSONArray result = null;

		if (json != null)
		{
			// optJSONArray returns null for a missing key or a non-array value, which then becomes
			// the fallback.
			result = json.optJSONArray(key);
		}

		return (result == null) ? fallback : result;
	}
	
	public static JSONArray optJSONArray(JSONObject json, String key)
	{
		return optJSONArray(json,key,null);
	}

	/**
	 * Array counterpart of optFString, used by deserializeStringList; unlike the object version,
	 * it does not trim or drop blank strings.
	 */
	private static String optFString(JSONArray json, int index, String fallback)
	{
		String result = null;

		if (json != null)
		{
			Object resultO = json.opt(index);
			if(resultO instanceof String)
			{
				result = (String) resultO;
			}
		}

		return (result == null) ? fallback : result;
	}
	
	/* GENERICS */

	public static <SerializableObjectClass extends JSONable> JSONObject serialize(SerializableObjectClass object) throws JSONException
	{
		return JSONSerializer.serialize(object);
	}

	public static <JSONSerializableObject extends JSONable> JSONArray serializeList(List<JSONSerializableObject> objects) throws JSONException
	{
		return JSONSerializer.serializeList(objects);
	}

	public static <JSONSerializableObject extends JSONable> JSONArray serializeSet(Set<JSONSerializableObject> objects) throws JSONException
	{
		return JSONSerializer.serializeSet(objects);
	}
	
	public static JSONArray serializeStringList(List<String> strings)
	{
		JSONArray result = new JSONArray();
		// strings must not be null; each element is appended in order.
		for (String string : strings)
		{
			result.put(string);
		}
		return result;
	}
	
	public static <JSONSerializableObject extends JSONable> JSONObject serializeMap(Map<String,JSONSerializableObject> objectsMap) throws JSONException
	{
		return JSONSerializer.serializeMap(objectsMap);
	}

	public static <SerializableObjectClass extends JSONable> SerializableObjectClass deserialize(JSONObject json, SerializableObjectClass fallback) throws JSONException
	{
		SerializableObjectClass result = JSONSerializer.deserialize(json);

		// Any null from JSONSerializer, whether from null json, a missing className or a failed
		// creator lookup, is replaced by fallback.
		return U.defaultValue(result, fallback);
	}	
	
	public static <SerializableObjectClass extends JSONable> SerializableObjectClass deserialize(JSONObject json) throws JSONException
	{
		return deserialize(json,null);
	}	

	public static <SerializableObjectClass extends JSONable> List<SerializableObjectClass> deserializeList(JSONArray jSONArray, List<SerializableObjectClass> fallback) throws JSONException
	{
		List<SerializableObjectClass> result = JSONSerializer.deserializeList(jSONArray);

		return U.defaultValue(result, fallback);
	}

	public static <SerializableObjectClass extends JSONable> Set<SerializableObjectClass> deserializeSet(JSONArray jSONArray, Set<SerializableObjectClass> fallback) throws JSONException
	{
		Set<SerializableObjectClass> result = JSONSerializer.deserializeSet(jSONArray);

		return U.defaultValue(result, fallback);
	}
	
	public static List<String> deserializeStringList(JSONArray json, List<String> fallback)
	{
		// A null array returns the fallback as is; any other array gives a new list, which is
		// empty if no entry is a string.
		List<String> result = fallback;
		
		if (json != null)
		{
			result = new ArrayList<String>();
			for (int i=0,iEnd=json.length(); i !=iEnd; ++i)
			{
				// Non-string entries such as numbers or nulls are skipped, so ["a", 1, "b"] gives
				// [a, b].
				String string = optFString(json,i,null);
				if (string != null)
				{
					result.add(string);
				}
			}
		}

		return result;
	}

	public static <SerializableObjectClass extends JSONable> List<SerializableObjectClass> deserializeList(JSONArray jSONArray) throws JSONException
	{
		return deserializeList(jSONArray,null);
	}

	public static <SerializableObjectClass extends JSONable> Set<SerializableObjectClass> deserializeSet(JSONArray jSONArray) throws JSONException
	{
		return deserializeSet(jSONArray,null);
	}	
	
	public static <SerializableObjectClass extends JSONable> Map<String,SerializableObjectClass> deserializeMap(JSONObject jSONObject) throws JSONException
	{
		return deserializeMap(jSONObject,null);
	}	
	
	public static <SerializableObjectClass extends JSONable> Map<String,SerializableObjectClass> deserializeMap(JSONObject jSONObject, Map<String,SerializableObjectClass> fallback) throws JSONException
	{
		Map<String,SerializableObjectClass> result = JSONSerializer.deserializeMap(jSONObject);

		// Entries that failed to deserialize are already left out, so only a null jSONObject leads
		// to the fallback.
		return U.defaultValue(result, fallback);
	}	
	
}
