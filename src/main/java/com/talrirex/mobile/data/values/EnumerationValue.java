/*
 * Wraps an enumerated value's identifier so it can travel both in a Parcel and as JSON. The
 * CREATOR rebuilds it through the Parcel or JSON constructor, each of which reads back exactly
 * what writeToParcel or writeToJSON wrote.
 */
package com.talrirex.mobile.data.values;

import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A value taken from an enumeration, held as the enumerated value's identifier (e.g. "A" for a
 * DPE level).
 */
public class EnumerationValue extends Value
{
	/**
	 * One creator serves both transports: the Parcel side uses newArray and createFromParcel, and
	 * JSONSerializer uses createFromJSON.
	 */
	public static final JSONableAndParcelable.Creator<EnumerationValue> CREATOR = new JSONableAndParcelable.Creator<EnumerationValue>()
	{
		public EnumerationValue[] newArray(int size) {
			return new EnumerationValue[size];
		}

		public EnumerationValue createFromParcel(Parcel source) {
			return new EnumerationValue(source);
		}

		public EnumerationValue createFromJSON(JSONObject json) throws JSONException {
			return new EnumerationValue(json);
		}
	};

	private final String _value;

	public EnumerationValue(String value)
	{
		_value = value;
	}

	/**
	 * The Parcel holds a single string, the one that writeToParcel writes.
	 */
	public EnumerationValue(Parcel source)
	{
		this(source.readString());
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(_value);
	}

	/**
	 * The key "value" must match the key that writeToJSON writes.
	 */
	public EnumerationValue(JSONObject json)
	{
		this(J.optFString(json, "value"));
	}

	public void writeToJSON(JSONObject json) throws JSONException
	{
		json.put("value", _value);
	}

	public String getValue()
	{
		return _value;
	}
}
