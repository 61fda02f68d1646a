/*
 * Holds a single flag as a search criterion that is stored as an int in a Parcel and as a boolean
 * in JSON. Only a true flag reaches the search parameters, so a false criterion adds nothing to a
 * request.
 */
package com.valrolio.core.model.criterias;

import android.content.Context;
import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AvantPremiereCriteriaModel implements CriteriaModel
{
    private final boolean _avantPremiere;

    public static final JSONableAndParcelable.Creator<AvantPremiereCriteriaModel> CREATOR = new JSONableAndParcelable.Creator<AvantPremiereCriteriaModel>()
    {
        public AvantPremiereCriteriaModel[] newArray( int size ) {
            return new AvantPremiereCriteriaModel[size];
        }

        public AvantPremiereCriteriaModel createFromParcel ( Parcel source ) {
            return new AvantPremiereCriteriaModel(source);
        }

        public AvantPremiereCriteriaModel createFromJSON( JSONObject json ) throws JSONException {
            return new AvantPremiereCriteriaModel(json);
        }
    };

    public AvantPremiereCriteriaModel(boolean avantPremiere) {
        _avantPremiere = avantPremiere;
    }

    public AvantPremiereCriteriaModel(Parcel source) {
        // Any int other than 1 reads as false; writeToParcel only ever writes 1 or 0, so the round
        // trip holds.
        this(source.readInt() == 1);
    }

    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt(_avantPremiere ? 1 : 0);
    }

    /**
     * optBoolean gives false when the key is absent or not a boolean, so a missing flag rebuilds
     * as a false criterion.
     */
    public AvantPremiereCriteriaModel(JSONObject json) {
        this(json.optBoolean("avantPremiere"));
    }

    public void writeToJSON( JSONObject json ) throws JSONException {
        json.put("avantPremiere", _avantPremiere);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A false flag leaves parametersJSON untouched rather than writing false, so the key appears
     * only when set; for example, true under a key such as "avant_premiere" adds "avant_premiere":
     * true.
     */
    public void writeIntoSearchJSON(String criteriaKey, JSONObject parametersJSON, Context context) throws JSONException {
        if (_avantPremiere)
            parametersJSON.put(criteriaKey, _avantPremiere);
    }

    public boolean isAvantPremiere() {
        return _avantPremiere;
    }
}
