/*
 * Requests a page of the announces matching a search and reports it to a
 * GetAnnouncesWebClientListener. launch merges the universe's settings and the search into the
 * parameters, adds paging, optional order, site and language, keeps the offset, and sends a GET to
 * the chosen end point. onFinishedRequestWithJSONObject checks the structure and passes the parsed
 * announces with the kept offset and the total. The two static helpers are also used by
 * GetAnnounceWebClient.
 */
package com.valrolio.core.webclients;

import android.content.Context;

import com.talrirex.mobile.misc.J;
import com.talrirex.mobile.web.JSONWebClient;
import com.valrolio.core.model.PlatformModel;
import com.valrolio.core.model.WebClientSettings;
import com.valrolio.core.model.announces.AnnounceModel;
import com.valrolio.core.model.searches.SearchModel;
import com.valrolio.core.model.searches.SearchOrderDirectionModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one page of the announces matching a search, in the order asked, and hands them to the
 * listener with the offset asked for and the total, or fails the request.
 */
public class GetAnnouncesWebClient extends JSONWebClient<GetAnnouncesWebClientListener> {

    // ---
    // Constructors
    // ---

    public GetAnnouncesWebClient(GetAnnouncesWebClientListener listener, Context context) {
        super(listener, 0, true);

        _context = context;
    }


    // ---
    // API
    // ---

    public boolean launch(SearchModel search, int offset, int count, SearchOrderDirectionModel orderDirection, PlatformModel platform) throws Exception {
        JSONObject parameters = new JSONObject();
        // Uses the universe's "GetAnnounces" settings when there are any, otherwise the default
        // end point "get_announces".
        String endPointName = applySettingsAndSearch("GetAnnounces", "get_announces", search, parameters, _context);

        parameters.put("offset", offset);
        parameters.put("count", count);
        // Without an order direction neither "order" nor "order_dir" is sent, so the web service
        // chooses the order.
        if(orderDirection != null) {
            parameters.put("order", orderDirection.getOrderIdentifier());
            parameters.put("order_dir", orderDirection.isOrderAscending() ? "asc" : "desc");
        }

        parameters.put("site", platform.getSite());
        parameters.put("lang", platform.getLang());

        // Kept because the response is not read for an offset; the callback reports the offset
        // this request asked for.
        _offset = offset;
        return launchWithRequest(platform.getWebServiceGetRequest(endPointName, parameters));
    }


    // ---
    // JSONWebClient
    // ---

    @Override protected void onFinishedRequestWithJSONObject(JSONObject result) throws Exception {

        JSONObject searchJSON = result.optJSONObject("search");
        Integer total = J.optIntegerObj(result, "total");
        JSONArray itemsJSON = result.optJSONArray("items");

        // All three must be present; a missing or non-integer "total" fails the request even when
        // the items are valid.
        if(searchJSON != null && total != null && itemsJSON != null) {
            _listener.onRetrievedAnnounces(parseAnnouncesJSON(itemsJSON), _offset, total, this);
        } else {
            failWithException(new IOException("Invalid JSON structure"));
        }

    }


    // ---
    // Helpers
    // ---

    /**
     * As GetDefiscsWebClient does: applies the universe's settings for webClientName, then the
     * search's parameters, and returns the end point (defaultEndPoint without settings).
     */
    static String applySettingsAndSearch(String webClientName, String defaultEndPoint, SearchModel search, JSONObject parameters, Context context) throws Exception {
        // Stays null when the search has no universe or the universe has no settings for
        // webClientName.
        WebClientSettings wcs = null;
        if(search.getUniverse() != null) {
            wcs = search.getUniverse().getWebClientSettings(webClientName, context);
        }

        if(wcs != null) { wcs.applyParameters(parameters); }

        // Runs after the settings, so a search parameter with the same key replaces the one from
        // the settings.
        search.fillParametersJSON(parameters, context);

        // With settings for "GetAnnounces" naming end point "x", "x" is returned; with none,
        // defaultEndPoint is.
        return (wcs != null ? wcs.getEndPoint(): defaultEndPoint);
    }

    /**
     * Entries that are not JSON objects are skipped, as in GetDefiscsWebClient.
     */
    public static List<AnnounceModel> parseAnnouncesJSON(JSONArray itemsJSON) throws Exception {
        List<AnnounceModel> announces = new ArrayList<>();

        // A JSON object entry becomes an AnnounceModel; null or non-object entries are skipped, so
        // the list can be shorter than the array.
        for(int i=0, iEnd=itemsJSON.length(); i != iEnd; ++i) {
            JSONObject announceJSON = itemsJSON.optJSONObject(i);
            if(announceJSON != null) {
                announces.add(new AnnounceModel(announceJSON));
            }
        }

        return announces;
    }


    // ---
    // Members
    // ---

    private final Context _context;
    private int _offset;

}
