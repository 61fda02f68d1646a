/*
 * Requests defisc entries for a search on a platform and hands the parsed list to a
 * GetDefiscsWebClientListener. launch builds the query from the universe settings, the search and
 * the platform, then starts the request. The JSONWebClient base later calls
 * onFinishedRequestWithJSONObject, which turns the "items" array into DefiscModel objects or fails
 * the request.
 */
package com.valrolio.core.webclients;

import android.content.Context;

import com.talrirex.mobile.misc.J;
import com.talrirex.mobile.web.JSONWebClient;
import com.valrolio.core.model.DefiscModel;
import com.valrolio.core.model.PlatformModel;
import com.valrolio.core.model.WebClientSettings;
import com.valrolio.core.model.searches.SearchModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDefiscsWebClient extends JSONWebClient<GetDefiscsWebClientListener> {

    // ---
    // Constructors
    // ---

    public GetDefiscsWebClient(GetDefiscsWebClientListener listener, Context context) {
        super(listener, 0, true);

        _context = context;
    }


    // ---
    // API
    // ---

    public boolean launch(SearchModel search, PlatformModel platform) throws Exception {
        JSONObject parameters = new JSONObject();

        // Get WebClientSettings from the universe
        WebClientSettings wcs = null;
        if(search.getUniverse() != null) {
            // Without a universe no settings are looked up, so the default endpoint is used and no
            // extra parameters are added.
            wcs = search.getUniverse().getWebClientSettings("GetDefiscs", _context);
        }

        // Determine endPoint name
        String endPointName = (wcs != null ? wcs.getEndPoint(): "get_defiscs");

        // Apply WebClientSettings parameters if applicable
        if(wcs != null) { wcs.applyParameters(parameters); }

        // Apply search parameters
        search.fillParametersJSON(parameters, _context);

        // Written last, so site and lang replace any same-named keys put there by the settings or
        // the search, since JSONObject.put overwrites.
        parameters.put("site", platform.getSite());
        parameters.put("lang", platform.getLang());

        return launchWithRequest(platform.getWebServiceGetRequest(endPointName, parameters));
    }


    // ---
    // JSONWebClient
    // ---

    @Override protected void onFinishedRequestWithJSONObject(JSONObject result) {

        JSONObject searchJSON = result.optJSONObject("search");
        JSONArray itemsJSON = result.optJSONArray("items");

        // Both keys must be present for the response to count as valid. An empty items array still
        // reaches the listener as an empty list.
        if(searchJSON != null && itemsJSON != null) {
            List<DefiscModel> defiscs = new ArrayList<>();

            int i=0, iEnd=itemsJSON.length();
            for( ; i != iEnd; ++i) {
                // Entries that are not JSON objects are skipped without failing the whole
                // response.
                JSONObject defiscJSON = itemsJSON.optJSONObject(i);
                if(defiscJSON != null) {
                    DefiscModel defisc = parseDefiscJSON(defiscJSON);
                    if(defisc != null) {
                        defiscs.add(defisc);
                    }
                }
            }

            _listener.onRetrievedDefiscs(defiscs, this);
        } else {
            failWithException(new IOException("Invalid JSON structure"));
        }

    }


    // ---
    // Helpers
    // ---

    public static DefiscModel parseDefiscJSON(JSONObject json) {
        // org.json optString yields an empty string when the defisc key is missing.
        String identifier =     json.optString("defisc");
        String title =          J.optString(json, "defisc_title");
        int count =             J.optInt(json, "count", 0);

        return new DefiscModel(identifier, title, count);
    }


    // ---
    // Members
    // ---

    private final Context _context;

}
