/*
 * Checks how SearchModel turns its criteria into request parameters for one universe: an agency,
 * an avant-première flag, a master identifier and a defisc. It also checks that this mapping
 * survives JSON and Parcel round trips. The search helper builds the same four criteria from
 * chosen values, and assertAllParameters states the full expected output. A false flag, an empty
 * or null master and a defisc without identifier add no parameter, leaving only the agency.
 */
package com.valrolio.core.model.searches;

import static com.valrolio.core.CoreTestSupport.universe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Parcel;

import com.talrirex.mobile.data.serializers.JSONSerializer;
import com.valrolio.core.CoreTestSupport;
import com.valrolio.core.model.DefiscModel;
import com.valrolio.core.model.criterias.AgencyCriteriaModel;
import com.valrolio.core.model.criterias.AvantPremiereCriteriaModel;
import com.valrolio.core.model.criterias.CriteriaModel;
import com.valrolio.core.model.criterias.DefiscCriteriaModel;
import com.valrolio.core.model.criterias.MasterIdCriteriaModel;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchModelTest
{
	private final Context _context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp()
	{
		CoreTestSupport.createUniverses();
	}

	private static SearchModel search(boolean avantPremiere, String master, String defisc)
	{
		// Map.of rejects null values, but the criteria objects are never null here; a null master
		// or defisc identifier travels inside them.
		Map<String, CriteriaModel> criteria = Map.of(SearchModel.AnnouncesAgencyIdentifierKey, new AgencyCriteriaModel("AG1")
			, SearchModel.AnnouncesAvantPremiere, new AvantPremiereCriteriaModel(avantPremiere)
			, SearchModel.AnnouncesMasterIdentifiersKey, new MasterIdCriteriaModel(master)
			, SearchModel.AnnouncesDefiscKey, new DefiscCriteriaModel(new DefiscModel(defisc, "Loi Pinel", 3)));
		return new SearchModel(universe("li_program"), criteria);
	}

	private static void assertAllParameters(JSONObject parameters) throws Exception
	{
		// Each criterion yields one key, so exactly four parameters are expected and no others.
		assertEquals(4, parameters.length());
		assertEquals("AG1", parameters.get("agency"));
		assertEquals(true, parameters.get("avant_premiere"));
		assertEquals("M1", parameters.get("master"));
		// Only the defisc identifier is sent, not its label or number.
		assertEquals("pinel", parameters.get("defisc"));
	}

	@Test
	public void fillsTheParametersOfItsCriteria() throws Exception
	{
		JSONObject parameters = new JSONObject();
		search(true, "M1", "pinel").fillParametersJSON(parameters, _context);

		assertAllParameters(parameters);
	}

	@Test
	public void falseFlagEmptyMasterAndDefiscWithoutIdentifierAddNothing() throws Exception
	{
		JSONObject parameters = new JSONObject();
		// The flag is false, the master is empty and the defisc has a null identifier, so none of
		// the three adds a parameter.
		search(false, "", null).fillParametersJSON(parameters, _context);
		JSONObject throughJSON = new JSONObject();
		// The serialized search is turned into text and parsed again before deserializing, so the
		// JSON string form is covered as well.
		SearchModel copy = JSONSerializer.deserialize(new JSONObject(JSONSerializer.serialize(search(false, "", null)).toString()));
		copy.fillParametersJSON(throughJSON, _context);
		JSONObject nullMaster = new JSONObject();
		// A null master must behave like an empty one.
		search(false, null, null).fillParametersJSON(nullMaster, _context);

		assertEquals("{\"agency\":\"AG1\"}", parameters.toString());
		assertEquals("{\"agency\":\"AG1\"}", throughJSON.toString());
		assertEquals("{\"agency\":\"AG1\"}", nullMaster.toString());
	}

	@Test
	public void takesCriteriaWhenReadFromJSONWithout() throws Exception
	{
		// A search read from JSON with only a universe can still take criteria afterwards.
		SearchModel search = new SearchModel(new JSONObject("{\"universe\":\"li_sale\"}"));
		search.setCriteria(SearchModel.AnnouncesAgencyIdentifierKey, new AgencyCriteriaModel("AG2"));
		JSONObject parameters = new JSONObject();
		search.fillParametersJSON(parameters, _context);

		assertEquals("{\"agency\":\"AG2\"}", parameters.toString());
		// reset removes every criterion, including the one just set.
		search.reset();
		assertEquals(0, search.getNumberOfCriterias());
	}

	@Test
	public void comesBackFromAParcel() throws Exception
	{
		SearchModel search = search(true, "M1", "pinel");
		// The name is set separately to check that the parcel carries it along with the criteria.
		search.setName("Flats");
		Parcel parcel = Parcel.obtain();
		search.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		SearchModel copy = SearchModel.CREATOR.createFromParcel(parcel);
		JSONObject parameters = new JSONObject();
		copy.fillParametersJSON(parameters, _context);

		assertEquals("Flats", copy.getName());
		assertSame(universe("li_program"), copy.getUniverse());
		// The restored defisc must equal one built from the same three values, and the parameters
		// must match the original's.
		assertEquals(new DefiscModel("pinel", "Loi Pinel", 3), copy.getClassedCriteria(SearchModel.AnnouncesDefiscKey, DefiscCriteriaModel.class).getDefisc());
		assertAllParameters(parameters);
	}
}
