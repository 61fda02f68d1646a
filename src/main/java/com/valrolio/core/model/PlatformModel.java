package com.valrolio.core.model;

import com.talrirex.mobile.web.WebTools;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's web service: its base URL, under which each end point lies, and the site and
 * language that every request names. The app passes all three in.
 */
public class PlatformModel {

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final String _webServiceBaseURL;
    private final String _site;
    private final String _lang;

    // Public constructors
    // ---------------------------------------------------------------------------------------------

    public PlatformModel(String webServiceBaseURL, String site, String lang) {
        _webServiceBaseURL = webServiceBaseURL;
        _site = site;
        _lang = lang;
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    public String getSite() {return _site;}

    public String getLang() {return _lang;}

    /**
     * The end point's URL, without query, e.g. "http://host/ws/" and "energy" give
     * "http://host/ws/energy".
     */
    public String getWebServiceBaseURI(String endPoint) {
        return _webServiceBaseURL + endPoint;
    }

    public HttpGet getWebServiceGetRequest(String endPoint, JSONObject parameters) throws JSONException, UnsupportedEncodingException {
        StringBuilder urlStringBuilder = new StringBuilder(getWebServiceBaseURI(endPoint));
        urlStringBuilder.append("?");
        WebTools.encodeParameters(parameters, urlStringBuilder);
        return new HttpGet(urlStringBuilder.toString());
    }
}
