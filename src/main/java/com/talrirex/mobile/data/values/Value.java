package com.talrirex.mobile.data.values;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;

/**
 * Base of a property value: each kind travels as JSON and in Parcels through its own CREATOR.
 */
public abstract class Value implements JSONableAndParcelable
{
	@Override
	public int describeContents()
	{
		return 0;
	}
}
