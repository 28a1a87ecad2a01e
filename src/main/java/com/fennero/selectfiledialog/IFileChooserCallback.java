/*
 * Receives the content URI string of the document the user picked.
 */
package com.fennero.selectfiledialog;

public interface IFileChooserCallback {
	void onFileSelected(String fileUri);
}
