/*
 * Exercises AnnouncesHolder against the web-service stub across five cases: paged searches in
 * price order with retries, errors when the server is unreachable or the search cannot start,
 * details fetched slot by slot for a local list, and a Bundle save and restore through a real
 * Parcel. The observer records each callback as a short string in _events. _await waits for one
 * event and then clears the list, so later assertions see only new events. Every holder comes from
 * _holder, and the 2 it passes shows as pages of two announces.
 */
package com.valrolio.core.holders;

import static com.valrolio.core.CoreTestSupport.universe;
import static com.valrolio.core.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.talrirex.mobile.holders.AbstractItemsHolder;
import com.talrirex.mobile.holders.AbstractItemsHolderObserver;
import com.talrirex.mobile.holders.AbstractItemsHolderSlot.Status;
import com.valrolio.core.CoreTestSupport;
import com.valrolio.core.model.PlatformModel;
import com.valrolio.core.model.announces.AnnounceModel;
import com.valrolio.core.model.searches.SearchModel;
import com.valrolio.core.model.searches.SearchOrderDirectionModel;
import com.valrolio.core.webclients.GetAnnounceWebClientOption;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class AnnouncesHolderTest
{
	private final Context _context = RuntimeEnvironment.getApplication();
	private final List<String> _events = new ArrayList<>();
	/**
	 * Each string carries the callback's arguments, so the first page of a four-announce result
	 * reads "loaded 0 4".
	 */
	private final AbstractItemsHolderObserver _observer = new AbstractItemsHolderObserver()
	{
		public void onLoadingItems(AbstractItemsHolder<?> holder) {_events.add("loading");}

		public void onLoadedItems(AbstractItemsHolder<?> holder, int offset, int total) {_events.add("loaded " + offset + " " + total);}

		public void onLoadingError(AbstractItemsHolder<?> holder) {_events.add("error");}

		public void onItemChanged(AbstractItemsHolder<?> holder, int index) {_events.add("changed " + index);}
	};
	private WebServiceStub _stub;

	@Before
	public void setUp() throws Exception
	{
		CoreTestSupport.createUniverses();
		_stub = new WebServiceStub(_context.getFilesDir());
	}

	@After
	public void tearDown()
	{
		_stub.stop();
	}

	@Test
	public void searchesPageByPageInPriceOrderAndRetries() throws Exception
	{
		AnnouncesHolder holder = _holder(_stub.getBaseURL());
		holder.setSearchAndOrderDirection(_search(), _byPrice(), true);
		// The loading event arrives as soon as the search is launched, before any answer.
		assertTrue(_events.contains("loading"));
		_await("loaded 0 4");
		// Page one holds two partial announces in the order served for this price order, while the
		// total counts all four matches.
		assertEquals(List.of("A1002 Partial", "A1001 Partial"), _slots(holder));
		assertEquals(4, holder.getTotal());

		// A retry after the first page reloads from offset 0 and leaves the same two slots.
		holder.retrySearch(false);
		_await("loaded 0 4");
		assertEquals(List.of("A1002 Partial", "A1001 Partial"), _slots(holder));

		// Loading more appends the next page at offset 2, bringing the holder to four slots.
		holder.launchSearchForMoreAnnounces(false);
		_await("loaded 2 4");
		assertEquals(List.of("A1002 Partial", "A1001 Partial", "A1004 Partial", "A1003 Partial"), _slots(holder));
		assertEquals(4, holder.getTotal());

		// With all four loaded, a retry reports offset 4 and adds nothing.
		holder.retrySearch(false);
		_await("loaded 4 4");
		assertEquals(4, holder.size());
	}

	@Test
	public void reportsALoadingErrorWhenNothingListens() throws Exception
	{
		// A stub that is started and then stopped leaves a base URL with nothing listening, so
		// every request fails.
		WebServiceStub closed = new WebServiceStub(_context.getFilesDir());
		closed.stop();
		AnnouncesHolder holder = _holder(closed.getBaseURL());
		holder.setSearchAndOrderDirection(_search(), _byPrice(), false);
		_await("error");
		assertTrue(holder.hasLoadingError());
		assertEquals(0, holder.size());

		// A retry clears the error flag at once; the retry then fails again and sets the flag
		// back.
		holder.retrySearch(true);
		assertFalse(holder.hasLoadingError());
		_await("error");
		assertTrue(holder.hasLoadingError());
	}

	@Test
	public void reportsALoadingErrorWhenTheSearchCannotStart()
	{
		AnnouncesHolder holder = _holder(_stub.getBaseURL());
		// A null search and order fail synchronously, and the only event is the error, with no
		// loading event before it.
		holder.setSearchAndOrderDirection(null, null, true);
		assertEquals(List.of("error"), _events);
		assertTrue(holder.hasLoadingError());
	}

	@Test
	public void holdsALocalListAndRetrievesTheDetailsOfItsAnnounces() throws Exception
	{
		AnnouncesHolder holder = _holder(_stub.getBaseURL());
		// A local list is loaded synchronously, with offset 0 and a total equal to the list's
		// size.
		holder.setAnnounces(List.of(_local("A1003"), _local("GONE")));
		assertEquals(List.of("loaded 0 2"), _events);
		assertEquals(List.of("A1003 Partial", "GONE Partial"), _slots(holder));
		assertEquals(2, holder.getTotal());
		_events.clear();

		// Each retrieval marks its slot Loading and reports a change for it at once; the two
		// answers later add two more events.
		holder.launchDetailsRetrieval(0);
		holder.launchDetailsRetrieval(1);
		assertEquals(List.of("A1003 Loading", "GONE Loading"), _slots(holder));
		assertEquals(List.of("changed 0", "changed 1"), _events);
		waitFor(() -> _events.size() == 4);
		// A1003 comes back Complete with its reference, while GONE ends Vanished rather than as an
		// error.
		assertEquals(List.of("A1003 Complete", "GONE Vanished"), _slots(holder));
		assertEquals("REF-A1003", holder.getAnnounce(0).getReference());
	}

	@Test
	public void restoresASavedHolderThroughAParcel() throws Exception
	{
		AnnouncesHolder holder = _holder(_stub.getBaseURL());
		holder.setSearchAndOrderDirection(_search(), _byPrice(), false);
		_await("loaded 0 4");
		holder.launchDetailsRetrieval(1);
		// Slot 1 is completed before saving so the test can check that a Complete slot survives
		// the round trip.
		waitFor(() -> holder.getSlot(1).getStatus() == Status.Complete);
		_events.clear();

		AnnouncesHolder restored = _holder(_stub.getBaseURL());
		// The bundle is written into a Parcel and read back, so the restore sees parceled data.
		// Restoring with true notifies the observer as if the first page had loaded.
		restored.loadFromBundle(_throughParcel(holder.saveToBundle(new Bundle())), true);
		assertEquals(List.of("loaded 0 4"), _events);
		assertEquals(universe("li_sale"), restored.getSearch().getUniverse());
		assertEquals(_byPrice().toString(), restored.getOrderDirection().toString());
		assertEquals(4, restored.getTotal());
		// Restored slots keep their statuses, so the completed announce still has its reference.
		assertEquals(List.of("A1002 Partial", "A1001 Complete"), _slots(restored));
		assertEquals("REF-A1001", restored.getAnnounce(1).getReference());

		AnnouncesHolder local = _holder(_stub.getBaseURL());
		local.setAnnounces(List.of(_local("GONE")));
		// Restoring a local holder's bundle into the same holder replaces its search and order
		// with null.
		restored.loadFromBundle(_throughParcel(local.saveToBundle(new Bundle())), false);
		assertNull(restored.getSearch());
		assertNull(restored.getOrderDirection());
		restored.launchDetailsRetrieval(0);
		// The restored identifier can still be fetched, and it ends Vanished as before.
		waitFor(() -> restored.getSlot(0).getStatus() == Status.Vanished);
		assertEquals("GONE", restored.getAnnounce(0).getIdentifier());
	}

	private AnnouncesHolder _holder(String baseURL)
	{
		// No GetAnnounceWebClientOption, pages of 2, and a platform aimed at the given base URL.
		return new AnnouncesHolder(_observer, EnumSet.noneOf(GetAnnounceWebClientOption.class), 2, new PlatformModel(baseURL, "site", "fr"), _context);
	}

	private static SearchModel _search()
	{
		return new SearchModel(universe("li_sale"), Map.of());
	}

	private SearchOrderDirectionModel _byPrice()
	{
		return universe("li_sale").getAnnounceOrders(_context).findOrderDirection("price", true);
	}

	private static AnnounceModel _local(String identifier)
	{
		// Only the identifier and universe are set and every other field is null or empty, so each
		// such slot starts Partial.
		return new AnnounceModel(identifier, null, universe("li_sale"), null, List.of(), Map.of(), null, null, null, null);
	}

	private void _await(String event) throws InterruptedException
	{
		// Clearing after the wait means a later _await for the same string needs a fresh event.
		waitFor(() -> _events.contains(event));
		_events.clear();
	}

	private static List<String> _slots(AnnouncesHolder holder)
	{
		List<String> slots = new ArrayList<>();
		for (int index = 0; index != holder.size(); ++index)
			slots.add(holder.getAnnounce(index).getIdentifier() + " " + holder.getSlot(index).getStatus());
		return slots;
	}

	private static Bundle _throughParcel(Bundle bundle)
	{
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(bundle);
		parcel.setDataPosition(0);
		// The holder's class loader is passed so the custom types inside the bundle can be read
		// back.
		Bundle read = parcel.readBundle(AnnouncesHolder.class.getClassLoader());
		// The parcel is recycled only after the bundle has been read out of it.
		parcel.recycle();
		return read;
	}
}
