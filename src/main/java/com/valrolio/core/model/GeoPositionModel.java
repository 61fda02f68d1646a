/*
 * Holds where an announce lies and carries it in a Parcel or as JSON, with the locality nested as
 * its own parcelable and JSONable model. The Parcel constructor and writeToParcel keep one field
 * order: locality, address, latitude, longitude. The JSON constructor falls back to NaN for
 * missing coordinates, which matches how writeToJSON leaves them out.
 */
package com.valrolio.core.model;

import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where an announce lies: its locality, an address that may be null, and coordinates that are NaN
 * when unknown. NaN coordinates stay out of the JSON and come back as NaN.
 */
public class GeoPositionModel implements JSONableAndParcelable {

    /**
     * The CREATOR turns either a Parcel or a JSON object into a position, and is what
     * GeoPositionModel.CREATOR lookups find.
     */
    public static final JSONableAndParcelable.Creator<GeoPositionModel> CREATOR = new JSONableAndParcelable.Creator<GeoPositionModel>() {
        @Override
        public GeoPositionModel[] newArray(int size) {
            return new GeoPositionModel[size];
        }

        @Override
        public GeoPositionModel createFromParcel(Parcel source) {return new GeoPositionModel(source);}

        @Override
        public GeoPositionModel createFromJSON(JSONObject json) throws JSONException {return new GeoPositionModel(json);}
    };

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final LocalityModel _locality;
    private final String _address;
    private final double _latitude;
    private final double _longitude;

    // Public constructors
    // ---------------------------------------------------------------------------------------------

    public GeoPositionModel(LocalityModel locality, String address, double latitude, double longitude) {
        _locality = locality;
        _address = address;
        _latitude = latitude;
        _longitude = longitude;
    }

    // Parcelable constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public GeoPositionModel(Parcel source) {
        // The nested locality needs a class loader to be rebuilt; this class's loader also loads
        // LocalityModel, since both live in the same package.
        this(source.<LocalityModel>readParcelable(GeoPositionModel.class.getClassLoader())
                , source.readString(), source.readDouble(), source.readDouble());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The locality is written first with flags 0, so it is read back first above, ahead of the
        // address and the two doubles.
        dest.writeParcelable(_locality, 0);
        dest.writeString(_address);
        dest.writeDouble(_latitude);
        dest.writeDouble(_longitude);
    }

    // Json constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public GeoPositionModel(JSONObject json) throws JSONException {
        // The nested locality object is handed to J.deserialize, and the coordinates default to
        // NaN. For example, JSON without "latitude" gives a position whose getLatitude() is NaN.
        this(J.<LocalityModel>deserialize(json.optJSONObject("locality")), J.optFString(json, "address")
                , J.optDouble(json, "latitude", Double.NaN), J.optDouble(json, "longitude", Double.NaN));
    }

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        // The locality is serialized into its own nested object, the shape that J.deserialize
        // reads in the JSON constructor.
        json.put("locality", J.serialize(_locality));
        json.put("address", _address);
        J.putDouble(json, "latitude", _latitude);
        J.putDouble(json, "longitude", _longitude);
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    public LocalityModel getLocality() {return _locality;}

    public String getAddress() {return _address;}

    public double getLatitude() {return _latitude;}

    public double getLongitude() {return _longitude;}
}
