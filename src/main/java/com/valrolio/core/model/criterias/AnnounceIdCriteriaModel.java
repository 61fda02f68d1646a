/*
 * Carries one announce identifier between screens and into searches. CREATOR rebuilds it from a
 * Parcel or from JSON, and both paths end in the string constructor. writeToParcel and writeToJSON
 * each write only the identifier, which is what the matching reader takes back.
 */
package com.valrolio.core.model.criterias;

import android.content.Context;
import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search criterion holding one announce identifier. It is sent unchanged under whatever key the
 * search assigns it.
 */
public class AnnounceIdCriteriaModel implements CriteriaModel
{
    private final String _identifier;

    public static final JSONableAndParcelable.Creator<AnnounceIdCriteriaModel> CREATOR = new JSONableAndParcelable.Creator<AnnounceIdCriteriaModel>()
    {
        public AnnounceIdCriteriaModel[] newArray( int size ) {
            return new AnnounceIdCriteriaModel[size];
        }

        public AnnounceIdCriteriaModel createFromParcel ( Parcel source ) {
            return new AnnounceIdCriteriaModel(source);
        }

        public AnnounceIdCriteriaModel createFromJSON( JSONObject json ) throws JSONException {
            return new AnnounceIdCriteriaModel(json);
        }
    };

    public AnnounceIdCriteriaModel(String identifier) {
        _identifier = identifier;
    }

    public AnnounceIdCriteriaModel(Parcel source) {
        // Reads the single string that writeToParcel writes, so the two must stay in step.
        this(source.readString());
    }

    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString(_identifier);
    }

    public AnnounceIdCriteriaModel(JSONObject json) {
        // Reads the key that writeToJSON writes; renaming it in one place breaks the round trip.
        this(J.optFString(json, "identifier"));
    }

    public void writeToJSON( JSONObject json ) throws JSONException {
        json.put("identifier", _identifier);
    }

    public int describeContents() {
        return 0;
    }

    public void writeIntoSearchJSON(String criteriaKey, JSONObject parametersJSON, Context context) throws JSONException {
        // Replaces any value the parameters already hold under criteriaKey.
        parametersJSON.put(criteriaKey, _identifier);
    }

    public String toString() {
        // For example, identifier "42" gives "[AnnounceIdCriteriaModel: 42]".
        return String.format("[AnnounceIdCriteriaModel: %s]", _identifier);
    }
}
