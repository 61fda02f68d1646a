/*
 * Callback that receives the parsed defisc list together with the client that fetched it.
 */
package com.valrolio.core.webclients;

import com.talrirex.mobile.web.WebClientListener;
import com.valrolio.core.model.DefiscModel;

import java.util.List;

public interface GetDefiscsWebClientListener extends WebClientListener {

    // ---
    // API
    // ---

    void onRetrievedDefiscs(List<DefiscModel> fiscs, GetDefiscsWebClient webClient);

}
