package com.valrolio.core.webclients;

import com.talrirex.mobile.web.WebClientListener;
import com.valrolio.core.model.announces.AnnounceModel;

/**
 * Receives one announce's details, or hears that the web service no longer has it.
 */
public interface GetAnnounceWebClientListener extends WebClientListener {

    // ---
    // API
    // ---

    void onRetrievedAnnounce(AnnounceModel announce, GetAnnounceWebClient webClient);

    void onNoAnnounce(GetAnnounceWebClient webClient);

}
