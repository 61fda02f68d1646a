/*
 * Robolectric tests for the defisc form URL that GetFormWebClientHelper builds, and for how it
 * spots the form generation URL.
 */
package com.valrolio.core.webclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrolio.core.model.PlatformModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetFormWebClientHelperTest
{
	private final PlatformModel _platform = new PlatformModel("http://ws.test/", "site", "fr");

	@Test
	public void buildsTheThemedDefiscFormURL() throws Exception
	{
		JSONObject theme = new JSONObject();
		// The alpha byte 0x80 is dropped, so the page colour goes out as #ff8800.
		GetFormWebClientHelper.setPageStyle(theme, 0x80FF8800);
		// The four colours become lowercase six-digit hex joined by commas: 0x0000000A gives
		// #00000a, and "#" and "," are URL-encoded as %23 and %2C.
		GetFormWebClientHelper.setFieldStyle(theme, 0xFFFFFFFF, 0xFF000000, 0x0000000A, 0xFF123456);
		// The expected URL has no "other" parameter, so an unknown theme key is not sent.
		theme.put("other", "x");

		String url = GetFormWebClientHelper.getURLForDefiscForm("myapp", new JSONObject("{\"zone\":\"B1\"}"), theme, _platform);

		assertEquals("http://ws.test/form?t_p=%23ff8800&t_f=%23ffffff%2C%23000000%2C%2300000a%2C%23123456"
			+ "&out=html&form=defisc&nativeScheme=myapp&responses=%7B%22zone%22%3A%22B1%22%7D&", url);
	}

	@Test
	public void leavesOutAnEmptyNativeSchemeAndNoResponses()
	{
		// An empty scheme, null responses and an empty theme each leave their parameters out.
		assertEquals("http://ws.test/form?out=html&form=defisc&", GetFormWebClientHelper.getURLForDefiscForm("", null, new JSONObject(), _platform));
	}

	@Test
	public void recognisesTheFormGenerationURL()
	{
		// Only the generate_form.php path counts as the generation URL.
		assertTrue(GetFormWebClientHelper.isGenerateURL("http://ws.test/generate_form.php?id=3"));
		assertFalse(GetFormWebClientHelper.isGenerateURL("http://ws.test/form?out=html"));
	}
}
