/*
 * The README's example: the library used as an app uses it, with Robolectric doing the Android
 * host's part. It starts the stub web service (stubs/), searches announces into a holder,
 * retrieves one announce's details and the defiscs of a search, and prints the energy-rating URL
 * of an announce, each result as it comes. It is not a test and asserts nothing.
 * Run: mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talrirex.mobile.holders.AbstractItemsHolder;
import com.talrirex.mobile.holders.AbstractItemsHolderObserver;
import com.talrirex.mobile.holders.AbstractItemsHolderSlot;
import com.talrirex.mobile.web.WebClient;
import com.valrolio.core.R;
import com.valrolio.core.holders.AnnouncesHolder;
import com.valrolio.core.model.DefiscModel;
import com.valrolio.core.model.PlatformModel;
import com.valrolio.core.model.UniverseModel;
import com.valrolio.core.model.announces.AnnounceModel;
import com.valrolio.core.model.searches.SearchModel;
import com.valrolio.core.webclients.GetAnnounceWebClientOption;
import com.valrolio.core.webclients.GetDefiscsWebClient;
import com.valrolio.core.webclients.GetDefiscsWebClientListener;
import com.valrolio.core.webclients.GetEnergyWebClientHelper;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.WebServiceStub;

/**
 * Robolectric gives the test an Android application and a main looper; without this runner,
 * getApplication and the shadow looper in _waitForAnswer have nothing to work on.
 */
@RunWith(RobolectricTestRunner.class)
public class Example implements AbstractItemsHolderObserver, GetDefiscsWebClientListener
{
	/**
	 * The application context supplies the files directory that the stub works in and the raw
	 * resources that the universes read.
	 */
	private final Context _context = RuntimeEnvironment.getApplication();
	/**
	 * Set once in run before any request, so the callbacks can read announces through it.
	 */
	private AnnouncesHolder _holder;
	/**
	 * Each callback sets this flag and _waitForAnswer clears and polls it, so each step of run
	 * waits for one answer before starting the next.
	 */
	private boolean _answered;

	@Test
	public void run() throws Exception
	{
		// The stub comes first because the platform is built on its base URL.
		WebServiceStub stub = new WebServiceStub(_context.getFilesDir());
		PlatformModel platform = new PlatformModel(stub.getBaseURL(), "example", "fr");
		UniverseModel sale = new UniverseModel("li_sale", R.raw.ws_universe_li_sale_settings, R.raw.li_announces_orders);
		UniverseModel program = new UniverseModel("li_program", R.raw.ws_universe_li_program_settings, R.raw.lineuf_announces_orders);

		// The holder reports to this object, which is why the class implements the observer
		// interface; an empty option set asks for no extra announce data.
		_holder = new AnnouncesHolder(this, EnumSet.noneOf(GetAnnounceWebClientOption.class), 3, platform, _context);
		// An empty criteria map searches the whole sale universe; the order direction is looked up
		// in the universe's orders resource by its key "price".
		_holder.setSearchAndOrderDirection(new SearchModel(sale, Collections.emptyMap()),
			sale.getAnnounceOrders(_context).findOrderDirection("price", true), false);
		_waitForAnswer();

		// Index 0 exists only if the search above loaded at least one announce.
		_holder.launchDetailsRetrieval(0);
		_waitForAnswer();

		// The defiscs client reports to this object as well, through onRetrievedDefiscs on success
		// or onWebClientException on failure.
		new GetDefiscsWebClient(this, _context).launch(new SearchModel(program, Collections.emptyMap()), platform);
		_waitForAnswer();

		// No wait follows here, because the URL comes back as a return value rather than through a
		// listener.
		System.out.println("Energy-rating page of " + _holder.getAnnounce(0).getIdentifier() + ": "
			+ GetEnergyWebClientHelper.getURLForAnnounce(_holder.getAnnounce(0), platform, _context));
		// The stub is stopped last, once every request before it has been answered.
		stub.stop();
	}

	public void onLoadingItems(AbstractItemsHolder<?> holder)
	{
	}

	public void onLoadedItems(AbstractItemsHolder<?> holder, int offset, int total)
	{
		// The size is the number of slots held so far, while total is the count the holder reports
		// for the whole search.
		System.out.println("Search by price: " + holder.size() + " announces of " + total);
		// The announces are read through _holder, because the parameter is typed only as an
		// AbstractItemsHolder.
		for (int index = 0; index != holder.size(); ++index)
			System.out.println("  " + _holder.getAnnounce(index).getIdentifier() + " " + _holder.getAnnounce(index).getReference());
		_answered = true;
	}

	public void onLoadingError(AbstractItemsHolder<?> holder)
	{
		System.out.println("Search failed");
		_answered = true;
	}

	public void onItemChanged(AbstractItemsHolder<?> holder, int index)
	{
		AnnounceModel announce = _holder.getAnnounce(index);
		AbstractItemsHolderSlot.Status status = _holder.getSlot(index).getStatus();
		System.out.println("Details of " + announce.getIdentifier() + ": " + status);
		// The locality, contact and pictures are read only once the slot is Complete.
		if (status == AbstractItemsHolderSlot.Status.Complete)
		{
			System.out.println("  " + announce.getPosition().getLocality().getName() + ", " + announce.getContact().getName()
				+ ", " + announce.getContact().getPhone() + ", " + announce.getPictureDescriptors().size() + " picture(s)");
		}
		// A details retrieval can report Loading first; only a later status such as Complete,
		// Vanished or InError ends the wait.
		_answered = status != AbstractItemsHolderSlot.Status.Loading;
	}

	public void onRetrievedDefiscs(List<DefiscModel> defiscs, GetDefiscsWebClient webClient)
	{
		System.out.println("Defiscs of the programs:");
		for (DefiscModel defisc : defiscs)
			System.out.println("  " + defisc.getName() + ": " + defisc.getCount());
		_answered = true;
	}

	/**
	 * A failure of either the holder's requests or the defiscs client lands here, and it too ends
	 * the wait.
	 */
	public void onWebClientException(Exception exception, WebClient<?, ?> client)
	{
		System.out.println("Request failed: " + exception);
		_answered = true;
	}

	private void _waitForAnswer() throws InterruptedException
	{
		// WebClient posts its results to the main looper, so idling the looper on each pass runs
		// them; the loop sleeps 10 ms between passes and returns only after a callback has set the
		// flag.
		for (_answered = false; !_answered; Thread.sleep(10))
			shadowOf(Looper.getMainLooper()).idle();
	}
}
