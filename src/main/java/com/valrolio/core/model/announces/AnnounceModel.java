/*
 * Represents one announce: its identifiers, universe, position, picture descriptors, a
 * string-keyed property map, a contact, agency identifiers and a link, all set once at
 * construction. It can be built directly, from an Android Parcel or from a JSON object, and
 * written back to either form through writeToParcel and writeToJSON. In both serialized forms the
 * universe travels as its identifier and is resolved again through
 * UniverseModel.universeByIdentifierMap, while in Parcels the properties travel inside a Bundle.
 * The JSON path falls back to a locality when no position is stored, and it copies a top-level
 * propertyType into the properties before reading them.
 */
package com.valrolio.core.model.announces;

import android.os.Bundle;
import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;
import com.talrirex.mobile.data.values.Value;
import com.talrirex.mobile.misc.J;
import com.talrirex.mobile.misc.U;
import com.valrolio.core.model.ContactModel;
import com.valrolio.core.model.GeoPositionModel;
import com.valrolio.core.model.LocalityModel;
import com.valrolio.core.model.UniverseModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceModel implements JSONableAndParcelable {

    /**
     * Shared string constants; within this class only PropertyTypeKey is used, as the key that
     * _migrateProperties copies into the properties JSON.
     */
    public static final String HighlightKey = "highlight";
    public static final String TextKey = "text";
    public static final String NameKey = "name";
    public static final String PriceKey = "price";
    public static final String AreaKey = "area";
    public static final String NumberOfRoomsKey = "numberOfRooms";
    public static final String NumberOfBedroomsKey = "numberOfBedrooms";
    public static final String NumberOfLotsKey = "numberOfLots";
    public static final String PropertyTypeKey = "propertyType";
    public static final String DeliveryDateKey = "deliveryDate";
    public static final String DPEKey = "dpe";
    public static final String GHEKey = "ghe";
    public static final String LotsKey = "lots";
    public static final String AgencyRentFeesKey = "agencyRentFees";
    public static final String AdvancedInteriorFacilitiesInfoKey = "advancedInteriorFacilities";
    public static final String AdvancedHeatingInfoKey = "advancedHeating";
    public static final String AdvancedConfortSecurityInfoKey = "advancedConfortSecurity";
    public static final String AdvancedDependenciesInfoKey = "advancedDependencies";
    public static final String PriceProgramStyle = "ProgramStyle";
    public static final String DefiscKey = "defisc_title";

    // Public Constants
    // ---------------------------------------------------------------------------------------------

    public static final JSONableAndParcelable.Creator<AnnounceModel> CREATOR = new JSONableAndParcelable.Creator<AnnounceModel>() {
        @Override
        public AnnounceModel[] newArray(int size) {
            return new AnnounceModel[size];
        }

        @Override
        public AnnounceModel createFromParcel(Parcel source) {return new AnnounceModel(source);}

        @Override
        public AnnounceModel createFromJSON(JSONObject json) throws JSONException {return new AnnounceModel(json);}
    };

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final String _identifier;
    private final String _reference;

    private final UniverseModel _universe;
    private final GeoPositionModel _position;
    private final List<AnnounceRemoteImageDescriptor> _pictureDescriptors;
    /**
     * The values must be Parcelable, since writeToParcel puts each one into a Bundle with
     * putParcelable.
     */
    private final Map<String, Value> _properties;
    private final ContactModel _contact;

    private final String _agencyPrestoIdentifier;
    private final String _agencyIdentifier;
    private final String _link;

    // Public constructors
    // ---------------------------------------------------------------------------------------------

    public AnnounceModel(
            String identifier
            , String reference
            , UniverseModel universe
            , GeoPositionModel position
            , List<AnnounceRemoteImageDescriptor> pictureDescriptors
            , Map<? extends String, ? extends Value> properties
            , ContactModel contact
            , String agencyPrestoIdentifier
            , String agencyIdentifier
            , String link) {
        // Initialization
        _identifier = identifier;
        _reference = reference;

        _universe = universe;
        _position = position;
        // Both collections are wrapped, not copied, so later changes to the caller's list or map
        // show through; a null argument throws NullPointerException.
        _pictureDescriptors = Collections.unmodifiableList(pictureDescriptors);
        _properties = Collections.unmodifiableMap(properties);
        _contact = contact;

        _agencyPrestoIdentifier = agencyPrestoIdentifier;
        _agencyIdentifier = agencyIdentifier;
        _link = link;
    }

    // Parcelable constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public AnnounceModel(Parcel source) {
        // Initialization
        _identifier = source.readString();
        // Reads must follow writeToParcel's order exactly: identifier, reference, universe
        // identifier, position, picture list, properties Bundle, contact, then the two agency
        // strings and the link.
        _reference = source.readString();

        // Only an identifier is in the Parcel, and the instance comes from the shared lookup
        // table, so an identifier the table does not hold gives null.
        _universe = UniverseModel.universeByIdentifierMap.get(source.readString());
        _position = source.readParcelable(getClass().getClassLoader());
        _pictureDescriptors = Collections.unmodifiableList(source.readArrayList(getClass().getClassLoader()));

        // Rebuilds the property map from the Bundle written by writeToParcel, with one entry per
        // Bundle key.
        Bundle propertiesBundle = source.readBundle(getClass().getClassLoader());
        Map<String, Value> properties = new HashMap<>();

        for (String key : propertiesBundle.keySet()) {
            properties.put(key, propertiesBundle.getParcelable(key));
        }

        _properties = Collections.unmodifiableMap(properties);
        _contact = source.readParcelable(getClass().getClassLoader());

        _agencyPrestoIdentifier = source.readString();
        _agencyIdentifier = source.readString();
        _link = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Bundle is built first but written only after the picture list, which is its place in
        // the read order.
        Bundle propertiesBundle = new Bundle(_properties.size());

        for (Map.Entry<String, Value> entry : _properties.entrySet()) {
            propertiesBundle.putParcelable(entry.getKey(), entry.getValue());
        }

        dest.writeString(_identifier);
        dest.writeString(_reference);

        // Only the universe's identifier goes into the Parcel; an unknown universe writes null.
        dest.writeString(_universe != null ? _universe.getIdentifier() : null);
        dest.writeParcelable(_position, 0);
        dest.writeList(_pictureDescriptors);

        dest.writeBundle(propertiesBundle);
        dest.writeParcelable(_contact, 0);

        dest.writeString(_agencyPrestoIdentifier);
        dest.writeString(_agencyIdentifier);
        dest.writeString(_link);
    }

    // Json constructors & related methods
    // ---------------------------------------------------------------------------------------------

    public AnnounceModel(JSONObject json) throws JSONException {
        // Initialization
        _identifier = J.optFString(json, "identifier");
        _reference = J.optFString(json, "reference");

        _universe = UniverseModel.universeByIdentifierMap.get(J.optFString(json, "universe"));
        GeoPositionModel position = J.deserialize(json.optJSONObject("position"));
        if (position == null) {
            // Fall back to the locality when no position is stored
            LocalityModel locality = J.deserialize(json.optJSONObject("locality"));
            // Whatever was deserialized, even a null locality, is wrapped with a null and two NaN
            // arguments, so this constructor never leaves _position null, even when neither key is
            // present.
            position = new GeoPositionModel(locality, null, Double.NaN, Double.NaN);
        }
        _position = position;
        _pictureDescriptors = Collections.unmodifiableList(J.deserializeList(
                json.optJSONArray("pictureDescriptors")
                , Collections.emptyList()
        ));

        JSONObject propertiesJSON = json.optJSONObject("properties");

        // This must run before the map is deserialized, or the copied propertyType would not reach
        // _properties.
        _migrateProperties(propertiesJSON, json);

        _properties = Collections.unmodifiableMap(
                J.deserializeMap(propertiesJSON, Collections.emptyMap())
        );

        _contact = J.deserialize(json.optJSONObject("contact"));

        _agencyPrestoIdentifier = J.optFString(json, "agencyPrestoIdentifier");
        _agencyIdentifier = J.optFString(json, "agencyIdentifier");
        _link = J.optFString(json, "link");
    }

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        json.put("identifier", _identifier);
        json.put("reference", _reference);

        // As in writeToParcel, the universe is stored by identifier only; an unknown one is left out.
        json.put("universe", _universe != null ? _universe.getIdentifier() : null);
        // These keys match what the JSON constructor reads; "locality" is only ever read, never
        // written, so it matters just for JSON that carries no position.
        json.put("position", J.serialize(_position));
        json.put("pictureDescriptors", J.serializeList(_pictureDescriptors));

        json.put("properties", J.serializeMap(_properties));
        json.put("contact", J.serialize(_contact));

        json.put("agencyPrestoIdentifier", _agencyPrestoIdentifier);
        json.put("agencyIdentifier", _agencyIdentifier);
        json.put("link", _link);
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIdentifier() {return _identifier;}

    public String getReference() {return _reference;}

    public UniverseModel getUniverse() {return _universe;}

    public GeoPositionModel getPosition() {return _position;}

    public List<AnnounceRemoteImageDescriptor> getPictureDescriptors() {return _pictureDescriptors;}

    /**
     * Returns null for a key that is not in the map.
     */
    public Value getPropertyValue(String key) {return _properties.get(key);}

    public <ExtendedValue extends Value> ExtendedValue getClassedPropertyValue(
            String key
            , Class<ExtendedValue> valueClass) {
        // U.get receives the raw value, which is null for an absent key, together with the
        // requested class, and its result is returned as ExtendedValue.
        return U.get(getPropertyValue(key), valueClass);
    }

    public ContactModel getContact() {return _contact;}

    public String getAgencyPrestoIdentifier() {return _agencyPrestoIdentifier;}

    public String getAgencyIdentifier() {return _agencyIdentifier;}

    public String getLink() {return _link;}

    // Private methods
    // ---------------------------------------------------------------------------------------------

    /**
     * <p>Copies the announce's top-level propertyType into its properties JSON.</p>
     */
    private static void _migrateProperties(JSONObject propertiesJSON, JSONObject announceJSON) throws JSONException {
        // Acts only when the announce has a properties object and a top-level propertyType key.
        // The value is put into the JSONObject the caller passed, changing it in place and
        // replacing any propertyType already there. Example: {propertyType: X, properties: {price:
        // P}} leaves properties as {price: P, propertyType: X}.
        if (propertiesJSON != null && announceJSON.has(PropertyTypeKey)) {
            propertiesJSON.put(PropertyTypeKey, announceJSON.get(PropertyTypeKey));
        }
    }
}
