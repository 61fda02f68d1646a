/*
 * Tests J: deserialize returns the fallback only when nothing can be restored, and the opt helpers
 * trim strings, treat blank or non-string values as absent and treat zero as absent for doubles.
 */
package com.talrirex.mobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.talrirex.mobile.data.values.EnumerationValue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JTest
{
	@Test
	public void deserializeGivesTheFallbackOnlyWhenNothingComesBack() throws Exception
	{
		EnumerationValue fallback = new EnumerationValue("none");

		// The value " A " comes back trimmed as "A", while a restored value is used instead of the
		// fallback.
		assertEquals("A", J.deserialize(J.serialize(new EnumerationValue(" A ")), fallback).getValue());
		// JSON without a class name restores nothing, so the same fallback instance comes back.
		assertSame(fallback, J.deserialize(new JSONObject("{\"value\":\"A\"}"), fallback));
		assertSame(fallback, J.deserialize(null, fallback));
	}

	@Test
	public void optHelpersTrimAndTreatZeroAsAbsent() throws Exception
	{
		JSONObject json = new JSONObject("{\"s\":\"  abc \",\"blank\":\" \",\"n\":5,\"zero\":0}");

		assertEquals("abc", J.optFString(json, "s", "f"));
		// A blank string and a number both give the fallback "f" instead of a string.
		assertEquals("f", J.optFString(json, "blank", "f"));
		assertEquals("f", J.optFString(json, "n", "f"));
		assertEquals(5, J.optDoubleZero(json, "n", -1), 0);
		// A stored 0 counts as absent, so the fallback -1 is returned.
		assertEquals(-1, J.optDoubleZero(json, "zero", -1), 0);
	}
}
