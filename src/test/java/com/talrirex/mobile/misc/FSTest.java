/*
 * Tests FS on the app's private storage and its raw resources: a write replaces the file, text
 * with accents and newlines is read back as written, and deleting reports whether a file was
 * there. It also reads the bundled orders resource as UTF-8.
 */
package com.talrirex.mobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valrolio.core.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FSTest
{
	private final Context _context = RuntimeEnvironment.getApplication();

	@Test
	public void writesReadsAndDeletesAPrivateFile() throws Exception
	{
		FS.writeStringIntoPrivateFile("first", "notes.txt", _context);
		// The second write replaces the first rather than appending.
		FS.writeStringIntoPrivateFile("été\nsecond", "notes.txt", _context);

		assertEquals("été\nsecond", FS.readStringFromPrivateFile("notes.txt", _context));
		assertTrue(FS.deletePrivateFile("notes.txt", _context));
		// Deleting a file that is no longer there returns false.
		assertFalse(FS.deletePrivateFile("notes.txt", _context));
	}

	@Test
	public void readsARawResource() throws Exception
	{
		String orders = FS.readStringFromRawResource(R.raw.li_announces_orders, "UTF-8", _context);

		// The resource must parse as a JSON array whose first entry has order "date".
		assertEquals("date", new JSONArray(orders).getJSONObject(0).getString("order"));
	}
}
