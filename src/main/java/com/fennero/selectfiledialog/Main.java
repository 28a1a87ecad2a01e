/*
 * Starts the file chooser and reads the chosen file. StartFileChooserActiviy stores the callback
 * and launches ChildActivity, which later calls it with the picked URI. That URI string then feeds
 * GetContentData and GetContentType.
 */
package com.fennero.selectfiledialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Main
{
	public static IFileChooserCallback callback;

	public static void StartFileChooserActiviy(Context context, IFileChooserCallback callback)
	{
		// Only one callback is held, so a second start before a result replaces the first.
		Main.callback = callback;
		Intent intent = new Intent();
		intent.setClass(context, ChildActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// Reads the whole content behind the URI and returns it Base64-encoded.
	public static String GetContentData(Context context, String uri)
	{
		Uri fileUri = Uri.parse(uri);

		try (InputStream iStream = context.getContentResolver().openInputStream(fileUri))
		{
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			 
			int nextByte = 0; 
			// Reads one byte per call until read returns -1 at end of stream, so the whole file is
			// held in memory before encoding.
			while ((nextByte = iStream.read()) > -1)
				byteBuffer.write(nextByte);
			
			byteBuffer.flush(); 

			byte[] byteArray = byteBuffer.toByteArray();

			byteBuffer.close();
			
			// The DEFAULT flag wraps the encoded text with line breaks.
			return Base64.encodeToString(byteArray,Base64.DEFAULT);
		}
		catch (IOException e)
		{
			Log.e("Unity", "onActivityResult exception: "+e.getMessage());
		}
		// This is reached only after a logged IOException, so callers must handle null.
		return null;
	}

	public static String GetContentType(Context context, String uri)
	{
		Uri fileUri = Uri.parse(uri);

		return context.getContentResolver().getType(fileUri);
	}
}
