/*
 * Gives the core tests shared setup: it registers the app's universes under fixed identifiers,
 * looks one up by identifier, and polls a condition while draining the Robolectric main looper.
 */
package com.valrolio.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrolio.core.model.UniverseModel;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: the universes that an app creates at start, and a wait that runs the main looper
 * until a web client's answer has arrived.
 */
public final class CoreTestSupport
{
	/**
	 * The created objects are discarded here: each UniverseModel is reached afterwards through
	 * UniverseModel.universeByIdentifierMap, which universe() reads. li_program takes a different
	 * orders resource from the others.
	 */
	public static void createUniverses()
	{
		new UniverseModel("li_sale", R.raw.ws_universe_li_sale_settings, R.raw.li_announces_orders);
		new UniverseModel("li_rent", R.raw.ws_universe_li_rent_settings, R.raw.li_announces_orders);
		new UniverseModel("li_gallerysale", R.raw.ws_universe_li_gallerysale_settings, R.raw.li_announces_orders);
		new UniverseModel("li_program", R.raw.ws_universe_li_program_settings, R.raw.lineuf_announces_orders);
		new UniverseModel("lr_sale", R.raw.ws_universe_lr_sale_settings, R.raw.li_announces_orders);
		new UniverseModel("lr_rent", R.raw.ws_universe_lr_rent_settings, R.raw.li_announces_orders);
	}

	public static UniverseModel universe(String identifier)
	{
		// Gives null for any identifier that createUniverses has not registered.
		return UniverseModel.universeByIdentifierMap.get(identifier);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 10 ms for up to 10 seconds. Each round first fails the test if the deadline
		// has passed, then runs the queued main-looper tasks so that callbacks posted there can
		// make the condition true.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10))
		{
			if (System.currentTimeMillis() > end)
				fail("Timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
