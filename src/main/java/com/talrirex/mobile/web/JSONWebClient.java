package com.talrirex.mobile.web;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web client whose value is the response body, read as a JSON object.
 */
public abstract class JSONWebClient<Listener extends WebClientListener>
       extends WebClient<JSONObject, Listener>
{
  // MARK: Native Methods

  public JSONWebClient(final Listener listener, final int priority, final boolean reportable)
  {
    super(listener, priority, reportable);
  }

  @Override
  public JSONObject handleResponse(HttpResponse response)
         throws ClientProtocolException, IOException
  {
    // As in FileDownloader, only a 200 response with a body is read.
    if (response.getEntity() == null)
      throw new IOException("No entity.");
    else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
      throw new IOException("Status code: " + response.getStatusLine());

    try
    {
      return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
    }
    catch(final JSONException e)
    {
      throw new IOException("Invalid JSON", e);
    }
  }

  // MARK: Overridables

  protected abstract void onFinishedRequestWithJSONObject(JSONObject result) throws Exception;

  // MARK: WebClient Overrides

  @Override
  protected void onFinishedRequestWithValue(final JSONObject result) throws Exception
  {
    onFinishedRequestWithJSONObject(result);
  }
}
