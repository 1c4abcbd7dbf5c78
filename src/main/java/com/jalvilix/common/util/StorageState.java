/*
 * Reports whether external storage is mounted by comparing the platform's storage state string
 * with MEDIA_MOUNTED.
 */
package com.jalvilix.common.util;

import android.os.Environment;

public class StorageState {

	/** Shows whether the external storage can be read and written
	 * 
	 * @return true, if the external storage is mounted
	 */
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
