/*
 * Wraps a DefiscModel as a search criterion. The whole model is kept when it is parceled or saved
 * as JSON, but only the model's identifier goes into search parameters. Parcel state is written
 * and read through writeParcelable and readParcelable, and JSON state through J.serialize and
 * J.deserialize under the "defisc" key.
 */
package com.valrolio.core.model.criterias;

import android.content.Context;
import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;
import com.valrolio.core.model.DefiscModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DefiscCriteriaModel implements CriteriaModel
{
    private final DefiscModel _defisc;

    public static final JSONableAndParcelable.Creator<DefiscCriteriaModel> CREATOR = new JSONableAndParcelable.Creator<DefiscCriteriaModel>()
    {
        public DefiscCriteriaModel[] newArray( int size ) {
            return new DefiscCriteriaModel[size];
        }

        public DefiscCriteriaModel createFromParcel ( Parcel source ) {
            return new DefiscCriteriaModel(source);
        }

        public DefiscCriteriaModel createFromJSON( JSONObject json ) throws JSONException {
            return new DefiscCriteriaModel(json);
        }
    };

    public DefiscCriteriaModel(DefiscModel defisc) {
        _defisc = defisc;
    }

    public DefiscCriteriaModel(Parcel source) {
        // This class's loader is passed so the parcel can find and instantiate the nested model's
        // class.
        this(source.<DefiscModel>readParcelable(DefiscCriteriaModel.class.getClassLoader()));
    }

    public void writeToParcel( Parcel dest, int flags ) {
        // The nested model is written with flags 0 rather than the flags the caller passed in.
        dest.writeParcelable(_defisc, 0);
    }

    public DefiscCriteriaModel(JSONObject json) throws JSONException {
        // The cast requires the object under "defisc" to deserialize as a DefiscModel; any other
        // type throws ClassCastException here.
        this((DefiscModel) J.deserialize(json.optJSONObject("defisc")));
    }

    public void writeToJSON( JSONObject json ) throws JSONException {
        json.put("defisc", J.serialize(_defisc));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * When the model's identifier is null the criterion adds nothing, so the request carries no
     * value for this key.
     */
    public void writeIntoSearchJSON(String criteriaKey, JSONObject parametersJSON, Context context) throws JSONException {
        if (_defisc.getIdentifier() != null)
            parametersJSON.put(criteriaKey, _defisc.getIdentifier());
    }

    public DefiscModel getDefisc() {
        return _defisc;
    }
}
