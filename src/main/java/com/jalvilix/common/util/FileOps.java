/*
 * Holds process-wide static state for content transfers: two storage roots and the callback that
 * performs file operations, all set by callers and cleared together by reset().
 */
package com.jalvilix.common.util;

import java.io.File;

/**
 * The storage roots and the file operations that the content transfer goes through
 */
public class FileOps {

	/**
	 * The file operations of a transfer. A path either names a file or, with the prefix
	 * "assets:", an asset of the application.
	 */
	public interface TransferCallback {
		String[] listFiles(String path);
		boolean isDirectory(String path);
		void copyFile(String from, String to);
		void copyFolder(String from, String to);
		void delete(String path, boolean recursive);
	}

	/**
	 * Shared through static access by every class; the folder getters in StorageDirs resolve
	 * against contentRoot.
	 */
	public static File storageRoot;
	public static File contentRoot;
	public static TransferCallback transferCallback;

	/**
	 * Clears the storage roots and the transfer callback
	 */
	public static void reset() {
		storageRoot = null;
		contentRoot = null;
		transferCallback = null;
	}
}
