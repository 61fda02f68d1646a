/*
 * Tests that JSONSerializer stores a model together with its class name and restores it, that
 * lists, sets and maps come back without junk entries, and that nested parts come back while a NaN
 * field is not written. It also checks that deserialize gives null when the class is unknown, the
 * class name is missing, or the class has no creator.
 */
package com.talrirex.mobile.data.serializers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrirex.mobile.data.values.EnumerationValue;
import com.valrolio.core.model.DefiscModel;
import com.valrolio.core.model.GeoPositionModel;
import com.valrolio.core.model.LocalityModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONSerializerTest
{
	private final DefiscModel _a = new DefiscModel("pinel", "Pinel", 3);
	private final DefiscModel _b = new DefiscModel("malraux", "Malraux", 1);

	@Test
	public void storesAndRestoresAModel() throws Exception
	{
		// The serialized object names the model's class under "className", which deserialize uses
		// to pick the creator.
		JSONObject json = JSONSerializer.serialize(_a);

		assertEquals(DefiscModel.class.getName(), json.getString("className"));
		assertEquals(_a, JSONSerializer.deserialize(new JSONObject(json.toString())));
	}

	@Test
	public void storesListsSetsAndMaps() throws Exception
	{
		// A plain string is appended to the array; the restored list still has only the two
		// models, so non-object entries are skipped.
		JSONArray array = JSONSerializer.serializeList(Arrays.asList(_a, _b)).put("not an object");
		assertEquals(Arrays.asList(_a, _b), JSONSerializer.deserializeList(array));
		assertEquals(new HashSet<>(Arrays.asList(_a, _b)), JSONSerializer.deserializeSet(JSONSerializer.serializeSet(new HashSet<>(Arrays.asList(_a, _b)))));

		Map<String, EnumerationValue> map = new HashMap<>();
		map.put("dpe", new EnumerationValue("A"));
		// A null value and the extra "junk" entry both disappear, leaving a map of size 1.
		map.put("ges", null);
		JSONObject json = JSONSerializer.serializeMap(map).put("junk", 1);
		Map<String, EnumerationValue> back = JSONSerializer.deserializeMap(json);
		assertEquals(1, back.size());
		assertEquals("A", back.get("dpe").getValue());
	}

	@Test
	public void restoresNestedPartsAndKeepsNaNOut() throws Exception
	{
		JSONObject json = JSONSerializer.serialize(new GeoPositionModel(new LocalityModel("75056", "Paris"), null, Double.NaN, 2.35));
		// The NaN latitude is not written at all.
		assertFalse(json.has("latitude"));

		GeoPositionModel back = JSONSerializer.deserialize(new JSONObject(json.toString()));
		assertEquals("Paris", back.getLocality().getName());
		// A missing latitude comes back as NaN, so NaN survives the round trip by absence.
		assertTrue(Double.isNaN(back.getLatitude()));
		assertEquals(2.35, back.getLongitude(), 0);
	}

	@Test
	public void unknownClassMissingClassNameOrCreatorGiveNull() throws Exception
	{
		// Run twice so the second lookup of the unknown class must also give null.
		for (int i = 0; i < 2; i++)
		{
			assertNull(JSONSerializer.deserialize(new JSONObject("{\"className\":\"com.example.Gone\"}")));
		}
		assertNull(JSONSerializer.deserialize(new JSONObject("{\"identifier\":\"pinel\"}")));
		// A real class without a JSONableAndParcelable creator also gives null rather than an
		// exception.
		assertNull(JSONSerializer.deserialize(new JSONObject("{\"className\":\"java.lang.String\"}")));
	}
}
