/*
 * Builds the per-type content folder paths by joining FileOps.contentRoot with a fixed folder
 * name; each call returns a new File and creates nothing on disk. With contentRoot null,
 * java.io.File ignores the absent parent, so getPatternsDir() yields the relative path patterns.
 */
package com.jalvilix.common.util;

import java.io.File;

/**
 * The content folders under FileOps.contentRoot, one per content type, each named like its
 * folder in the pack's assets
 */
public class StorageDirs {

	public static File getPatternsDir() { return new File(FileOps.contentRoot, "patterns"); }
	public static File getPatternSetsDir() { return new File(FileOps.contentRoot, "patternsets"); }
	public static File getSoundSetsDir() { return new File(FileOps.contentRoot, "soundsets"); }
	public static File getSynthPresetsDir() { return new File(FileOps.contentRoot, "synthpresets"); }
	public static File getSamplesDir() { return new File(FileOps.contentRoot, "samples"); }
	public static File getSynthPatternsDir() { return new File(FileOps.contentRoot, "synthpatterns"); }
	public static File getRhythmPatternsDir() { return new File(FileOps.contentRoot, "rhythmpatterns"); }
}
