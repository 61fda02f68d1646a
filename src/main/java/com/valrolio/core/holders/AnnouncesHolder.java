/*
 * Keeps a paged list of announces, one slot per announce, filled by a GetAnnouncesWebClient for
 * the current search and order direction. A search launch uses an offset of zero to replace the
 * list, or the current slot count to append the next page. The web client then calls back
 * onRetrievedAnnounces or onWebClientException, which rebuild or extend the slots and notify the
 * observer. Search, order, total and the persistence strategy go to and from a Bundle, and slots
 * are rebuilt through loadSlotFrom with that same persistence. _retrievingMoreAnnounces records
 * whether the last launch appended, so retrySearch repeats the same kind of request.
 */
package com.valrolio.core.holders;

import android.content.Context;
import android.os.Bundle;

import com.talrirex.mobile.holders.AbstractItemsHolder;
import com.talrirex.mobile.holders.AbstractItemsHolderObserver;
import com.talrirex.mobile.holders.AbstractItemsHolderSlot;
import com.talrirex.mobile.logs.CLog;
import com.talrirex.mobile.web.WebClient;
import com.valrolio.core.model.PlatformModel;
import com.valrolio.core.model.announces.AnnounceModel;
import com.valrolio.core.model.searches.SearchModel;
import com.valrolio.core.model.searches.SearchOrderDirectionModel;
import com.valrolio.core.webclients.GetAnnounceWebClientOption;
import com.valrolio.core.webclients.GetAnnouncesWebClient;
import com.valrolio.core.webclients.GetAnnouncesWebClientListener;

import java.util.EnumSet;
import java.util.List;

public class AnnouncesHolder extends AbstractItemsHolder<AnnouncesHolderSlot> implements GetAnnouncesWebClientListener {

	private static final String _SAVEBUNDLE_SEARCH = "search";
	private static final String _SAVEBUNDLE_ORDER = "order";
	private static final String _SAVEBUNDLE_ORDER_IS_ASCENDING = "orderIsAscending";
	private static final String _SAVEBUNDLE_ANNOUNCES_TOTAL = "announcesTotal";
	private static final String _SAVEBUNDLE_PERSISTENCE = "persistence";
	
