/*
 * Checks U's string, number, colour and value-formatting helpers against fixed inputs, with each
 * assertion pinning one edge case such as blank or null input, a malformed number or a grey. It
 * runs under Robolectric so the helpers can use Android classes.
 */
package com.talrirex.mobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talrirex.mobile.data.values.EnumerationValue;
import com.talrirex.mobile.data.values.defs.ValueDefinitionPack;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UTest
{
	@Test
	public void formatsStringsAndNumbers()
	{
		assertEquals("a", U.filterString(" a "));
		assertEquals("f", U.filterString("  ", "f"));
		assertEquals("f", U.filterString(null, "f"));
		// formatStrings drops null and blank parts and trims the others before joining, so five
		// inputs give "a, b"; when no part is left, the result is null rather than an empty
		// string.
		assertEquals("a, b", U.formatStrings(", ", "a", " ", null, " b"));
		assertNull(U.formatStrings(", ", " ", null));
		assertEquals("1 234 567", U.formatNumber(1234567));
		assertEquals("Été", U.upFirstChar("été"));
		assertEquals("", U.upFirstChar(""));
		assertEquals(42, U.parseInt("42", 7));
		// The parse does not stop at the first non-digit: a string that is only partly numeric
		// returns the given default.
		assertEquals(7, U.parseInt("4x", 7));
	}

	@Test
	public void givesTheHueOfEachSextantAndFallbackForGreys()
	{
		int[] colors = {0xFFFF8000, 0x80FF00, 0x00FF80, 0x0080FF, 0x8000FF, 0xFF0080};
		for (int i = 0; i < colors.length; i++)
		{
			// Each colour lies in the middle of a different 60-degree sextant, so index i expects
			// 30 + 60 * i degrees (the third colour gives 150). The 0.2 tolerance absorbs
			// rounding.
			assertEquals(30 + 60 * i, U.hueForColor(colors[i], -1), 0.2);
		}
		// Equal red, green and blue have no hue, so the fallback argument is returned unchanged.
		assertEquals(-1, U.hueForColor(0xFF808080, -1), 0);
	}

	@Test
	public void formatsValuesThroughADefinitionPack()
	{
		ValueDefinitionPack pack = new ValueDefinitionPack(Map.of("A", "Class A", "B", " ", "C", "Class C"));

		// "B" maps to a blank label and "Z" to no label, so both are skipped and only the two real
		// labels are joined.
		assertEquals("Class A / Class C", U.formatValues(" / ", pack, new EnumerationValue("A"), new EnumerationValue("B"), new EnumerationValue("Z"), new EnumerationValue("C")));
		assertNull(pack.format(new EnumerationValue("Z")));
		assertNull(U.formatValues(" / ", pack, new EnumerationValue("Z")));
	}
}
