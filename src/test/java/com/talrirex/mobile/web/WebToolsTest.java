/*
 * Checks the shared HTTP client that WebTools hands out: one instance, a default user agent,
 * 30-second connection and socket timeouts and no expect-continue. Also checks how WebTools
 * URL-encodes JSON parameters.
 */
package com.talrirex.mobile.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;
import org.junit.Test;

public class WebToolsTest
{
	@Test
	public void sharedClientIsConfigured()
	{
		HttpParams params = WebTools.getClient().getParams();
		assertSame(WebTools.getClient(), WebTools.getClient());
		assertEquals("CMM Application", WebTools.getUserAgent());
		assertEquals(30000, HttpConnectionParams.getConnectionTimeout(params));
		assertEquals(30000, HttpConnectionParams.getSoTimeout(params));
		assertFalse(HttpProtocolParams.useExpectContinue(params));

		// The user agent belongs to the shared client, so the finally block restores the default
		// even if the assertion fails, keeping other tests unaffected.
		WebTools.setUserAgent("Test Agent");
		try
		{
			assertEquals("Test Agent", HttpProtocolParams.getUserAgent(WebTools.getClient().getParams()));
		}
		finally
		{
			WebTools.setUserAgent("CMM Application");
		}
	}

	@Test
	public void encodesParameters() throws Exception
	{
		StringBuilder builder = new StringBuilder("?");
		// Each pair is form-encoded and followed by "&": the space becomes "+", "&" becomes "%26"
		// and "é" its UTF-8 escapes. The empty object appends nothing, so the trailing "&"
		// remains.
		WebTools.encodeParameters(new JSONObject().put("a", "x y").put("é", "1&2"), builder);
		WebTools.encodeParameters(new JSONObject(), builder);

		assertEquals("?a=x+y&%C3%A9=1%262&", builder.toString());
	}
}