	private final GetAnnouncesWebClient _webClient;
	private final EnumSet<GetAnnounceWebClientOption> _getAnnounceOptions;
	/**
	 * Page size sent with every launch.
	 */
	private int _numberOfAnnouncesInBatch;
	/**
	 * Best known total for the current search; it can exceed the number of slots held.
	 */
	private int _announcesTotal;
	private SearchModel _search;
	private SearchOrderDirectionModel _orderDirection;
	private AnnouncesHolderPersistence _persistence;
	private final Context _context;
	private final PlatformModel _platform;
	/**
	 * True when the last launch appended a page, false when it replaced the list.
	 */
	private boolean _retrievingMoreAnnounces;
	
	
	public AnnouncesHolder (AbstractItemsHolderObserver observer,
				EnumSet<GetAnnounceWebClientOption> getAnnounceOptions, int numberOfAnnouncesInBatch,
				AnnouncesHolderPersistence persistence, PlatformModel platform, Context context) {
		super(observer);
		
		_context = context;
		_persistence = persistence;
		// The context is handed to the persistence before any slot can use it; loadFromBundle does
		// the same for a restored persistence.
		_persistence.setContext(_context);
		_platform = platform;
		
		// The holder is its own listener, so results arrive through onRetrievedAnnounces and
		// failures through onWebClientException.
		_webClient = new GetAnnouncesWebClient(this, context);
		_getAnnounceOptions = getAnnounceOptions;
		_numberOfAnnouncesInBatch = numberOfAnnouncesInBatch;
	}
	
	
	/**
	 * Creates a new {@link AnnouncesHolder} using {@link AnnouncesInBundlePersistence}.
	 */
	public AnnouncesHolder (AbstractItemsHolderObserver observer,
				EnumSet<GetAnnounceWebClientOption> getAnnounceOptions, int numberOfAnnouncesInBatch,
				PlatformModel platform, Context context) {
		this(observer, getAnnounceOptions, numberOfAnnouncesInBatch, AnnouncesInBundlePersistence.instance, platform, context);
	}
	
	
	/**
	 * Launches a new search for announces using the given {@link SearchModel} and order direction.
	 * Retrieved announces replace the current ones.
	 */
	public void setSearchAndOrderDirection (SearchModel search, SearchOrderDirectionModel orderDirection, boolean notifyLoadingItems) {
		// Assigned before launchSearch because launchSearch sends _search to the web client.
		_search = search;
		launchSearch(true, orderDirection, notifyLoadingItems);
	}
	
	
	@Override
	public Bundle saveToBundle (Bundle bundle) {
		super.saveToBundle(bundle);
		
		bundle.putParcelable(_SAVEBUNDLE_SEARCH, _search);
		// The order direction is null after setAnnounces, so no order keys are written; on restore
		// Bundle then yields a null identifier and false.
		if (_orderDirection != null) {
			bundle.putString(_SAVEBUNDLE_ORDER, _orderDirection.getOrderIdentifier());
			bundle.putBoolean(_SAVEBUNDLE_ORDER_IS_ASCENDING, _orderDirection.isOrderAscending());
		}
		bundle.putInt(_SAVEBUNDLE_ANNOUNCES_TOTAL, _announcesTotal);

		// For AnnouncesInBundlePersistence nothing is written to the parcel and the creator hands
		// back the shared instance.
		bundle.putParcelable(_SAVEBUNDLE_PERSISTENCE, _persistence);
		
		return bundle;
	}
	
	
	@Override
	protected AnnouncesHolderSlot loadSlotFrom (int index, Bundle bundle) {
		// Restored slots get the same persistence, options and platform as slots built from a
		// fresh result.
		AnnouncesHolderSlot slot = new AnnouncesHolderSlot(index, this, _persistence, _getAnnounceOptions, _platform, _context);
		slot.loadFrom(bundle);
		return slot;
	}
	
	
	@Override
	public void loadFromBundle (Bundle bundle, boolean notifyLoadedItems) {
		
		// Restored first because super.loadFromBundle below rebuilds slots through loadSlotFrom,
		// which reads _persistence.
		_persistence = bundle.getParcelable(_SAVEBUNDLE_PERSISTENCE);
		_persistence.setContext(_context);
		
		_search = bundle.getParcelable(_SAVEBUNDLE_SEARCH);
		if (_search != null) {
			// The order direction is not parcelled; it is looked up again by identifier and
			// ascending flag in the search universe's order list.
			_orderDirection = _search.getUniverse().getAnnounceOrders(_context).findOrderDirection(
				bundle.getString(_SAVEBUNDLE_ORDER),
				bundle.getBoolean(_SAVEBUNDLE_ORDER_IS_ASCENDING)
			);
		}
		else
			_orderDirection = null;
		_announcesTotal = bundle.getInt(_SAVEBUNDLE_ANNOUNCES_TOTAL);
		
		super.loadFromBundle(bundle, notifyLoadedItems);
	}

	
	public AnnounceModel getAnnounce (int index) {
		return getSlot(index).getAnnounce();
	}
	
	public int getAnnounceIndex (AnnounceModel announce) {
		for (int index = 0, size = size(); index < size; ++index) {
			// Matches by reference, not equality; returns -1 when the object is not held.
			if (getSlot(index).getAnnounce() == announce)
				return index;
		}
		return -1;
	}
	
	
	public int getTotal () {
		return _announcesTotal;
	}


	public SearchModel getSearch () {
		return _search;
	}


	public SearchOrderDirectionModel getOrderDirection () {
		return _orderDirection;
	}
	

