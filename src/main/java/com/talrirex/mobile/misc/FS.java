/*
 * Reads and writes whole streams and files as text: strings are decoded from an InputStream in
 * fixed-size chunks and encoded into an OutputStream through a writer. The file helpers wrap these
 * with buffered streams in UTF-8, and the private-file variants resolve names inside the app's
 * internal files directory through getPrivateFile.
 */
package com.talrirex.mobile.misc;

import android.content.Context;

import com.talrirex.mobile.logs.CLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;

public final class FS
{	
	public static String readStringFromInputSource(InputStream inputSource, String charSetName) throws IOException
	{
		// A 65536-char buffer; larger input is read in several passes.
		final char[] buffer = new char[0x10000];
		final StringBuilder out = new StringBuilder();
		// The reader is never closed here, so closing inputSource stays the caller's job.
		final Reader in = new InputStreamReader(inputSource,charSetName);
		for (;;) 
		{
			// read may return 0 before the end, so only a negative count, meaning end of stream,
			// stops the loop.
			int readCount = in.read(buffer, 0, buffer.length);
			if (readCount >0) 
			{
				out.append(buffer, 0, readCount);
			}
			if (readCount < 0)
			{
				break;
			}
		}

		return out.toString();
	}

	public static void writeStringIntoOutputSource(String string, OutputStream outputSource, String charSetName) throws IOException
	{
		OutputStreamWriter out = new OutputStreamWriter(outputSource,charSetName);
		out.write(string);
		// The writer is flushed but not closed: flushing pushes its encoded bytes into
		// outputSource, and leaving it open keeps that stream usable for the caller.
		out.flush();
	}

	public static File getPrivateFile(String filename, Context context)
	{
		// The file lives in Context.getFilesDir(), the app's private internal storage.
		return new File(context.getFilesDir(),filename);
	}

	public static String readStringFromPrivateFile(String filename, Context context) throws IOException
	{
		return readStringFromFile(getPrivateFile(filename,context));
	}

	public static String readStringFromFile(File file) throws IOException
	{
		BufferedInputStream bufferedIS = null;

		String result = null;

		try
		{
			FileInputStream privateFileIS = new FileInputStream(file);
			bufferedIS = new BufferedInputStream(privateFileIS);
			result = readStringFromInputSource(bufferedIS,"UTF-8");
		}
		finally
		{
			// bufferedIS stays null when opening the file throws, so there is nothing to close and
			// the original exception propagates.
			if (bufferedIS != null)
			{
				try
				{
					bufferedIS.close();
				}
				catch (IOException e)
				{
					// A close failure is only logged, so it cannot replace the result already read
					// or an earlier exception.
					CLog.e("FS: Could not close private file "+file.getName(),e);
				}
			}
		}

		return result;
	}

	public static void writeStringIntoPrivateFile(String string, String filename, Context context) throws IOException
	{
		writeStringIntoFile(string,getPrivateFile(filename,context));
	}

	public static void writeStringIntoFile(String string, File file) throws IOException
	{
		BufferedOutputStream bufferedOS = null;

		try
		{
			// FileOutputStream truncates an existing file, so the file then holds only the new
			// string.
			FileOutputStream privateFileOS = new FileOutputStream(file);
			bufferedOS = new BufferedOutputStream(privateFileOS);
			writeStringIntoOutputSource(string,bufferedOS,"UTF-8");
		}
		finally
		{
			if (bufferedOS != null)
			{
				try
				{
					bufferedOS.close();
				}
				catch (IOException e)
				{
					CLog.e("FS: Could not close file "+file.getName(),e);
				}
			}
		}
	}

	public static String readStringFromRawResource(int resId, String charSetName, Context context) throws IOException
	{
		// try-with-resources closes the raw resource stream even if decoding fails.
		try (InputStream rawIS = context.getResources().openRawResource(resId))
		{
			return readStringFromInputSource(rawIS,charSetName);
		}
	}

	public static boolean deletePrivateFile(String filename, Context context)
	{
		// Returns false when the file did not exist or could not be deleted.
		return getPrivateFile(filename,context).delete();
	}
}
