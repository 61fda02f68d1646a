/*
 * Holds an announce's contact as three strings, which travel in a Parcel and as JSON. The CREATOR
 * dispatches to the Parcel or JSON constructor, and each of these reads the fields back in the
 * same order, or under the same keys, that writeToParcel or writeToJSON used.
 */
package com.valrolio.core.model;

import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whom to contact about an announce: a name, a phone number and an e-mail address.
 */
public class ContactModel implements JSONableAndParcelable {

    /**
     * This CREATOR serves both Android's Parcel mechanism and JSONSerializer, so it must stay
     * public static and keep this name.
     */
    public static final JSONableAndParcelable.Creator<ContactModel> CREATOR = new JSONableAndParcelable.Creator<ContactModel>() {
        @Override
        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }

        @Override
        public ContactModel createFromParcel(Parcel source) {return new ContactModel(source);}

        @Override
        public ContactModel createFromJSON(JSONObject json) throws JSONException {return new ContactModel(json);}
    };

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final String _name;
    private final String _phone;
    private final String _email;

    // Public constructors
    // ---------------------------------------------------------------------------------------------

    public ContactModel(String name, String phone, String email) {
        _name = name;
        _phone = phone;
        _email = email;
    }

    // Parcelable constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public ContactModel(Parcel source) {
        // The strings are read in the order name, phone, email, which is the order writeToParcel
        // writes them; reordering either side would swap fields.
        this(source.readString(), source.readString(), source.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_name);
        dest.writeString(_phone);
        dest.writeString(_email);
    }

    // Json constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public ContactModel(JSONObject json) {
        // The keys "name", "phone" and "email" must match those written in writeToJSON for a round
        // trip to restore the same contact.
        this(J.optFString(json, "name"), J.optFString(json, "phone"), J.optFString(json, "email"));
    }

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        json.put("name", _name);
        json.put("phone", _phone);
        json.put("email", _email);
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        // The return value is 0 because the Parcel carries only strings and no file descriptors.
        return 0;
    }

    public String getName() {return _name;}

    public String getPhone() {return _phone;}

    public String getEmail() {return _email;}
}
