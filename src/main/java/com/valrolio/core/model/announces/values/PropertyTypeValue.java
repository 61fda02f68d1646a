/*
 * A property type as an enumerated value, whose storage, Parcel and JSON handling all come from
 * EnumerationValue through the matching super constructors. CREATOR gives framework code this
 * subclass, not the base class, when it rebuilds one.
 */
package com.valrolio.core.model.announces.values;

import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.data.values.EnumerationValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type of a property (e.g. "apartment"), an enumerated value whose identifier the web service
 * knows.
 */
public class PropertyTypeValue extends EnumerationValue {

    public static final JSONableAndParcelable.Creator<PropertyTypeValue> CREATOR = new JSONableAndParcelable.Creator<PropertyTypeValue>() {
        @Override
        public PropertyTypeValue[] newArray(int size) {
            return new PropertyTypeValue[size];
        }

        @Override
        public PropertyTypeValue createFromParcel(Parcel source) {return new PropertyTypeValue(source);}

        @Override
        public PropertyTypeValue createFromJSON(JSONObject json) throws JSONException {return new PropertyTypeValue(json);}
    };

    public PropertyTypeValue(String identifier) {
        super(identifier);
    }

    public PropertyTypeValue(Parcel source) {
        super(source);
    }

    public PropertyTypeValue(JSONObject json) {
        super(json);
    }

    /**
     * The identifier is the enumeration's stored value, as returned by getValue.
     */
    public String getIdentifier() {return getValue();}
}
