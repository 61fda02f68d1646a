/*
 * Holds an agency's identifier, its second identifier, its name and its count of announces in each
 * universe, and carries them through an Android Parcel or a JSON object. Both the Parcel and the
 * JSON constructor rebuild the counts through _putCount, which looks each universe identifier up
 * in UniverseModel.universeByIdentifierMap and drops any it cannot find, so a round trip can lose
 * entries. Both writers store universes by identifier only, in the same order the matching
 * constructor reads them back. Each constructor ends by wrapping the count map as unmodifiable.
 */
package com.valrolio.core.model.agencies;

import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;
import com.valrolio.core.model.UniverseModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An agency of a white label, with its count of announces in each universe. Universes travel by
 * identifier; one that the app did not create is left out.
 */
public class AgencyModel implements JSONableAndParcelable {

    /**
     * Lets framework code rebuild an agency from either form; newArray gives typed arrays when a
     * Parcel holds several agencies.
     */
    public static final JSONableAndParcelable.Creator<AgencyModel> CREATOR = new JSONableAndParcelable.Creator<AgencyModel>() {
        @Override
        public AgencyModel[] newArray(int size) {
            return new AgencyModel[size];
        }

        @Override
        public AgencyModel createFromParcel(Parcel source) {return new AgencyModel(source);}

        @Override
        public AgencyModel createFromJSON(JSONObject json) throws JSONException {return new AgencyModel(json);}
    };

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final String _identifier;
    private final String _prestoIdentifier;
    private final String _name;
    /**
     * Keys are the shared UniverseModel instances from the lookup map, so equality and hashing
     * follow that class; getCountByUniverseMap hands out this read-only map directly.
     */
    private final Map<UniverseModel, Integer> _countByUniverseMap;

    // Public constructors
    // ---------------------------------------------------------------------------------------------

    public AgencyModel(String identifier, String prestoIdentifier, String name, Map<UniverseModel, Integer> countByUniverseMap) {
        _identifier = identifier;
        _prestoIdentifier = prestoIdentifier;
        _name = name;
        // unmodifiableMap wraps without copying, so later changes the caller makes to
        // countByUniverseMap still show through getCountByUniverseMap.
        _countByUniverseMap = Collections.unmodifiableMap(countByUniverseMap);
    }

    // Parcelable constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public AgencyModel(Parcel source) {
        // These three reads must stay in the same order as the three writes in writeToParcel, or
        // every later value is read from the wrong place.
        _identifier = source.readString();
        _prestoIdentifier = source.readString();
        _name = source.readString();

        // Read as written: the entry count, then each universe identifier with its count.
        Map<UniverseModel, Integer> countByUniverseMap = new HashMap<>();
        // Counts down from the written size; an unknown universe is still read, then skipped, so
        // the parcel stays aligned for the next pair.
        for (int i = source.readInt(); i != 0; --i) {
            _putCount(countByUniverseMap, source.readString(), source.readInt());
        }
        _countByUniverseMap = Collections.unmodifiableMap(countByUniverseMap);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_identifier);
        dest.writeString(_prestoIdentifier);
        dest.writeString(_name);

        // The size comes first so the reader knows how many pairs follow; two universes write 2,
        // then identifier, count, identifier, count.
        dest.writeInt(_countByUniverseMap.size());
        for (Map.Entry<UniverseModel, Integer> entry : _countByUniverseMap.entrySet()) {
            dest.writeString(entry.getKey().getIdentifier());
            dest.writeInt(entry.getValue());
        }
    }

    // Json constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public AgencyModel(JSONObject json) {
        _identifier = J.optFString(json, "identifier");
        _prestoIdentifier = J.optFString(json, "prestoIdentifier");
        _name = J.optFString(json, "name");

        Map<UniverseModel, Integer> countByUniverseMap = new HashMap<>();
        // A missing "countByUniverse" object gives an empty map rather than an error.
        JSONObject countsJSON = J.optJSONObject(json, "countByUniverse", new JSONObject());
        for (Iterator<String> keys = countsJSON.keys(); keys.hasNext(); ) {
            String universeIdentifier = keys.next();
            // A count that J.optInt cannot read falls back to 0, so such a universe is kept with a
            // zero count.
            _putCount(countByUniverseMap, universeIdentifier, J.optInt(countsJSON, universeIdentifier, 0));
        }
        _countByUniverseMap = Collections.unmodifiableMap(countByUniverseMap);
    }

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        json.put("identifier", _identifier);
        json.put("prestoIdentifier", _prestoIdentifier);
        json.put("name", _name);

        // Keys are universe identifiers, the same keys the JSON constructor reads back.
        JSONObject countsJSON = new JSONObject();
        for (Map.Entry<UniverseModel, Integer> entry : _countByUniverseMap.entrySet()) {
            countsJSON.put(entry.getKey().getIdentifier(), entry.getValue());
        }
        json.put("countByUniverse", countsJSON);
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIdentifier() {return _identifier;}

    public String getPrestoIdentifier() {return _prestoIdentifier;}

    public String getName() {return _name;}

    public Map<UniverseModel, Integer> getCountByUniverseMap() {return _countByUniverseMap;}

    @Override
    public String toString() {
        return String.format("[AgencyModel: %s]", _identifier);
    }

    // Private methods
    // ---------------------------------------------------------------------------------------------

    private static void _putCount(Map<UniverseModel, Integer> countByUniverseMap, String universeIdentifier, int count) {
        // Null here means the identifier is not in the lookup map, and that universe is then left
        // out.
        UniverseModel universe = UniverseModel.universeByIdentifierMap.get(universeIdentifier);
        if (universe != null) {
            countByUniverseMap.put(universe, count);
        }
    }
}
