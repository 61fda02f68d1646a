/*
 * Runs GetDefiscsWebClient against the web-service stub for a program search filtered by a master
 * identifier, and checks the defisc list handed to its listener. The listener's error callback
 * throws an AssertionError. On success, waitFor drains the main looper until the list is stored.
 */
package com.valrolio.core.webclients;

import static com.valrolio.core.CoreTestSupport.universe;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talrirex.mobile.web.WebClient;
import com.valrolio.core.CoreTestSupport;
import com.valrolio.core.model.DefiscModel;
import com.valrolio.core.model.PlatformModel;
import com.valrolio.core.model.criterias.MasterIdCriteriaModel;
import com.valrolio.core.model.searches.SearchModel;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class GetDefiscsWebClientTest
{
	private final Context _context = RuntimeEnvironment.getApplication();
	private WebServiceStub _stub;
	private List<DefiscModel> _defiscs;

	@Before
	public void setUp() throws Exception
	{
		CoreTestSupport.createUniverses();
		_stub = new WebServiceStub(_context.getFilesDir());
	}

	@After
	public void tearDown()
	{
		_stub.stop();
	}

	@Test
	public void retrievesTheDefiscsOfASearch() throws Exception
	{
		// The master identifier goes under DefiscsMasterIdentifierKey, which differs from the
		// AnnouncesMasterIdentifiersKey that announce searches turn into the "master" parameter.
		SearchModel search = new SearchModel(universe("li_program"), Collections.singletonMap(SearchModel.DefiscsMasterIdentifierKey, new MasterIdCriteriaModel("M2")));
		GetDefiscsWebClient client = new GetDefiscsWebClient(new GetDefiscsWebClientListener()
		{
			public void onRetrievedDefiscs(List<DefiscModel> defiscs, GetDefiscsWebClient webClient) {_defiscs = defiscs;}

			public void onWebClientException(Exception exception, WebClient<?, ?> client) {throw new AssertionError(exception);}
		}, _context);

		client.launch(search, new PlatformModel(_stub.getBaseURL(), "site", "fr"));
		CoreTestSupport.waitFor(() -> _defiscs != null);

		// Both defiscs come back in the served order, each with a count of 1; the comparison
		// relies on DefiscModel equality.
		assertEquals(List.of(new DefiscModel("pinel", "Loi Pinel", 1), new DefiscModel("lmnp", "LMNP", 1)), _defiscs);
	}
}