	public void setAnnounces (List<AnnounceModel> announces) {
		// Clearing search and order makes the list plain data, then it goes through the same path
		// as a first page: offset 0 clears slots and the total becomes the list size.
		_search = null;
		_orderDirection = null;
		onRetrievedAnnounces(announces, 0, announces.size(), null);
	}
	
	
	public void launchSearch (boolean replaceExistingAnnounces, SearchOrderDirectionModel orderDirection, boolean notifyLoadingItems) {
		try {
			_retrievingMoreAnnounces = !replaceExistingAnnounces;
			// When appending, the next page starts at the current slot count, e.g. 20 slots held
			// gives offset 20.
			int offset = !replaceExistingAnnounces ? size() : 0;
			_orderDirection = orderDirection;
			_webClient.launch(_search, offset, _numberOfAnnouncesInBatch, _orderDirection, _platform);
			// The observer hears about loading only after the launch did not throw; a throw goes
			// to the error path instead.
			if (notifyLoadingItems)
				notifyLoadingItems();
		}
		catch (Exception e) {
			CLog.e("AnnouncesHolder: Could not search announces", e);
			setLoadingError();
			notifyLoadingError();
		}
	}
	
	/**
	 * Asks for more announces by launching a search of the next page of results.
	 * 
	 * @param notifyLoadingItems Whether to notify the observer of new loading.
	 */
	public void launchSearchForMoreAnnounces (boolean notifyLoadingItems) {
		launchSearch(false, _orderDirection, notifyLoadingItems);
	}
	
	
	/**
	 * Launches a new search which will either replace current announces or stack new ones depending on what was previously asked.
	 * 
	 * @param notifyLoadingItems Whether to notify the observer of new loading.
	 */
	public void retrySearch (boolean notifyLoadingItems) {
		// Repeats the last kind of request: an append if the last launch appended, otherwise a
		// full replacement.
		launchSearch(!_retrievingMoreAnnounces, getOrderDirection(), notifyLoadingItems);
	}


	/**
	 * Launches a new details retrieval - using the underlying announce slot specified by index.
	 */
	public void launchDetailsRetrieval (int index) {
		getSlot(index).launchDetailsRetrieval(_platform, true);
	}

	
	@Override
	public void onRetrievedAnnounces (List<AnnounceModel> announces, int offset, int total, GetAnnouncesWebClient webClient) {
		// A zero offset means a fresh result set, so existing slots are dropped.
		boolean stackWithOldIndexes = offset != 0;
		if (!stackWithOldIndexes)
			clearSlots(); // Start again from 0.
		int existingSlotCount = size();
		
		// Example: offset 20, 20 slots held, 10 announces, reported total 25 gives max(25, 30) =
		// 30; with offset 0 the slots were cleared, so the reported total is used as is.
		_announcesTotal = Math.max(
			total,
			// The total is never less than the number of announces held after stacking.
			existingSlotCount + (stackWithOldIndexes ? announces.size() : 0));
		
		for (AnnounceModel announce : announces) {
			// Each slot's index is the size before it is added, so indexes continue after existing
			// slots; slots start as Partial without notifying, since notifyLoadedItems covers the
			// batch.
			AnnouncesHolderSlot slot = new AnnouncesHolderSlot(size(), this, _persistence, _getAnnounceOptions, _platform, _context);
			slot.setAnnounce(announce, AbstractItemsHolderSlot.Status.Partial, false);
			addSlot(slot);
		}
		// The observer gets the reported total, not the adjusted _announcesTotal.
		notifyLoadedItems(offset, total);
		CLog.i("AnnouncesHolder: Retrieved " + announces.size() + " announces from " + offset + " (" + size() + "/" + _announcesTotal + ")");
	}
	
	@Override
	public void onWebClientException (Exception e, WebClient<?, ?> webClient) {
		CLog.e("AnnouncesHolder: Exception while retrieving announces", e);
		// Same error handling as a launch that throws in launchSearch.
		setLoadingError();
		notifyLoadingError();
	}
	

}
