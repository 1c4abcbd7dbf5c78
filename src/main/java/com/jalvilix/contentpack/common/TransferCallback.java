/*
 * Implements FileOps.TransferCallback over the activity's AssetManager and java.io.File. Asset
 * folders are listed and walked recursively to copy their files onto disk, and delete walks
 * on-disk folders depth first. Checked IOExceptions are rethrown unchecked, so callers need no try
 * blocks.
 */
package com.jalvilix.contentpack.common;

import android.app.Activity;
import android.content.res.AssetManager;

import com.jalvilix.common.util.FileOps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The file operations of this activity's transfers. The sources are "assets:" paths in the
 * pack's assets, the destinations are files. An I/O failure is thrown as a RuntimeException.
 */
public class TransferCallback implements FileOps.TransferCallback {

	private static final String ASSETS = "assets:";

	private final AssetManager assets;

	public TransferCallback(Activity activity) {
		assets = activity.getAssets();
	}

	/** The asset name of an "assets:" path */
	private static String assetName(String path) {
		// Precondition: the path starts with the prefix, since only its length is removed;
		// "assets:patterns" becomes "patterns".
		return path.substring(ASSETS.length());
	}

	/**
	 * The names directly in an assets folder. Robolectric lists the files of sub-folders by their
	 * relative paths, so only the first part of each name counts.
	 */
	public String[] listFiles(String path) {
		Set<String> names = new LinkedHashSet<String>();
		try {
			for (String name : assets.list(assetName(path))) {
				// The set keeps first-seen order and drops repeats, so "Drums/a.wav" and
				// "Drums/b.wav" collapse into one "Drums" entry.
				names.add(name.split("/")[0]);
			}
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		return names.toArray(new String[0]);
	}

	/** An assets folder is one that has entries */
	public boolean isDirectory(String path) {
		return listFiles(path).length > 0;
	}

	public void copyFile(String from, String to) {
		File file = new File(to);
		// Creates missing parent folders so nested destinations such as samples/<pack>/Drums can
		// be written.
		file.getParentFile().mkdirs();
		try (InputStream in = assets.open(assetName(from)); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int count;
			// Copies in 8192-byte chunks until read returns -1; try-with-resources closes both
			// streams even when a write fails.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	public void copyFolder(String from, String to) {
		for (String name : listFiles(from)) {
			if (isDirectory(from + "/" + name)) {
				copyFolder(from + "/" + name, to + "/" + name);
			} else {
				copyFile(from + "/" + name, to + "/" + name);
			}
		}
	}

	public void delete(String path, boolean recursive) {
		File file = new File(path);
		// Children go first because File.delete fails on a non-empty folder; with recursive false,
		// a non-empty folder therefore throws.
		File[] children = recursive ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				delete(child.getPath(), true);
			}
		}
		if (!file.delete()) {
			throw new RuntimeException("Cannot delete " + path);
		}
	}
}
