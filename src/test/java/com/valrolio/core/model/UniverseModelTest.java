/*
 * Checks what a registered universe reads from its raw resources: its web-client settings by name,
 * and its announce orders with their directions. Parceling a universe must give back the
 * registered instance rather than a new object.
 */
package com.valrolio.core.model;

import static com.valrolio.core.CoreTestSupport.universe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Parcel;

import com.valrolio.core.CoreTestSupport;
import com.valrolio.core.model.searches.AnnounceOrdersModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniverseModelTest
{
	private final Context _context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp()
	{
		CoreTestSupport.createUniverses();
	}

	@Test
	public void readsItsWebClientSettings() throws Exception
	{
		WebClientSettings settings = universe("li_rent").getWebClientSettings("GetDefiscs", _context);
		JSONObject parameters = settings.getParameters();
		// The settings must be unaffected when the returned parameters are changed, as the next
		// assertion on getParameters requires.
		parameters.put("universe", "changed");

		assertEquals("get_defiscs", settings.getEndPoint());
		assertEquals("{\"universe\":\"li_rent\"}", settings.getParameters().toString());
		// An unknown client name yields null rather than an exception.
		assertNull(universe("li_rent").getWebClientSettings("Unknown", _context));
	}

	@Test
	public void findsItsAnnounceOrders()
	{
		AnnounceOrdersModel orders = universe("li_program").getAnnounceOrders(_context);

		// The boolean selects the direction: false gives a direction that is not ascending.
		assertFalse(orders.findOrderDirection("price", false).isOrderAscending());
		assertEquals("price", orders.findOrderDirection("price", true).getOrderIdentifier());
		// li_program has no descending date order, and li_sale offers date only descending; a
		// missing direction gives null.
		assertNull(orders.findOrderDirection("date", false));
		assertEquals("date", universe("li_sale").getAnnounceOrders(_context).findOrderDirection("date", false).getOrderIdentifier());
		assertNull(universe("li_sale").getAnnounceOrders(_context).findOrderDirection("date", true));
	}

	@Test
	public void comesBackFromAParcelAsTheRegisteredUniverse()
	{
		Parcel parcel = Parcel.obtain();
		universe("lr_sale").writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		// Reading the parcel yields the very instance held in the registry, so identity
		// comparisons on universes survive parceling.
		assertSame(universe("lr_sale"), UniverseModel.CREATOR.createFromParcel(parcel));
	}
}
