/*
 * Wraps one identifier string as a search criterion that can be rebuilt from a Parcel or a JSON
 * object and is copied as-is into search request parameters. The CREATOR sends both rebuild paths
 * to the parcel and JSON constructors, which pass the value on to the single-argument constructor.
 */
package com.valrolio.core.model.criterias;

import android.content.Context;
import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;

import org.json.JSONException;
import org.json.JSONObject;

public class AgencyCriteriaModel implements CriteriaModel
{
    private final String _identifier;

    /**
     * Each factory method delegates to the matching constructor, so the parcel and JSON reading
     * logic each live in one place.
     */
    public static final JSONableAndParcelable.Creator<AgencyCriteriaModel> CREATOR = new JSONableAndParcelable.Creator<AgencyCriteriaModel>()
    {
        public AgencyCriteriaModel[] newArray( int size ) {
            return new AgencyCriteriaModel[size];
        }

        public AgencyCriteriaModel createFromParcel ( Parcel source ) {
            return new AgencyCriteriaModel(source);
        }

        public AgencyCriteriaModel createFromJSON( JSONObject json ) throws JSONException {
            return new AgencyCriteriaModel(json);
        }
    };

    public AgencyCriteriaModel(String identifier) {
        _identifier = identifier;
    }

    /**
     * Reads exactly the one string that writeToParcel writes; the two must stay in step or a
     * parcel built by the other side is misread.
     */
    public AgencyCriteriaModel(Parcel source) {
        this(source.readString());
    }

    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString(_identifier);
    }

    /**
     * Reads the same "identifier" key that writeToJSON writes, so a saved criterion round-trips.
     */
    public AgencyCriteriaModel(JSONObject json) {
        this(J.optFString(json, "identifier"));
    }

    public void writeToJSON( JSONObject json ) throws JSONException {
        json.put("identifier", _identifier);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The identifier is written under the caller's key whatever its value, and the context is not
     * used.
     */
    public void writeIntoSearchJSON(String criteriaKey, JSONObject parametersJSON, Context context) throws JSONException {
        parametersJSON.put(criteriaKey, _identifier);
    }

    public String getIdentifier() {
        return _identifier;
    }

    public String toString() {
        return String.format("[AgencyCriteriaModel: %s]", _identifier);
    }
}
