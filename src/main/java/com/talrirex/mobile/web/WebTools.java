/*
 * Holds one process-wide HttpClient created lazily on first use, plus helpers that change its
 * shared settings and form-encode JSON parameters. The static synchronized methods lock on the
 * class, so building the client and changing its user agent or proxy never overlap. Any such
 * change applies to every later request made with the shared client.
 */
package com.talrirex.mobile.web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebTools
{
  // MARK: Statics Methods

  public static final synchronized HttpClient getClient()
  {
    // A plain client is created only to borrow its scheme registry and default parameters. The
    // shared client wraps them in a thread-safe connection manager so several threads can issue
    // requests through it.
    if(_client == null)
    {
      // mono thread client to get the manager
      final DefaultHttpClient mtClient = new DefaultHttpClient();
      final ClientConnectionManager manager = mtClient.getConnectionManager();
      _client = new DefaultHttpClient(new ThreadSafeClientConnManager(new BasicHttpParams(), manager.getSchemeRegistry()), mtClient.getParams());
      
      final HttpParams params = _client.getParams();
      // Turns off Expect: 100-continue, then sets the default user agent and 30-second connect and
      // read timeouts.
      HttpProtocolParams.setUseExpectContinue(params, false);
      HttpProtocolParams.setUserAgent(params, _DEFAULT_USERAGENT);
      HttpConnectionParams.setConnectionTimeout(params, _DEFAULT_CONNECTION_TIMEOUT);
      HttpConnectionParams.setSoTimeout(params, _DEFAULT_SOCKET_TIMEOUT);
    }
    
    return _client;
  }
  
  public static final synchronized void setUserAgent(final String pUserAgent)
  {
    final HttpClient client = getClient();
    
    HttpProtocolParams.setUserAgent(client.getParams(), pUserAgent);
  }
  
  public static final synchronized String getUserAgent()
  {
    final HttpClient client = getClient();
    
    return HttpProtocolParams.getUserAgent(client.getParams());
  }
  
  public static final synchronized void setProxy(final String pProxyHost, final int pProxyPort)
  {
    final HttpClient client = getClient();
    HttpHost proxy = new HttpHost(pProxyHost, pProxyPort);
    
    ConnRouteParams.setDefaultProxy(client.getParams(), proxy);
  }
  
  public static final void encodeParameters(final JSONObject parameters, final StringBuilder builder) 
    throws JSONException, UnsupportedEncodingException
  {
    JSONArray keys = parameters.names();
    // names() gives null when there are no parameters
    if(keys == null)
      return;
    int length = keys.length();
    
    // Each pair is form-encoded as UTF-8 and followed by '&', so {"q":"a b"} gives "q=a+b&" with a
    // trailing separator. Values go through String.valueOf, so JSONObject.NULL becomes "null".
    for(int index = 0; index != length; ++index)
    {
      final String name = keys.getString(index);
      final Object value = parameters.get(name);
      
      builder.append(URLEncoder.encode(name, "UTF-8"));
      builder.append("=");
      builder.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
      builder.append("&");
    }
  }

  // MARK: Life Cycle
  
  public WebTools()
  {
  }
  
  // MARK: Internal Attributes

  private static HttpClient _client = null;

  // MARK: Local Constants

  private static final int _DEFAULT_CONNECTION_TIMEOUT = 30 * 1000; // ms
  private static final int _DEFAULT_SOCKET_TIMEOUT = 30 * 1000; // ms
  private static final String _DEFAULT_USERAGENT = "CMM Application";

}
