/*
 * Opens the system document picker for image types and, when the user confirms a choice, passes
 * its content URI string to the callback stored statically in Main. The activity finishes after
 * any result, including a cancel.
 */
package com.fennero.selectfiledialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ChildActivity extends Activity
{
	private static int REQ_SELECT_FILE=5535875;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		startActivityForResult(intent, REQ_SELECT_FILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		if(resultCode == RESULT_OK && requestCode==REQ_SELECT_FILE)
			Main.callback.onFileSelected(data.getData().toString());
		finish();
	}
}
