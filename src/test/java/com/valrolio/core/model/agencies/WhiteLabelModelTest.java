/*
 * Builds a white label from three agencies with per-universe announce counts and checks the
 * figures derived from them. These are counts summed by universe, the overall total, the lone
 * universe when only one appears, and lookup by presto identifier. Parceling must keep these sums.
 */
package com.valrolio.core.model.agencies;

import static com.valrolio.core.CoreTestSupport.universe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.valrolio.core.CoreTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhiteLabelModelTest
{
	private WhiteLabelModel _whiteLabel;

	@Before
	public void setUp()
	{
		CoreTestSupport.createUniverses();
		// li_sale sums to 2 + 3 = 5 and li_rent to 1; the agency with an empty map adds nothing,
		// which gives a total of 6.
		_whiteLabel = new WhiteLabelModel("M1", List.of(
			new AgencyModel("A1", "P1", "One", Map.of(universe("li_sale"), 2, universe("li_rent"), 1))
			, new AgencyModel("A2", "P2", "Two", Map.of(universe("li_sale"), 3))
			, new AgencyModel("A3", "P3", "Three", Map.of())));
	}

	@Test
	public void sumsTheCountsOfItsAgenciesByUniverse()
	{
		assertEquals(Map.of(universe("li_sale"), 5, universe("li_rent"), 1), _whiteLabel.getCountByUniverseMap());
		assertEquals(6, _whiteLabel.getAnnouncesCount());
		// Two universes have announces, so there is no lone universe.
		assertNull(_whiteLabel.getLoneUniverse());
		assertTrue(_whiteLabel.hasAnnouncesForUniverse(universe("li_rent")));
		assertFalse(_whiteLabel.hasAnnouncesForUniverse(universe("lr_sale")));
	}

	@Test
	public void oneUniverseAloneIsTheLoneUniverseEvenWithoutAnnounces()
	{
		// A universe listed with a count of 0 still becomes the lone universe, yet
		// hasAnnouncesForUniverse is false for it.
		WhiteLabelModel whiteLabel = new WhiteLabelModel("M2", List.of(new AgencyModel("A4", "P4", "Four", Map.of(universe("lr_rent"), 0))));

		assertSame(universe("lr_rent"), whiteLabel.getLoneUniverse());
		assertFalse(whiteLabel.hasAnnouncesForUniverse(universe("lr_rent")));
	}

	@Test
	public void findsAgenciesByPrestoIdentifier()
	{
		// Identifiers keep the order of the agencies, and the agency with no universes is
		// included.
		assertEquals(List.of("P1", "P2", "P3"), _whiteLabel.getPrestoIdentifiers());
		assertEquals("A2", _whiteLabel.findAgencyByPrestoIdentifier("P2").getIdentifier());
		assertNull(_whiteLabel.findAgencyByPrestoIdentifier("P9"));
		// A null identifier is looked up without throwing and simply finds nothing.
		assertNull(_whiteLabel.findAgencyByPrestoIdentifier(null));
	}

	@Test
	public void comesBackFromAParcelWithItsSums()
	{
		Parcel parcel = Parcel.obtain();
		_whiteLabel.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		WhiteLabelModel copy = WhiteLabelModel.CREATOR.createFromParcel(parcel);

		assertEquals("Two", copy.getAgencies().get(1).getName());
		assertEquals(List.of("P1", "P2", "P3"), copy.getPrestoIdentifiers());
		// The copy must give the same sums as the original: li_sale 5 and li_rent 1.
		assertEquals(Map.of(universe("li_sale"), 5, universe("li_rent"), 1), copy.getCountByUniverseMap());
	}
}
