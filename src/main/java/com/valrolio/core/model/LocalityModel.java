/*
 * Holds a locality's identifier and display name, passed in a Parcel or as JSON. The CREATOR picks
 * the Parcel or JSON constructor, and each reads the two strings back in the order, or under the
 * keys, that writeToParcel and writeToJSON use. GeoPositionModel nests it in both forms.
 */
package com.valrolio.core.model;

import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A locality: its identifier (a search's loc_keys) and its name.
 */
public class LocalityModel implements JSONableAndParcelable {

    /**
     * GeoPositionModel's Parcel constructor and J.deserialize rebuild localities through this
     * creator.
     */
    public static final JSONableAndParcelable.Creator<LocalityModel> CREATOR = new JSONableAndParcelable.Creator<LocalityModel>() {
        @Override
        public LocalityModel[] newArray(int size) {
            return new LocalityModel[size];
        }

        @Override
        public LocalityModel createFromParcel(Parcel source) {return new LocalityModel(source);}

        @Override
        public LocalityModel createFromJSON(JSONObject json) throws JSONException {return new LocalityModel(json);}
    };

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final String _identifier;
    private final String _name;

    // Public constructors
    // ---------------------------------------------------------------------------------------------

    public LocalityModel(String identifier, String name) {
        _identifier = identifier;
        _name = name;
    }

    // Parcelable constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public LocalityModel(Parcel source) {
        // The identifier is read before the name, in the same order writeToParcel writes them.
        this(source.readString(), source.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_identifier);
        dest.writeString(_name);
    }

    // Json constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public LocalityModel(JSONObject json) {
        // The keys "identifier" and "name" match writeToJSON, so a locality that GeoPositionModel
        // serialized comes back unchanged.
        this(J.optFString(json, "identifier"), J.optFString(json, "name"));
    }

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        json.put("identifier", _identifier);
        json.put("name", _name);
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        // The return value is 0 because the Parcel holds only two strings.
        return 0;
    }

    public String getIdentifier() {return _identifier;}

    public String getName() {return _name;}
}
