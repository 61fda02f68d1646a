/*
 * Round-trips announces through a Parcel. The first has every field set and is checked field by
 * field. The second is read from JSON with an unregistered universe, and must still have no
 * universe after parceling and a JSON round trip.
 */
package com.valrolio.core.model.announces;

import static com.valrolio.core.CoreTestSupport.universe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONSerializer;
import com.talrirex.mobile.data.values.EnumerationValue;
import com.valrolio.core.CoreTestSupport;
import com.valrolio.core.model.ContactModel;
import com.valrolio.core.model.GeoPositionModel;
import com.valrolio.core.model.LocalityModel;
import com.valrolio.core.model.announces.values.PropertyTypeValue;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnounceModelTest
{
	@Test
	public void comesBackFromAParcel()
	{
		// universe("li_rent") reads the registry, so the universes have to be registered before
		// the announce is built.
		CoreTestSupport.createUniverses();
		AnnounceModel announce = new AnnounceModel("A7", "REF", universe("li_rent")
			, new GeoPositionModel(new LocalityModel("L75", "Paris"), "1 rue X", 48.5, 2.25)
			, List.of(new AnnounceRemoteImageDescriptor("http://img/1"), new AnnounceRemoteImageDescriptor("http://img/2"))
			, Map.of("dpe", new EnumerationValue("C"), "propertyType", new PropertyTypeValue("flat"))
			, new ContactModel("Ann", "0102", "ann@x.fr"), "P1", "AG1", "http://a/7");
		Parcel parcel = Parcel.obtain();
		announce.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		AnnounceModel copy = AnnounceModel.CREATOR.createFromParcel(parcel);

		assertEquals("REF", copy.getReference());
		// The universe comes back as the registered instance, not as an equal copy.
		assertSame(universe("li_rent"), copy.getUniverse());
		assertEquals("Paris", copy.getPosition().getLocality().getName());
		assertEquals("1 rue X", copy.getPosition().getAddress());
		// A delta of 0 demands the exact double after parceling.
		assertEquals(2.25, copy.getPosition().getLongitude(), 0);
		assertEquals("http://img/2", copy.getPictureDescriptors().get(1).getURL());
		// Property values keep their classes, so the typed lookup finds an EnumerationValue for
		// "dpe" and a PropertyTypeValue for "propertyType".
		assertEquals("C", copy.getClassedPropertyValue("dpe", EnumerationValue.class).getValue());
		assertEquals("flat", copy.getClassedPropertyValue("propertyType", PropertyTypeValue.class).getIdentifier());
		assertEquals("ann@x.fr", copy.getContact().getEmail());
		assertEquals("AG1", copy.getAgencyIdentifier());
		assertEquals("http://a/7", copy.getLink());
	}

	@Test
	public void anUnknownUniverseStaysUnknownThroughAParcelAndJSON() throws Exception
	{
		// "elsewhere" matches no universe identifier that the tests register.
		AnnounceModel announce = new AnnounceModel(new JSONObject("{\"identifier\":\"A8\",\"universe\":\"elsewhere\"}"));
		Parcel parcel = Parcel.obtain();
		announce.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		// The parceled copy is then serialized to JSON and read back, so both paths must cope with
		// a missing universe.
		AnnounceModel copy = JSONSerializer.deserialize(JSONSerializer.serialize(AnnounceModel.CREATOR.createFromParcel(parcel)));

		assertEquals("A8", copy.getIdentifier());
		// The unknown universe resolves to null and stays null through both round trips.
		assertNull(copy.getUniverse());
	}
}
