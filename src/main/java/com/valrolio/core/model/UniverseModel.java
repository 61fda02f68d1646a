package com.valrolio.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.mobile.logs.CLog;
import com.talrirex.mobile.misc.FS;
import com.valrolio.core.model.searches.AnnounceOrdersModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A universe of announces (sale, rent, programs...) with its web-client settings and announce
 * orders, each a JSON raw resource. The app creates its universes at start; each registers itself
 * by identifier, and a Parcel carries only that identifier.
 */
public class UniverseModel implements Parcelable {

    // Public Constants
    // ---------------------------------------------------------------------------------------------

    public static final Map<String, UniverseModel> universeByIdentifierMap = new HashMap<>();

    public static final Parcelable.Creator<UniverseModel> CREATOR = new Parcelable.Creator<UniverseModel>() {
        @Override
        public UniverseModel[] newArray(int size) {
            return new UniverseModel[size];
        }

        @Override
        public UniverseModel createFromParcel(Parcel source) {return universeByIdentifierMap.get(source.readString());}
    };

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final String _identifier;
    private final int _settingsResId;
    private final int _ordersResId;

    // Public constructors
    // ---------------------------------------------------------------------------------------------

    public UniverseModel(String identifier, int settingsResId, int ordersResId) {
        _identifier = identifier;
        _settingsResId = settingsResId;
        _ordersResId = ordersResId;

        universeByIdentifierMap.put(identifier, this);
    }

    // Parcelable methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_identifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    public String getIdentifier() {return _identifier;}

    /**
     * The settings stored under webClientName in the settings resource, or null when it has none.
     */
    public WebClientSettings getWebClientSettings(String webClientName, Context context) throws IOException, JSONException {
        JSONObject settingsJSON = new JSONObject(FS.readStringFromRawResource(_settingsResId, "UTF-8", context));
        JSONObject webClientJSON = settingsJSON.optJSONObject(webClientName);

        return webClientJSON != null ? new WebClientSettings(webClientJSON) : null;
    }

    /**
     * The orders of the orders resource. A resource that cannot be read gives no orders.
     */
    public AnnounceOrdersModel getAnnounceOrders(Context context) {
        JSONArray ordersJSON;
        try {
            ordersJSON = new JSONArray(FS.readStringFromRawResource(_ordersResId, "UTF-8", context));
        } catch (Exception e) {
            CLog.e("UniverseModel: Could not read the orders of " + _identifier, e);
            ordersJSON = new JSONArray();
        }
        return new AnnounceOrdersModel(ordersJSON);
    }

    @Override
    public String toString() {
        return _identifier;
    }
}
