package com.talrirex.mobile.data.serializers;

import android.os.Parcelable;

/**
 * A model that travels both as JSON and in Parcels; one CREATOR serves both.
 */
public interface JSONableAndParcelable extends JSONable, Parcelable
{
	public interface Creator<T> extends Parcelable.Creator<T>, JSONable.Creator<T>
	{
	}
}
