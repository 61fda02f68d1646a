/*
 * Groups a master identifier with a list of agencies and derives, at construction time, the
 * per-universe announce counts summed over all agencies, their grand total, the single universe
 * when only one occurs, and the agencies' presto identifiers in list order. Each of the three
 * constructors (direct, Parcel and JSON) runs the same derivation steps in the same order. Only
 * the master identifier and the agency list are written out, so the derived values are rebuilt on
 * every read. The lookup helpers answer per-universe and per-presto-identifier questions from
 * those precomputed values.
 */
package com.valrolio.core.model.agencies;

import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;
import com.valrolio.core.model.UniverseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteLabelModel implements JSONableAndParcelable {

    // Public Constants
    // ---------------------------------------------------------------------------------------------

    public static final JSONableAndParcelable.Creator<WhiteLabelModel> CREATOR = new JSONableAndParcelable.Creator<WhiteLabelModel>() {
        @Override
        public WhiteLabelModel[] newArray(int size) {
            return new WhiteLabelModel[size];
        }

        @Override
        public WhiteLabelModel createFromParcel(Parcel source) {return new WhiteLabelModel(source);}

        @Override
        public WhiteLabelModel createFromJSON(JSONObject json) throws JSONException {return new WhiteLabelModel(json);}
    };

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final String _masterIdentifier;

    private final List<AgencyModel> _agencies;
    /**
     * Summed announce count per universe across all agencies; it holds a key for every universe
     * that any agency lists, even when that universe's total is 0.
     */
    private final Map<UniverseModel, Integer> _countByUniverseMap;
    private final int _announcesCount;
    /**
     * The only universe in _countByUniverseMap when that map has exactly one key, otherwise null.
     */
    private final UniverseModel _loneUniverse;

    /**
     * One entry per agency, in agency order, with null identifiers kept.
     */
    private final List<String> _prestoIdentifiers;

    // Public constructors
    // ---------------------------------------------------------------------------------------------

    public WhiteLabelModel(String masterIdentifier, List<AgencyModel> agencies) {
        // Initialization
        _masterIdentifier = masterIdentifier;

        // The list is wrapped rather than copied, while the derived fields are computed only once
        // here, so the caller must not change the list afterwards; a null list throws
        // NullPointerException.
        _agencies = Collections.unmodifiableList(agencies);
        _countByUniverseMap = Collections.unmodifiableMap(_createCountByUniverseMap(agencies));
        // This step and the next both read _countByUniverseMap, so that map must be built first.
        _announcesCount = _countAnnounces(_countByUniverseMap);
        _loneUniverse = _retrieveLoneUniverse(_countByUniverseMap);

        _prestoIdentifiers = _retrievePrestoIdentifiers(_agencies);
    }

    // Parcelable constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public WhiteLabelModel(Parcel source) {
        // Initialization
        _masterIdentifier = source.readString();

        // The agency list is read with AgencyModel.CREATOR right after the master identifier,
        // matching the two writes in writeToParcel; the derived fields then repeat the direct
        // constructor's steps.
        _agencies = Collections.unmodifiableList(source.createTypedArrayList(AgencyModel.CREATOR));
        _countByUniverseMap = Collections.unmodifiableMap(_createCountByUniverseMap(_agencies));
        _announcesCount = _countAnnounces(_countByUniverseMap);
        _loneUniverse = _retrieveLoneUniverse(_countByUniverseMap);

        _prestoIdentifiers = _retrievePrestoIdentifiers(_agencies);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // :WARNING: Collections are ignored as they're recreated from agencies
        dest.writeString(_masterIdentifier);
        dest.writeTypedList(_agencies);
    }

    // Json constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public WhiteLabelModel(JSONObject json) throws JSONException {
        // Initialization
        _masterIdentifier = J.optFString(json, "masterIdentifier");

        // Agencies come from the same "agencies" key that writeToJSON fills; the derivation below
        // mirrors the other two constructors.
        _agencies = Collections.unmodifiableList(J.deserializeList(
                json.optJSONArray("agencies")
                , Collections.emptyList()
        ));
        _countByUniverseMap = Collections.unmodifiableMap(_createCountByUniverseMap(_agencies));
        _announcesCount = _countAnnounces(_countByUniverseMap);
        _loneUniverse = _retrieveLoneUniverse(_countByUniverseMap);

        _prestoIdentifiers = _retrievePrestoIdentifiers(_agencies);
    }

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        // :WARNING: Collections are ignored as they're recreated from agencies
        json.put("masterIdentifier", _masterIdentifier);
        json.put("agencies", J.serializeList(_agencies));
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    public List<AgencyModel> getAgencies() {return _agencies;}

    public Map<UniverseModel, Integer> getCountByUniverseMap() {return _countByUniverseMap;}

    public int getAnnouncesCount() {return _announcesCount;}

    public UniverseModel getLoneUniverse() {return _loneUniverse;}

    public List<String> getPrestoIdentifiers() {return _prestoIdentifiers;}

    /**
     * A linear scan returns the first agency whose presto identifier equals the argument. A null
     * argument or no match returns null, and an agency with a null presto identifier never
     * matches.
     */
    public AgencyModel findAgencyByPrestoIdentifier(String prestoIdentifier) {
        if (prestoIdentifier != null) {
            for (AgencyModel agency : _agencies) {
                if (prestoIdentifier.equals(agency.getPrestoIdentifier())) {
                    return agency;
                }
            }
        }

        return null;
    }

    public boolean hasAnnouncesForUniverse(UniverseModel universe) {
        // A universe missing from the map counts as 0 and reports false; a key that is present
        // with a total of 0 also reports false.
        Integer universeCountInteger = _countByUniverseMap.get(universe);
        int universeCount = universeCountInteger != null ? universeCountInteger : 0;
        return universeCount > 0;
    }

    @Override
    public String toString() {
        return String.format(Locale.US
                , "[WhiteLabelModel: masterIdentifier=%s,agencies=%s,countByUniverseMap=%s,announces=%s,loneUniverse=%s]"
                , _masterIdentifier, _agencies, _countByUniverseMap, _announcesCount, _loneUniverse
        );
    }

    // Private methods
    // ---------------------------------------------------------------------------------------------

    private static Map<UniverseModel, Integer> _createCountByUniverseMap(List<AgencyModel> agencies) {
        // Adds each agency's value for each of its universes onto a running total, counting a null
        // value as 0. Example: agencies {U1:3, U2:1} and {U1:2} give {U1:5, U2:1}; an empty agency
        // list gives an empty map.
        Map<UniverseModel, Integer> countByUniverseMap = new HashMap<>();

        for (AgencyModel agency : agencies) {
            for (UniverseModel universe : agency.getCountByUniverseMap().keySet()) {
                Integer currentCountObject = countByUniverseMap.get(universe);
                int currentCount = currentCountObject != null ? currentCountObject : 0;
                Integer newCountObject = agency.getCountByUniverseMap().get(universe);
                int newCount = newCountObject != null ? newCountObject : 0;

                currentCount = currentCount + newCount;

                countByUniverseMap.put(universe, currentCount);
            }
        }

        return countByUniverseMap;
    }

    private static int _countAnnounces(Map<UniverseModel, Integer> countByUniverseMap) {
        // Sums every universe total: the example {U1:5, U2:1} gives 6, an empty map gives 0, and
        // int overflow wraps silently.
        int announceCount = 0;

        for (int universeCount : countByUniverseMap.values()) {
            announceCount += universeCount;
        }

        return announceCount;
    }

    private static UniverseModel _retrieveLoneUniverse(Map<UniverseModel, Integer> countByUniverseMap) {
        // Exactly one key returns that key, even if its count is 0; zero keys, or two or more,
        // return null.
        return countByUniverseMap.size() == 1 ? countByUniverseMap.keySet().iterator().next() : null;
    }

    private static List<String> _retrievePrestoIdentifiers(List<AgencyModel> agencies) {
        // Sized to the agency count, since it gets exactly one entry per agency.
        List<String> agenciesPrestoIdentifiers = new ArrayList<>(agencies.size());

        for (AgencyModel agency : agencies) {
            agenciesPrestoIdentifiers.add(agency.getPrestoIdentifier());
        }

        return agenciesPrestoIdentifiers;
    }
}
