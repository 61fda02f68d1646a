/*
 * Small helpers: type-checked casts, trimming of blank strings, joining strings with a separator,
 * null defaults, integer parsing with a fallback, hue from an RGB color, list and array
 * conversion, and number and capitalization formatting. formatStrings and formatValues share
 * filterString, so blank parts never produce doubled separators. The only shared state is a static
 * number format built once at class load.
 */
package com.talrirex.mobile.misc;

import android.annotation.SuppressLint;

import com.talrirex.mobile.data.values.Value;
import com.talrirex.mobile.data.values.defs.ValueDefinitionPack;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Arrays;
import java.util.List;

public final class U 
{
	/* METHODS */

	public static <ObjectType> ObjectType get(Object object, Class<ObjectType> clazz, ObjectType fallback)
	{
		// isInstance is false for null, so a null object gives the fallback; for example, get(5,
		// String.class, "x") returns "x".
		return clazz.isInstance(object) ? clazz.cast(object) : fallback;
	}

	public static <ObjectType> ObjectType get(Object object, Class<ObjectType> clazz)
	{
		return get(object,clazz,null);
	}	

	public static String filterString(String input)
	{
		String result;

		if (input == null)
		{
			result = null;
		}
		else
		{
			// Trims whitespace and maps an empty result to null, so "  " gives null and " a "
			// gives "a".
			result = input.trim();
			if (result.length() == 0)
			{
				result = null;
			}
		}

		return result;
	}
	
	public static String filterString(String input, String fallback)
	{
		String result = filterString(input);
		return (result != null) ? result : fallback;
	}
	
	public static final Converter<String,String> stringConverter = new Converter<String,String>()
	{
		@Override
		public String convert(String source)
		{
			return source;
		}
		
	};
	
	public static String formatStrings(String separator, String... strings)
	{
		return formatStrings(separator,stringConverter,strings);
	}

	public static <Source> String formatStrings(String separator, Converter<Source,String> converter, Source... convertibleStrings)
	{
		StringBuilder separatedStrings = new StringBuilder();

		for (Source convertibleString : convertibleStrings)
		{
			// Each converted part is trimmed, and null or blank parts are dropped, so with ", "
			// the parts " a ", null, "", "b" give "a, b".
			String string = filterString(converter.convert(convertibleString));
			if (string != null)
			{
				if (separatedStrings.length() > 0) 
				{
					separatedStrings.append(separator);
				}
				separatedStrings.append(string);
			}
		}

		// Returns null rather than an empty string when no part is kept.
		return (separatedStrings.length() > 0) ? separatedStrings.toString() : null;
	}
	
	public static String formatValues(String separator, ValueDefinitionPack valueDefPack, Value... values)
	{
		String[] strings = new String[values.length];
		for(int i=0,iEnd=values.length; i!=iEnd; ++i)
		{
			// valueDefPack decides the text of each value; the results are then joined like plain
			// strings.
			strings[i] = valueDefPack.format(values[i]);
		}
		return formatStrings(separator,strings);
	}

	public static <Type> Type defaultValue(Type value, Type defaultValue)
	{
		return (value == null) ? defaultValue : value;
	}

	public static int parseInt(String input, int fallback)
	{
		int result;

		try
		{
			// A null input also throws NumberFormatException, so it too returns fallback.
			result = Integer.parseInt(input);
		}
		catch (NumberFormatException e)
		{
			result = fallback;
		}

		return result;
	}
	
	public static float hueForColor(int color, float fallback) 
	{
		float result;
		
	    float h=0; 
	    
	    // Channels are taken from the low 24 bits, ignoring alpha, and then scaled to 0..1.
	    float r=(color&0xFF0000)>>16; 
	    float g=(color&0x00FF00)>>8; 
	    float b=(color&0x0000FF);

	    r=r/255; 
	    g=g/255; 
	    b=b/255; 
	    
	    // Grey, black and white have no hue, so the fallback is returned.
	    if((r==g)&&(g==b))
	    {
	    	result = fallback;
	    }
	    else
	    {
	    	// Each branch covers one 60-degree sector of the hue circle, chosen by channel order;
	    	// for example, 0xFF8000 gives r=1, g≈0.502 and b=0, takes this branch, and gives
	    	// h≈30.1.
	    	if((r>=g)&&(g>=b))
	    	{
	    		h=((g-b)*60)/(r-b); 
	    	}
	    	else if((g>r)&&(r>=b))
	    	{
	    		h=60*(2-((r-b)/(g-b))); 
	    	}
	    	else if((g>=b)&&(b>r))
	    	{
	    		h=60*(2+((b-r)/(g-r))); 
	    	}
	    	else if((b>g)&&(g>r))
	    	{
	    		h=60*(4-((g-r)/(b-r))); 
	    	}
	    	else if((b>r)&&(r>=g))
	    	{
	    		h=60*(4+((r-g)/(b-g))); 
	    	}
	    	else if((r>=b)&&(b>g))
	    	{
	    		h=60*(6-((b-g)/(r-g))); 
	    	}
	    	result = h;
	    }
	    
	    return result;
	} 
	
	public static <E> E[] toArray(List<E> input, Class<E> clazz)
	{
		@SuppressWarnings("unchecked")
		E[] result = (E[]) Array.newInstance(clazz, (input == null) ? 0 : input.size());
		if (input != null)
		{
			result = input.toArray(result);
		}
		return result;
	}

	public static <E> List<E> toList(E[] input)
	{
		// Arrays.asList returns a fixed-size view backed by input, so writes go through to the
		// array, and add or remove throw.
		return Arrays.asList(input);
	}
	
	private static final Format numberFormat;
	static 
	{
	    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    // With the "#,###" pattern, thousands are grouped with a space: 1234567 gives "1 234 567".
	    symbols.setGroupingSeparator(' ');
	    numberFormat = new DecimalFormat("#,###",symbols);
	}
	public static final String formatNumber(int value)
	{
	    return numberFormat.format(value);
	}

	@SuppressLint("DefaultLocale")
	public static String upFirstChar(String input)
	{
		String result;
		
		// input must not be null; an empty string is returned as is. toUpperCase uses the default
		// locale, so "abc" gives "Abc".
		if (input.length()>=1)
		{
			result = input.substring(0,1).toUpperCase() + input.substring(1);
		}
		else
		{
			result = input;
		}
		return result;
	}
}
