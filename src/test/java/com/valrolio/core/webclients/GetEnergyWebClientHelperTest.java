package com.valrolio.core.webclients;

import static com.valrolio.core.CoreTestSupport.universe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.talrirex.mobile.data.values.EnumerationValue;
import com.valrolio.core.CoreTestSupport;
import com.valrolio.core.model.PlatformModel;
import com.valrolio.core.model.UniverseModel;
import com.valrolio.core.model.announces.AnnounceModel;
import com.valrolio.core.model.announces.values.PropertyTypeValue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetEnergyWebClientHelperTest
{
	private final Context _context = RuntimeEnvironment.getApplication();
	private final PlatformModel _platform = new PlatformModel("http://ws.test/", "site", "fr");

	private String url(UniverseModel universe)
	{
		// The attributes "dpe" C, "ghe" D and "propertyType" flat come back in the query as
		// dpe_level, ghe_level and property_type.
		AnnounceModel announce = new AnnounceModel("A1", "R1", universe, null, List.of()
			, Map.of("dpe", new EnumerationValue("C"), "ghe", new EnumerationValue("D"), "propertyType", new PropertyTypeValue("flat"))
			, null, null, null, null);
		return GetEnergyWebClientHelper.getURLForAnnounce(announce, _platform, _context);
	}

	@Test
	public void buildsTheEnergyPageURLOfAnAnnounce()
	{
		CoreTestSupport.createUniverses();

		// Each parameter, the last one included, is followed by "&", and out=html comes after the
		// universe.
		assertEquals("http://ws.test/energy?universe=li_sale&out=html&property_type=flat&dpe_level=C&ghe_level=D&", url(universe("li_sale")));
	}

	@Test
	public void usesTheDefaultEndPointWithoutSettingsAndGivesNullWithoutUniverse()
	{
		CoreTestSupport.createUniverses();

		assertEquals("http://ws.test/energy?out=html&property_type=flat&dpe_level=C&ghe_level=D&", url(universe("lr_sale")));
		// A missing universe gives null rather than a URL without a universe parameter.
		assertNull(url(null));
	}
}
