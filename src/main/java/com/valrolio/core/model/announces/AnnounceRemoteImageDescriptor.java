/*
 * Wraps the URL of one picture of an announce that is held on the web, and carries it through an
 * Android Parcel or a JSON object. The Parcel and JSON constructors both go through the String
 * constructor. Each writer stores the single value that the matching constructor reads back.
 * CREATOR lets framework code rebuild a descriptor from either form.
 */
package com.valrolio.core.model.announces;

import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One picture of an announce, held on the web: its URL.
 */
public class AnnounceRemoteImageDescriptor implements JSONableAndParcelable {

    public static final JSONableAndParcelable.Creator<AnnounceRemoteImageDescriptor> CREATOR = new JSONableAndParcelable.Creator<AnnounceRemoteImageDescriptor>() {
        @Override
        public AnnounceRemoteImageDescriptor[] newArray(int size) {
            return new AnnounceRemoteImageDescriptor[size];
        }

        @Override
        public AnnounceRemoteImageDescriptor createFromParcel(Parcel source) {return new AnnounceRemoteImageDescriptor(source);}

        @Override
        public AnnounceRemoteImageDescriptor createFromJSON(JSONObject json) throws JSONException {return new AnnounceRemoteImageDescriptor(json);}
    };

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final String _url;

    // Public constructors
    // ---------------------------------------------------------------------------------------------

    public AnnounceRemoteImageDescriptor(String url) {
        _url = url;
    }

    // Parcelable constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public AnnounceRemoteImageDescriptor(Parcel source) {
        // Reads the one string written by writeToParcel, so a null URL survives the round trip.
        this(source.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the URL is written, so this must stay the only read in the Parcel constructor.
        dest.writeString(_url);
    }

    // Json constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public AnnounceRemoteImageDescriptor(JSONObject json) {
        // Reads through J.optFString, so an absent "url" key gives whatever fallback that helper
        // returns rather than an exception.
        this(J.optFString(json, "url"));
    }

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        json.put("url", _url);
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    public String getURL() {return _url;}
}
