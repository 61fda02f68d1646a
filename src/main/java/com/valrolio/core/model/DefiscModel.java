/*
 * Holds an identifier, a name and a count, and moves them through Android Parcels and JSON objects
 * through the CREATOR, which hands each source to the matching constructor. The Parcel constructor
 * and writeToParcel must use the same field order, and the JSON constructor and writeToJSON must
 * use the same keys. equals and hashCode compare the same three fields and allow null for both
 * strings.
 */
package com.valrolio.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;

import org.json.JSONException;
import org.json.JSONObject;

public class DefiscModel implements JSONableAndParcelable {

    /**
     * Android finds Parcelable factories through a public static field named CREATOR; this one
     * also offers createFromJSON, and each create method only forwards to a constructor.
     */
    public static final Parcelable.Creator<DefiscModel> CREATOR = new JSONableAndParcelable.Creator<DefiscModel>() {
        @Override
        public DefiscModel[] newArray(int size) {
            return new DefiscModel[size];
        }

        @Override
        public DefiscModel createFromParcel(Parcel source) {return new DefiscModel(source);}

        @Override
        public DefiscModel createFromJSON(JSONObject json) throws JSONException {return new DefiscModel(json);}
    };

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final String _identifier;
    private final String _name;
    private final int _count;

    // Public constructors
    // ---------------------------------------------------------------------------------------------

    public DefiscModel(String identifier, String name, int count) {
        _identifier = identifier;
        _name = name;
        _count = count;
    }

    // Parcelable constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public DefiscModel(Parcel source) {
        // A Parcel gives values back in the order they were written, so this sequence of string,
        // string, int must stay identical to writeToParcel.
        _identifier = source.readString();
        _name = source.readString();
        _count = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_identifier);
        dest.writeString(_name);
        dest.writeInt(_count);
    }

    // Json constructors & related methods
    // ---------------------------------------------------------------------------------------------
    public DefiscModel(JSONObject json) {
        _identifier = J.optFString(json, "identifier");
        // These keys must match the ones writeToJSON puts, so renaming one side means renaming the
        // other.
        _name = J.optFString(json, "name");
        _count = J.optInt(json, "count",0);
    }

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        json.put("identifier", _identifier);
        json.put("name", _name);
        json.put("count", _count);
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIdentifier() {return _identifier;}

    public String getName() {return _name;}

    public int getCount() {return _count;}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DefiscModel)) return false;

        DefiscModel testedDefiscModel = (DefiscModel) o;
        // The strings are compared null-safely: two null identifiers count as equal, while a null
        // and a non-null one never do.
        return (_identifier == null ? testedDefiscModel._identifier == null : _identifier.equals(testedDefiscModel._identifier))
                && (_name == null ? testedDefiscModel._name == null : _name.equals(testedDefiscModel._name))
                && _count == testedDefiscModel._count;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, with a null string hashing to 0, so equal
        // objects give equal hashes. Example: a null identifier, a null name and count 3 give
        // ((0+462)*42+0)*42+3 = 814971; int overflow just wraps.
        return (((_identifier == null ? 0 : _identifier.hashCode()) + 462) * 42
                + (_name == null ? 0 : _name.hashCode())) * 42 + _count;
    }
}
