package com.valrolio.core.model;

import com.talrirex.mobile.misc.J;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One web client's entry of a universe's settings: the end point and the parameters that tell the
 * web service which universe is meant.
 */
public class WebClientSettings {

    // Members variables
    // ---------------------------------------------------------------------------------------------

    private final String _endPoint;
    private final JSONObject _parameters;

    // Json constructors
    // ---------------------------------------------------------------------------------------------

    public WebClientSettings(JSONObject json) {
        _endPoint = J.optFString(json, "endPoint");
        _parameters = J.optJSONObject(json, "parameters", new JSONObject());
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    public String getEndPoint() {return _endPoint;}

    /**
     * A new object each time, so the caller may change it without changing the settings.
     */
    public JSONObject getParameters() throws JSONException {
        JSONObject parameters = new JSONObject();
        applyParameters(parameters);
        return parameters;
    }

    /**
     * Copies every parameter into the request's parameters, replacing same-named ones.
     */
    public void applyParameters(JSONObject parameters) throws JSONException {
        for (Iterator<String> keys = _parameters.keys(); keys.hasNext(); ) {
            String key = keys.next();
            parameters.put(key, _parameters.get(key));
        }
    }
}
