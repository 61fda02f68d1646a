package com.talrirex.mobile.data.values.defs;

import com.talrirex.mobile.data.values.EnumerationValue;
import com.talrirex.mobile.data.values.Value;
import com.talrirex.mobile.misc.U;

import java.util.HashMap;
import java.util.Map;

/**
 * Definitions of enumerated values: the display text of each value, keyed by its identifier.
 */
public class ValueDefinitionPack
{
	private final Map<String, String> _textByValueMap;

	public ValueDefinitionPack(Map<String, String> textByValueMap)
	{
		_textByValueMap = new HashMap<String, String>(textByValueMap);
	}

	/**
	 * Gives null for a value that is not an enumeration value or that the pack does not define.
	 */
	public String format(Value value)
	{
		EnumerationValue enumerationValue = U.get(value, EnumerationValue.class);
		return (enumerationValue != null) ? _textByValueMap.get(enumerationValue.getValue()) : null;
	}
}
