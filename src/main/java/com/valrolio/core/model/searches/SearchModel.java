/*
 * Holds a saved search: an identifier, a name, creation and read timestamps, a count of new
 * results, a universe, and a map from parameter keys to criteria. That state moves along three
 * paths: writeToParcel with the Parcel constructor, writeToJSON with the JSON constructor, and
 * fillParametersJSON, which asks each criterion to write itself into request parameters. Criteria
 * are added, replaced or removed by key through setCriteria and setAllCriterias, and read back
 * typed through getClassedCriteria. The string constants are key names, and several of them share
 * a value.
 */
package com.valrolio.core.model.searches;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.misc.J;
import com.valrolio.core.model.UniverseModel;
import com.valrolio.core.model.criterias.CriteriaModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchModel implements JSONableAndParcelable
{
    /**
     * Never reassigned after construction; the map constructor copies its argument, and
     * getCriteriaByKeyMap hands out only a read-only view.
     */
    private final Map<String, CriteriaModel> _criteriaByKeyMap;

    private String _identifier;
    private String _name;
    /**
     * Written last in both the parcel and JSON forms; it defaults to 0 when the JSON lacks it.
     */
    private int _newCount;
    /**
     * Milliseconds, since reset fills it from System.currentTimeMillis(); a missing JSON value
     * reads as 0, as does the read date.
     */
    private long _creationDate;
    private long _readDate;
    private UniverseModel _universe;

    // {{ keys
    public static final String AnnouncesEditionKey = "edition";

    public static final String AnnouncesPriceKey = "price";
    public static final String AnnouncesPropertyTypesKey = "property_type";
    public static final String AnnouncesNumberOfRoomsKey = "nb_rooms";
    public static final String AnnouncesNumberOfBedroomsKey = "nb_bedrooms";
    public static final String AnnouncesAreaKey = "area";
    public static final String AnnouncesLocalitiesKey = "loc_keys";
    public static final String AnnouncesPrestoIdentifiersKey = "presto";
    public static final String AnnouncesMasterIdentifiersKey = "master";
    public static final String AnnouncesAgencyIdentifierKey = "agency";
    public static final String AnnouncesAvantPremiere = "avant_premiere";
    public static final String AnnouncesDefiscKey = "defisc";

    /**
     * Names repeat across groups: "edition" serves announces, localities, agencies, counts and
     * articles, and "master" serves four groups, so one string is used for several kinds of
     * request.
     */
    public static final String LocalitiesEditionKey = "edition";

    public static final String AgenciesEditionKey = "edition";
    public static final String AgenciesLocalitiesKey = "loc_keys";

    public static final String AgencyIdentifierKey = "id";
    public static final String AnnounceIdentifierKey = "id";

    public static final String WhiteLabelSupportedUniversesKey = "ads_univ";
    public static final String WhiteLabelMasterIdentifierKey = "master";

    public static final String DefiscsMasterIdentifierKey = "master";

    public static final String LocalitiesFullTextKey = "locality";
    public static final String LocalitiesPrestoIdentifiersKey = "presto";
    public static final String LocalitiesMasterIdentifiersKey = "master";

    public static final String AnnouncesCountEditionKey = "edition";

    public static final String InfosArticlesEditionKey = "edition";
    // }}

    public SearchModel() {
        // Leaves identifier, name and universe null, and the dates and count at 0.
        this._criteriaByKeyMap = new HashMap<String, CriteriaModel>();
    }

    public SearchModel(UniverseModel universe, Map<String, CriteriaModel> criteriaByKeyMap) {
        this._universe = universe;
        // Copies the given map, so later changes to the caller's map do not reach this search; a
        // null map throws NullPointerException from the HashMap copy constructor.
        this._criteriaByKeyMap = new HashMap<String, CriteriaModel>(criteriaByKeyMap);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: identifier, name, creation date,
     * read date, universe, criteria bundle, new count. Changing one side without the other
     * misreads every later field.
     */
    public SearchModel(Parcel source) {
        this._identifier = source.readString();
        this._name = source.readString();
        this._creationDate = source.readLong();
        this._readDate = source.readLong();
        this._universe = source.readParcelable(getClass().getClassLoader());

        // The class loader lets the bundle rebuild the criterion parcelables it holds, whatever
        // their concrete classes.
        Bundle criteriasBundle = source.readBundle(getClass().getClassLoader());
        Map<String, CriteriaModel> criteriaMap = new HashMap<String, CriteriaModel>();
        // The bundle holds only the criteria that writeToParcel put there.
        for (String criteriaKey : criteriasBundle.keySet())
            criteriaMap.put(criteriaKey, criteriasBundle.getParcelable(criteriaKey));
        this._criteriaByKeyMap = criteriaMap;

        this._newCount = source.readInt();
    }

    public void writeToParcel( Parcel dest, int flags ) {
        // Criteria are packed into a Bundle under their map keys, so criteria of mixed classes can
        // share one parcel field.
        Bundle criteriasBundle = new Bundle();
        for (Map.Entry<String, CriteriaModel> criteriaEntry : _criteriaByKeyMap.entrySet())
            criteriasBundle.putParcelable(criteriaEntry.getKey(), criteriaEntry.getValue());

        dest.writeString(this._identifier);
        dest.writeString(this._name);
        dest.writeLong(this._creationDate);
        dest.writeLong(this._readDate);
        dest.writeParcelable(this._universe, 0);
        dest.writeBundle(criteriasBundle);
        dest.writeInt(this._newCount);
    }

    public static final JSONableAndParcelable.Creator<SearchModel> CREATOR = new JSONableAndParcelable.Creator<SearchModel>()
    {
        public SearchModel[] newArray( int size ) {
            return new SearchModel[size];
        }

        public SearchModel createFromParcel ( Parcel source ) {
            return new SearchModel(source);
        }

        public SearchModel createFromJSON( JSONObject json ) throws JSONException {
            return new SearchModel(json);
        }
    };

    public SearchModel(JSONObject json) throws JSONException {
        this._identifier = J.optFString(json, "identifier");
        this._name = J.optFString(json, "name");
        this._creationDate = J.optLong(json, "creationDate", 0);
        this._readDate = J.optLong(json, "readDate", 0);
        // Only the universe identifier is stored, and it is turned back into an instance through
        // UniverseModel.universeByIdentifierMap. json.get throws JSONException when "universe" is
        // absent.
        this._universe = UniverseModel.universeByIdentifierMap.get(json.get("universe"));

        // A fresh HashMap is handed to J.deserializeMap to fill from the "criterias" object.
        this._criteriaByKeyMap = J.deserializeMap(json.optJSONObject("criterias"), new HashMap<String, CriteriaModel>());

        _newCount = J.optInt(json, "newCount", 0);
    }

    public void writeToJSON( JSONObject json ) throws JSONException {
        json.put("identifier", this._identifier);
        json.put("name", this._name);
        json.put("creationDate", this._creationDate);
        json.put("readDate", this._readDate);
        // Stores the identifier rather than the universe itself, so the JSON constructor can look
        // the universe up again.
        json.put("universe", this._universe.getIdentifier());

        json.put("criterias", J.serializeMap(this._criteriaByKeyMap));

        json.put("newCount", _newCount);
    }

    public int describeContents() {
        return 0;
    }

    public UniverseModel getUniverse() {
        return this._universe;
    }
    
    public void setUniverse(UniverseModel universe) {
        this._universe = universe;
    }

    public void setCreationDate(long creationDate) {
        this._creationDate = creationDate;
    }

    public void setReadDate(long readDate) { this._readDate = readDate; }

    public String getName() {
        return this._name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getIdentifier() {
        return this._identifier;
    }

    public void setIdentifier(String identifier) {
        _identifier = identifier;
    }

    public long getCreationDate() {
        return _creationDate;
    }

    public long getReadDate() {
        return _readDate;
    }

    /**
     * A null criterion removes the key, so setting null leaves the search as if the key had never
     * been set.
     */
    public void setCriteria(String key, CriteriaModel criteria) {
        if (criteria == null)
            _criteriaByKeyMap.remove(key);
        else
            _criteriaByKeyMap.put(key, criteria);
    }

    public CriteriaModel getCriteria(String key) {
        return _criteriaByKeyMap.get(key);
    }

    /**
     * Returns null both when the key is absent and when the stored criterion is of another class;
     * for example, asking for AgencyCriteriaModel under a key holding a MasterIdCriteriaModel
     * gives null rather than throwing.
     */
    public <CriteriaModelSubClass extends CriteriaModel> CriteriaModelSubClass getClassedCriteria(String key, Class<? extends CriteriaModelSubClass> classObject) {
        CriteriaModel criteria = _criteriaByKeyMap.get(key);
        return classObject.isInstance(criteria) ? classObject.cast(criteria) : null;
    }

    public Map<String, CriteriaModel> getCriteriaByKeyMap() {
        // The view is backed by the live map, so it shows later setCriteria calls but rejects
        // writes.
        return Collections.unmodifiableMap(_criteriaByKeyMap);
    }

    /**
     * The map is cleared before copying, so any key missing from criteriaMap is dropped, not kept.
     */
    public void setAllCriterias(Map<String, CriteriaModel> criteriaMap) {
        _criteriaByKeyMap.clear();
        _criteriaByKeyMap.putAll(criteriaMap);
    }

    /**
     * Clears the name and the criteria and restamps the creation date, but leaves the identifier,
     * universe, read date and new count as they were.
     */
    public void reset() {
        setCreationDate(System.currentTimeMillis());
        setName(null);
        _criteriaByKeyMap.clear();
    }

    public int getNewCount() {
        return _newCount;
    }

    public void setNewCount(int newCount) {
        this._newCount = newCount;
    }

    /**
     * Each criterion decides whether to write under its own key, and some write nothing in certain
     * states, so parametersJSON can end up with fewer new keys than getNumberOfCriterias reports.
     */
    public void fillParametersJSON(JSONObject parametersJSON, Context context) throws JSONException {
        for (Map.Entry<String, CriteriaModel> criteriaEntry : _criteriaByKeyMap.entrySet())
            criteriaEntry.getValue().writeIntoSearchJSON(criteriaEntry.getKey(), parametersJSON, context);
    }

    public String toString() {
        return String.format("[SearchModel: universe=%s,criterias=%s]", _universe, _criteriaByKeyMap);
    }

    /**
     * Counts every stored criterion, including ones that add nothing to the request parameters.
     */
    public int getNumberOfCriterias() {
        return _criteriaByKeyMap.size();
    }
}
