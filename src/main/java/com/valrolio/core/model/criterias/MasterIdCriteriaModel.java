/*
 * Wraps a master identifier string as a search criterion that round-trips through a Parcel and
 * through JSON under "identifier". Unlike a plain copy, it leaves itself out of the search
 * parameters when the identifier is null or empty.
 */
package com.valrolio.core.model.criterias;

import android.content.Context;
import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterIdCriteriaModel implements CriteriaModel
{
    private final String _identifier;

    public static final JSONableAndParcelable.Creator<MasterIdCriteriaModel> CREATOR = new JSONableAndParcelable.Creator<MasterIdCriteriaModel>()
    {
        public MasterIdCriteriaModel[] newArray( int size ) {
            return new MasterIdCriteriaModel[size];
        }

        public MasterIdCriteriaModel createFromParcel ( Parcel source ) {
            return new MasterIdCriteriaModel(source);
        }

        public MasterIdCriteriaModel createFromJSON( JSONObject json ) throws JSONException {
            return new MasterIdCriteriaModel(json);
        }
    };

    public MasterIdCriteriaModel(String identifier) {
        _identifier = identifier;
    }

    public MasterIdCriteriaModel(Parcel source) {
        // Must mirror writeToParcel, which writes only this one string.
        this(source.readString());
    }

    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString(_identifier);
    }

    public MasterIdCriteriaModel(JSONObject json) {
        // An empty string is passed as the fallback for this lookup, whereas AgencyCriteriaModel
        // passes none.
        this(J.optFString(json, "identifier", ""));
    }

    public void writeToJSON( JSONObject json ) throws JSONException {
        json.put("identifier", _identifier);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A null or empty identifier adds nothing, so such a criterion does not filter on any master.
     */
    public void writeIntoSearchJSON(String criteriaKey, JSONObject parametersJSON, Context context) throws JSONException {
        // Null is tested first so length() is never called on null; for example, "" skips the put,
        // while "42" writes "42" under criteriaKey.
        if (_identifier != null && _identifier.length() != 0)
            parametersJSON.put(criteriaKey, _identifier);
    }

    /**
     * Shows only the identifier, so two instances holding the same identifier print the same.
     */
    public String toString() {
        return String.format("[MasterIdCriteriaModel: %s]", _identifier);
    }
}
