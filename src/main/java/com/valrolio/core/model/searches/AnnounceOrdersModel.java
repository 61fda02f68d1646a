package com.valrolio.core.model.searches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The order directions that a universe offers, as its orders resource lists them.
 */
public class AnnounceOrdersModel
{
    private final List<SearchOrderDirectionModel> _orderDirections;

    public AnnounceOrdersModel(JSONArray json) {
        List<SearchOrderDirectionModel> orderDirections = new ArrayList<SearchOrderDirectionModel>();
        // Entries that are not JSON objects are skipped.
        for (int i = 0, iEnd = json.length(); i != iEnd; ++i) {
            JSONObject orderJSON = json.optJSONObject(i);
            if (orderJSON != null)
                orderDirections.add(new SearchOrderDirectionModel(orderJSON));
        }
        _orderDirections = Collections.unmodifiableList(orderDirections);
    }

    /**
     * The order direction with that identifier and direction, or null when the universe offers none.
     */
    public SearchOrderDirectionModel findOrderDirection(String orderIdentifier, boolean ascending) {
        for (SearchOrderDirectionModel orderDirection : _orderDirections) {
            if (orderDirection.getOrderIdentifier().equals(orderIdentifier) && orderDirection.isOrderAscending() == ascending)
                return orderDirection;
        }
        return null;
    }
}
