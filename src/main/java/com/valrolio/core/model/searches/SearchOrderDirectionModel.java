package com.valrolio.core.model.searches;

import com.talrirex.mobile.misc.J;

import org.json.JSONObject;

/**
 * One order that a universe offers for its announces: what they are sorted by, and which way.
 */
public class SearchOrderDirectionModel
{
    private final String _orderIdentifier;
    private final boolean _orderAscending;

    public SearchOrderDirectionModel(JSONObject json) {
        _orderIdentifier = J.optFString(json, "order");
        _orderAscending = J.optBoolean(json, "ascending", true);
    }

    public String getOrderIdentifier() {
        return _orderIdentifier;
    }

    public boolean isOrderAscending() {
        return _orderAscending;
    }

    public String toString() {
        return String.format("[SearchOrderDirectionModel: %s %s]", _orderIdentifier, _orderAscending ? "asc" : "desc");
    }
}
