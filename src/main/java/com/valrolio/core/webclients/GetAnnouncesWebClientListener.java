package com.valrolio.core.webclients;

import com.talrirex.mobile.web.WebClientListener;
import com.valrolio.core.model.announces.AnnounceModel;

import java.util.List;

/**
 * Receives one page of a search's announces: the announces, the offset asked for and the total
 * that the search matches.
 */
public interface GetAnnouncesWebClientListener extends WebClientListener {

    // ---
    // API
    // ---

    void onRetrievedAnnounces(List<AnnounceModel> announces, int offset, int total, GetAnnouncesWebClient webClient);

}
