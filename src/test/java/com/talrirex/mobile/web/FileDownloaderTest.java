/*
 * Runs FileDownloader against a local web-service stub that serves the app's files directory, and
 * checks both outcomes reported to its listener. On success the file is copied to a
 * cache-directory target along with its content type; a 404 is reported as an exception. The
 * listener stores each callback's arguments in fields, and waitFor drains the main looper until
 * one is set, since the download completes asynchronously.
 */
package com.talrirex.mobile.web;

import static com.valrolio.core.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.apache.http.client.methods.HttpGet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest
{
	private final Context _context = RuntimeEnvironment.getApplication();
	private WebServiceStub _stub;
	private File _file;
	private String _type;
	private Exception _error;
	private final File _target = new File(_context.getCacheDir(), "copy.txt");
	private final FileDownloader _downloader = new FileDownloader(new FileDownloaderListener()
	{
		public void onDownloadedFile(File toFile, String contentType, FileDownloader client) {_file = toFile; _type = contentType;}

		public void onWebClientException(Exception exception, WebClient<?, ?> client) {_error = exception;}
	}, 0, false);

	@Before
	public void setUp() throws Exception
	{
		// The stub serves this directory, so any file written there can then be fetched by name
		// under the stub's base URL.
		_stub = new WebServiceStub(_context.getFilesDir());
	}

	@After
	public void tearDown()
	{
		// Each test gets a new stub, so the old one is stopped after every test.
		_stub.stop();
	}

	@Test
	public void downloadsAServedFileWithItsContentType() throws Exception
	{
		// writeString and readString both use UTF-8, so the copied target must match the served
		// text exactly.
		Files.writeString(new File(_context.getFilesDir(), "plan.txt").toPath(), "floor plan");

		_downloader.launchToDownloadToFile(_target, new HttpGet(_stub.getBaseURL() + "plan.txt"));
		waitFor(() -> _file != null);

		assertEquals(_target, _file);
		assertEquals("text/plain", _type);
		assertEquals("floor plan", Files.readString(_target.toPath()));
	}

	@Test
	public void aMissingFileFailsWithoutWritingTheTarget() throws Exception
	{
		_downloader.launchToDownloadToFile(_target, new HttpGet(_stub.getBaseURL() + "missing.txt"));
		waitFor(() -> _error != null);

		// The error message must carry the HTTP status. No target file may be left behind, and the
		// success callback must not have fired.
		assertTrue(_error.getMessage().contains("404"));
		assertFalse(_target.exists());
		assertEquals(null, _file);
	}
}
