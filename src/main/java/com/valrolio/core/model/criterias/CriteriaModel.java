package com.valrolio.core.model.criterias;

import android.content.Context;

import com.talrirex.mobile.data.serializers.JSONableAndParcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A criterion of a search. It writes itself into a request's parameters under the key that the
 * search gives it, or writes nothing when it does not filter.
 */
public interface CriteriaModel extends JSONableAndParcelable
{
    void writeIntoSearchJSON(String criteriaKey, JSONObject parametersJSON, Context context) throws JSONException;
}
