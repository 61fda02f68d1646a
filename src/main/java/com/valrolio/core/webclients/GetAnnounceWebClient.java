/*
 * Requests one announce's details and reports the outcome to a GetAnnounceWebClientListener.
 * launch builds the parameters from the universe's settings and the search, then adds the options,
 * site and language, and sends a GET to the resulting end point. When the response arrives,
 * onFinishedRequestWithJSONObject checks its structure and parses the items with the helper of
 * GetAnnouncesWebClient. The listener then gets the first announce, hears there is none, or the
 * request fails.
 */
package com.valrolio.core.webclients;

import android.content.Context;
import android.text.TextUtils;

import com.talrirex.mobile.web.JSONWebClient;
import com.valrolio.core.model.PlatformModel;
import com.valrolio.core.model.announces.AnnounceModel;
import com.valrolio.core.model.searches.SearchModel;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the details of the announce that a search names by its "id" criterion. The listener gets
 * the announce, or hears that there is none.
 */
public class GetAnnounceWebClient extends JSONWebClient<GetAnnounceWebClientListener> {

    // ---
    // Constructors
    // ---

    public GetAnnounceWebClient(GetAnnounceWebClientListener listener, Context context) {
        super(listener, 0, true);

        _context = context;
    }


    // ---
    // API
    // ---

    public boolean launch(SearchModel search, EnumSet<GetAnnounceWebClientOption> options, PlatformModel platform) throws Exception {
        JSONObject parameters = new JSONObject();
        // The settings for "GetAnnounce" may replace the default end point "get_announce" and add
        // parameters; the search's parameters go in after them.
        String endPointName = GetAnnouncesWebClient.applySettingsAndSearch("GetAnnounce", "get_announce", search, parameters, _context);

        // The options travel as one parameter, their names joined by commas.
        parameters.put("options", TextUtils.join(",", options));

        parameters.put("site", platform.getSite());
        parameters.put("lang", platform.getLang());

        // The returned value is whatever launchWithRequest returns for this request.
        return launchWithRequest(platform.getWebServiceGetRequest(endPointName, parameters));
    }


    // ---
    // JSONWebClient
    // ---

    @Override protected void onFinishedRequestWithJSONObject(JSONObject result) throws Exception {

        JSONObject searchJSON = result.optJSONObject("search");
        JSONArray itemsJSON = result.optJSONArray("items");

        // The "search" object must be present even though it is not read otherwise; without it or
        // "items" the request fails.
        if(searchJSON != null && itemsJSON != null) {
            List<AnnounceModel> announces = GetAnnouncesWebClient.parseAnnouncesJSON(itemsJSON);
            if(announces.isEmpty()) {
                _listener.onNoAnnounce(this);
            } else {
                // When several announces come back, only the first is passed on.
                _listener.onRetrievedAnnounce(announces.get(0), this);
            }
        } else {
            failWithException(new IOException("Invalid JSON structure"));
        }

    }


    // ---
    // Members
    // ---

    private final Context _context;

}
