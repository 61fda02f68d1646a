package com.talrirex.mobile.misc;

/**
 * Turns a source into a target, e.g. an item into the text that U.formatStrings joins.
 */
public interface Converter<Source, Target>
{
	Target convert(Source source);
}
