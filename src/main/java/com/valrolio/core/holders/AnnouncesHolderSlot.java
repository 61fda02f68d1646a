/*
 * Holds one announce with its loading status and fetches that announce's full details through a
 * GetAnnounceWebClient. Whenever the announce changes, _detailsSearch is updated with the announce
 * identifier criterion and universe, so a details launch asks for the current announce. Callbacks
 * set the status to Complete, Vanished or InError and notify the listener. Bundle save and restore
 * of the announce go through the shared persistence.
 */
package com.valrolio.core.holders;

import android.content.Context;
import android.os.Bundle;

import com.talrirex.mobile.holders.AbstractItemsHolderSlot;
import com.talrirex.mobile.logs.CLog;
import com.talrirex.mobile.web.WebClient;
import com.valrolio.core.model.PlatformModel;
import com.valrolio.core.model.announces.AnnounceModel;
import com.valrolio.core.model.criterias.AnnounceIdCriteriaModel;
import com.valrolio.core.model.searches.SearchModel;
import com.valrolio.core.webclients.GetAnnounceWebClient;
import com.valrolio.core.webclients.GetAnnounceWebClientListener;
import com.valrolio.core.webclients.GetAnnounceWebClientOption;

import java.util.EnumSet;

public class AnnouncesHolderSlot extends AbstractItemsHolderSlot implements GetAnnounceWebClientListener {
	
	private final GetAnnounceWebClient _webClient;
	private final AnnouncesHolderPersistence _persistence;
	private final EnumSet<GetAnnounceWebClientOption> _getAnnounceOptions;
	private AnnounceModel _announce;
	/**
	 * One search object per slot, updated in place by _updateDetailsSearch rather than replaced.
	 */
	private final SearchModel _detailsSearch = new SearchModel();
	private final PlatformModel _platform;
	
	public AnnouncesHolderSlot (int index, AbstractItemsHolderSlot.Listener listener, AnnouncesHolderPersistence persistence,
					EnumSet<GetAnnounceWebClientOption> getAnnounceOptions, PlatformModel platform, Context context) {
		super(index, listener);
		
		_persistence = persistence;
		_getAnnounceOptions = getAnnounceOptions;
		_platform = platform;
		_webClient = new GetAnnounceWebClient(this, context);
	}
	
	
	public void setAnnounce (AnnounceModel announce, Status status, boolean notify) {
		_setAnnounceWithStatus(announce, status, notify);
	}
	
	public AnnounceModel getAnnounce () {
		return _announce;
	}

	
	public void launchDetailsRetrieval (PlatformModel platform, boolean notify) {
		try {
			_webClient.launch(_detailsSearch, _getAnnounceOptions, platform);
			// Loading is set only when the launch did not throw; on failure the status stays as it
			// was, but the listener is still notified if asked.
			setStatus(Status.Loading);
		}
		catch (Exception e) {
			CLog.e("AnnouncesHolderSlot: Cannot launch details retrieval.", e);
		}
		if (notify)
			notifyChange();
	}
	
	@Override
	public void onDismissed () {
		super.onDismissed();
		// Cancels any pending request so its callback no longer changes a dismissed slot.
		_webClient.cancel();
	}

	@Override
	public void loadFrom (Bundle bundle) {
		super.loadFrom(bundle);
		
		// Single-element array so the persistence can update the status.
		Status[] status = new Status[] { getStatus() };
		_announce = _persistence.loadAnnounceFromBundle(bundle, status);
		// Takes back the status, which the persistence may have replaced.
		setStatus(status[0]);
		
		// Needs a non-null announce from the persistence, since _updateDetailsSearch reads its
		// identifier and universe.
		_updateDetailsSearch();
	}
	
	
	@Override
	public void saveTo (Bundle bundle) {
		super.saveTo(bundle);
		
		_persistence.saveAnnounceWithBundle(_announce, bundle);
	}

	@Override
	public void onNoAnnounce (GetAnnounceWebClient webClient) {
		// The server returned no announce for this identifier.
		setStatus(Status.Vanished);
		notifyChange();
	}

	@Override
	public void onRetrievedAnnounce (AnnounceModel announce, GetAnnounceWebClient webClient) {
		// The detailed announce replaces the partial one, and the details search is updated from
		// it.
		_setAnnounceWithStatus(announce, Status.Complete, true);
	}

	@Override
	public void onWebClientException (Exception e, WebClient<?, ?> webClient) {
		CLog.e("AnnouncesHolderSlot: Could not retrieve details for announce " + _announce.getIdentifier(), e);
		setStatus(Status.InError);
		notifyChange();
	}
	
	
	private void _setAnnounceWithStatus (AnnounceModel announce, Status status, boolean notify) {
		_announce = announce;
		_updateDetailsSearch();
		
		setStatus(status);
		
		if (notify)
			notifyChange();
	}
	
	
	private void _updateDetailsSearch () {
		// Requires _announce to be set; a null announce throws here.
		_detailsSearch.setCriteria(SearchModel.AnnounceIdentifierKey, new AnnounceIdCriteriaModel(_announce.getIdentifier()));
		_detailsSearch.setUniverse(_announce.getUniverse());
	}


}
