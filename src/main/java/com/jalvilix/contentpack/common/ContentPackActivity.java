/*
 * Installs or removes the content files bundled in this app's assets into the shared storage
 * folders that companion apps read, and shows what the pack holds. onCreate points FileOps at
 * external storage and a TransferCallback, then buildDescription scans the asset sub-folders
 * through hasContentOfType to count content types, pick a pack type and write the intro text. The
 * Install and Uninstall buttons go through checkRequirements, which shows a "required app" dialog
 * when no app accepted for that pack type is installed at requiredVersionCode; otherwise
 * startTransfer runs a TransferTask on a new thread. install and uninstall walk one asset folder
 * per content type, log each entry through logHandler and share the progress field, which all
 * content types together move toward 100. Leaving through finish sets finishing, which makes
 * onDestroy reset FileOps and kill the process.
 */
package com.jalvilix.contentpack.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.jalvilix.common.util.FileOps;
import com.jalvilix.common.util.ProgressController;
import com.jalvilix.common.util.StorageDirs;
import com.jalvilix.common.util.StorageState;

import java.io.File;

/**
 * Most members are package-private, so the listener and task classes in this package that are
 * handed this activity in their constructors can reach them.
 */
public class ContentPackActivity extends Activity {

	// Constants
	final static int TYPE_PATTERN = 0;
	/**
	 * Each TYPE_ value selects one assets sub-folder name and one set of file extensions;
	 * hasContentOfType, isPackFile, install and uninstall each switch on it and throw on any value
	 * they don't list.
	 */
	final static int TYPE_PATTERN_SET = 2;
	final static int TYPE_SOUND_SET = 3;
	final static int TYPE_SYNTH_PRESET = 4;
	final static int TYPE_SAMPLE = 5;
	final static int TYPE_SYNTH_PATTERN = 6;
	final static int TYPE_RHYTHM_PATTERN = 7;

	/**
	 * Pack types are only compared as switch and branch keys; buildDescription picks one and it
	 * decides both the texts shown and which apps checkRequirements accepts.
	 */
	private final static int PACK_TYPE_NONE = -1;
	private final static int PACK_TYPE_STUDIO_ONLY = 3;
	private final static int PACK_TYPE_STUDIO_PLUS_RHYTHM = 0;
	private final static int PACK_TYPE_STUDIO_PLUS_VA = 1;
	private final static int PACK_TYPE_STUDIO_PLUS_RHYTHM_PLUS_VA = 2;
	
	// Global Variables
	ProgressController progressController;
	/**
	 * Stays PACK_TYPE_NONE until buildDescription runs; checkRequirements has no branch for NONE
	 * and so returns false for it.
	 */
	private int packType = PACK_TYPE_NONE;
	/**
	 * Set by buildDescription from the samples folder scan; the local of the same name there
	 * shadows it.
	 */
	private boolean hasSamples = false; 
	/**
	 * Static and filled from resources in onCreate before buildDescription runs, since every text
	 * it builds embeds this value.
	 */
	private static String versionName;
	/**
	 * Minimum version code each required app must have; it is parsed in onCreate before the
	 * buttons that lead to checkRequirements are wired.
	 */
	private static int requiredVersionCode;
	/**
	 * The name of the content-pack package this module belongs to
	 */
	String packageName;
	/**
	 * This handler displays the data transfer output
	 */
	Handler logHandler = new LogHandler(this);
	/**
	 * The current progress value for the progress bar
	 */
	float progress = 0;
	/**
	 * The amount of different content types being part of this pack. Sounds sets etc. are clearly distinct(!) content types,
	 * while e.g. multiple samples are not.
	 */
	int contentTypeCount = 7;
	/**
	 * true, if this is known to be the last activity call
	 */
	boolean finishing = false;
	
	/** Shows whether the given package of given version exists and is installed
	 * 
	 * @param packageName__ the package name
	 * @param versionCode the minimum expected version code
	 * @return true, if the package is installed and it's version code is equal
	 * to or higher than the given value
	 */
    private boolean hasPackage(String packageName__, int versionCode) {
    	PackageInfo packageInfo__;
		try {
			// The flag only adds meta-data to the result; the lookup itself decides whether the
			// package is present.
			packageInfo__ = getPackageManager().getPackageInfo(packageName__, PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException ex) {
			// A package that is not installed is reported as missing, not as an error.
			return false;
		}
    	// Example: required 120 and installed 118 gives false; installed 120 or 125 gives true.
    	return (packageInfo__ != null && packageInfo__.versionCode >= versionCode);
    }

    /** Shows whether EITHER the given plugin OR it's ".ai" add-on is installed
     * 
     * @param packageName__ the package name of the plugin
	 * @param versionCode the minimum expected version code
     * @return true, if the plugin is installed and it's version code is equal
	 * to or higher than the given value, OR if it's "...ai" - add-on is installed
	 * and it's version code is equal to or higher than the given value
     */
    private boolean hasPackageOrAddOn(String packageName__, int versionCode) {
    	// For a name "p" this checks "p" and then "p.ai", both against the same minimum version;
    	// the second lookup is skipped when the first succeeds.
    	return hasPackage(packageName__, versionCode) || hasPackage(packageName__ + ".ai", versionCode);
    }
    
	/** This method builds the "introductional information" about the pack that's
	 * shown when you start the application
	 * 
	 * @return the introduction
	 */
	private String buildDescription() {
    	// Build the content information
        
    	boolean hasSamples = hasContentOfType(TYPE_SAMPLE);
    	// The result is also kept on the instance, as the field is not otherwise set.
    	this.hasSamples = hasSamples; 
    	boolean hasSoundSets = hasContentOfType(TYPE_SOUND_SET);
    	boolean hasPatterns = hasContentOfType(TYPE_PATTERN);
    	boolean hasPatternSets = hasContentOfType(TYPE_PATTERN_SET);
    	boolean hasSynthPresets = hasContentOfType(TYPE_SYNTH_PRESET);
    	boolean hasSynthPatterns = hasContentOfType(TYPE_SYNTH_PATTERN);
    	boolean hasRhythmPatterns = hasContentOfType(TYPE_RHYTHM_PATTERN);

    	// Determine the amount of content-types being part of this pack
    	contentTypeCount = 0;
    	// The count runs from 0 to 7 and later divides the 100 progress points in install and
    	// uninstall; a pack with samples and patterns only counts 2, so each gets 50.
    	if (hasSamples) contentTypeCount++;
    	if (hasSoundSets) contentTypeCount++;
    	if (hasPatterns) contentTypeCount++;
    	if (hasPatternSets) contentTypeCount++;
    	if (hasSynthPresets) contentTypeCount++;
    	if (hasSynthPatterns) contentTypeCount++;
    	if (hasRhythmPatterns) contentTypeCount++;
    	
    	// Evaluate the pack type
    	if ((hasSynthPresets) || (hasSynthPatterns)) {
    		// Synth presets or patterns make the synth app acceptable; rhythm patterns, samples or
    		// sound sets make the rhythm app acceptable; patterns and pattern sets alone leave the
    		// Studio-only type. Example: samples plus synth presets gives
    		// PACK_TYPE_STUDIO_PLUS_RHYTHM_PLUS_VA.
    		if ((hasRhythmPatterns) || (hasSamples) || (hasSoundSets)) {
    			packType = PACK_TYPE_STUDIO_PLUS_RHYTHM_PLUS_VA;
    		}
    		else {
    			packType = PACK_TYPE_STUDIO_PLUS_VA;
    		}
    	}
    	else if ((hasRhythmPatterns) || (hasSamples) || (hasSoundSets)) {
    		packType = PACK_TYPE_STUDIO_PLUS_RHYTHM;
    	}
    	else {
    		packType = PACK_TYPE_STUDIO_ONLY;
    	}
    	
        // Build the short content summary
        StringBuffer stringBuffer = new StringBuffer();
		// Opening sentence naming the apps the pack works with; the four cases cover every value
		// buildDescription can set above.
		switch (packType) {
			case PACK_TYPE_STUDIO_ONLY: stringBuffer.append("This is a Content-Pack Add-On for G-Stomper Studio (full version)."); break;
			case PACK_TYPE_STUDIO_PLUS_RHYTHM: stringBuffer.append("This is a Content-Pack Add-On for G-Stomper Studio (full version) and G-Stomper Rhythm (free)."); break;
			case PACK_TYPE_STUDIO_PLUS_VA: stringBuffer.append("This is a Content-Pack Add-On for G-Stomper Studio (full version) and G-Stomper VA-Beast Synthesizer (full version)."); break;
			case PACK_TYPE_STUDIO_PLUS_RHYTHM_PLUS_VA: stringBuffer.append("This is a Content-Pack Add-On for G-Stomper Studio (full version), G-Stomper Rhythm (free) and G-Stomper VA-Beast Synthesizer (full version)."); break;
		}
        stringBuffer.append(" This pack contains: ");
        // Set once an item is written, so each later item is preceded by ", " and the first one is
        // not.
        boolean previous = false;
        if (hasSamples) {
        	stringBuffer.append("Audio Samples");
        	previous = true;
        }
        if (hasSoundSets) {
        	stringBuffer.append((previous?", ":"") + "G-Stomper Sound Sets");
        	previous = true;
        }
        if (hasPatterns) {
        	stringBuffer.append((previous?", ":"") + "G-Stomper Studio Patterns");
        	previous = true;
        }
        if (hasPatternSets) {
        	stringBuffer.append((previous?", ":"") + "G-Stomper Studio Pattern Sets");
        	previous = true;
        }
        if (hasRhythmPatterns) {
        	stringBuffer.append((previous?", ":"") + "G-Stomper Rhythm Patterns");
        	previous = true;
        }
        if (hasSynthPatterns) {
        	stringBuffer.append((previous?", ":"") + "G-Stomper VA-Beast Patterns");
        	previous = true;
        }
        if (hasSynthPresets) {
        	stringBuffer.append((previous?", ":"") + "VA-Beast Presets");
        }
        // Turns the final ", " of the list into " and ", e.g. "A, B, C" becomes "A, B and C". Only
        // the three-app opening sentence holds a comma, and that type always lists at least two
        // items, so the last comma found is in the list.
        int lastComma = stringBuffer.lastIndexOf(",");
        if (lastComma > 0) {
        	stringBuffer.replace(lastComma, lastComma + 1, " and");
        }
        stringBuffer.append(".");
		// Requirement sentence; versionName is repeated for each accepted app.
		switch (packType) {
			case PACK_TYPE_STUDIO_ONLY: stringBuffer.append(" For using this Add-On Pack, G-Stomper Studio (full version) " + versionName + " or higher must be installed on your device."); break;
			case PACK_TYPE_STUDIO_PLUS_RHYTHM: stringBuffer.append(" To use this Add-On Pack, G-Stomper Studio (full version) " + versionName + " or G-Stomper Rhythm (free) " + versionName + " or higher must be installed on your device."); break;
			case PACK_TYPE_STUDIO_PLUS_VA: stringBuffer.append(" For using this Add-On Pack, G-Stomper VA-Beast Synthesizer (full version) " + versionName + " or G-Stomper Studio (full version) " + versionName + " or higher must be installed on your device."); break;
			case PACK_TYPE_STUDIO_PLUS_RHYTHM_PLUS_VA: stringBuffer.append(" For using this Add-On Pack, G-Stomper Studio (full version) " + versionName + ", G-Stomper Rhythm (free) " + versionName + " or G-Stomper VA-Beast Synthesizer (full version) " + versionName + " or higher must be installed on your device."); break;
		}
        // One usage hint is appended per content kind that is present, in a fixed order.
        if (hasSamples) {
        	stringBuffer.append(" To load a Sample, long click on one of the T[..] buttons on the G-Stomper main screen (in Play/Menu mode) and choose 'Load'/'Factory Sample'.");
        }
        if (hasSoundSets) {
        	stringBuffer.append(" To load a Sound Set, open the 'Main Menu' and choose 'Load'/'Factory Sound Set'.");
        }
        // All three pattern kinds are loaded the same way, so they share a single hint.
        if (hasPatterns || hasSynthPatterns || hasRhythmPatterns) {
        	stringBuffer.append(" To load a Pattern, open the 'Main Menu' and choose 'Load'/'Pattern'.");
        }
        if (hasPatternSets) {
        	stringBuffer.append(" To load a G-Stomper Studio Pattern Set, open the 'Main Menu' and choose 'Load'/'Pattern Set'.");
        }
        if (hasSynthPresets) {
        	stringBuffer.append(" To load a VA-Beast Preset, long click on one of the VT[..] buttons on any VA-Beast related screen and choose 'Load'/'VA Factory Preset'.");
        }
        return stringBuffer.toString();
	}
    
	private void runFinalizersOnExit() {
       	try {
    		// Any exception or a NoSuchMethodError from a runtime without this method is
    		// swallowed, so shutdown in onDestroy goes on to kill the process.
    		System.runFinalizersOnExit(true);				
		} catch (Exception | NoSuchMethodError ex) {
		}	
	}
	
    /**
     * Bring up the "confirm exit" dialog
     */
	void confirmQuit() {
    	Resources resources__ = getResources(); 
    	// Shown at once; the OK and Cancel listeners get this activity to act on the choice.
    	new AlertDialog.Builder(this)
		.setTitle("Quit?")
		.setPositiveButton(resources__.getString(R.string.ok), new QuitOkListener(this))
    	.setNegativeButton(resources__.getString(R.string.cancel), new QuitCancelListener(this))
		.show();
	}	
    
    void showInstallDialog(final String postDialogMessage) {
		Resources resources__ = getResources();
    	// postDialogMessage is handed to both the Yes and No listeners, so either answer can use
    	// it.
    	new AlertDialog.Builder(this)
		.setTitle(resources__.getString(R.string.install_title))
		.setPositiveButton(resources__.getString(R.string.yes), new InstallYesListener(this,resources__,postDialogMessage))
		.setNegativeButton(resources__.getString(R.string.no), new InstallNoListener(this,resources__,postDialogMessage))
		.show();
    }

	void startTransfer(final boolean install__) {
    	// Each transfer starts its progress from zero; the maximum of 100 matches the 100.0F that
    	// install and uninstall split among content types.
    	progress = 0;
    	progressController.setMax(100);
		(new Thread(new TransferTask(this,install__))).start();   					
	}	
	
	/** Shows whether the given content package applies
	 * 
	 * @param contentPackType__ the content package type (a TYPE_xyz constant) which corresponds to
	 * an existing sub-folder in the ".../assets/" folder
	 * @return true, if there is either at least one file, or at least one sub-folder that matches that
	 * content type
	 */
	final boolean hasContentOfType(int contentPackType__) {
		String folderName__;
		// Maps the type to its folder under assets; these names must match the ones in install and
		// uninstall.
		switch (contentPackType__) {
			case TYPE_PATTERN: folderName__ = "patterns"; break;
			case TYPE_PATTERN_SET: folderName__ = "patternsets"; break;
			case TYPE_SOUND_SET: folderName__ = "soundsets"; break;
			case TYPE_SYNTH_PRESET: folderName__ = "synthpresets"; break;
			case TYPE_SAMPLE: folderName__ = "samples"; break;
			case TYPE_SYNTH_PATTERN: folderName__ = "synthpatterns"; break;
			case TYPE_RHYTHM_PATTERN: folderName__ = "rhythmpatterns"; break;
			// An unlisted value such as 1 throws instead of scanning some folder.
			default: throw new RuntimeException("ERROR: Unsupported folder type: "+contentPackType__);
		}
		String folder__ = "assets:" + folderName__;
		// Uses the callback set in onCreate, so this must not run before onCreate has found
		// storage available.
		String[] fileList__ = FileOps.transferCallback.listFiles(folder__);
		for (String fileName : fileList__) {
			// Returns on the first entry that is a matching file or a sub-folder; other entries
			// are ignored, so a folder holding only non-matching files counts as empty.
			if (isPackFile(fileName,contentPackType__) || FileOps.transferCallback.isDirectory(folder__+"/"+fileName)) return true;
		}
		return false;
	}

	/** Shows whether the file matches the specific content type
	 * 
	 * @param fileName__ the file name
	 * @param contentPackType__ the content package type
	 * @return true, if the file matches the specific content type
	 */
	final boolean isPackFile(String fileName__, int contentPackType__) {
		switch (contentPackType__) {
	         // Extensions are compared in lower case, so "Beat.GSP" counts as a pattern.
	         case TYPE_PATTERN: return (fileName__.toLowerCase().endsWith(".gsp"));
	         case TYPE_PATTERN_SET: return (fileName__.toLowerCase().endsWith(".gss"));
	         case TYPE_SOUND_SET: return (fileName__.toLowerCase().endsWith(".gsn"));
	         case TYPE_SYNTH_PRESET: return (fileName__.toLowerCase().endsWith(".gsy"));
	         // Samples are the only type that accepts several extensions, e.g. "kick.AIFF" or
	         // "snare.wav".
	         case TYPE_SAMPLE: return (fileName__.toLowerCase().endsWith(".wav"))
	        		 ||(fileName__.toLowerCase().endsWith(".aif"))
	        		 ||(fileName__.toLowerCase().endsWith(".aiff"))
	        		 ||(fileName__.toLowerCase().endsWith(".snd"));
	         case TYPE_SYNTH_PATTERN: return (fileName__.toLowerCase().endsWith(".vap"));
	         case TYPE_RHYTHM_PATTERN: return (fileName__.toLowerCase().endsWith(".ryp"));
			default: throw new RuntimeException("ERROR: Unsupported folder type: "+contentPackType__);
		}		
	}
	
	/** Creates a dialog which tells you that the external storage is not available
	 * 
	 * @return the dialog
	 */
	Dialog createStorageUnavailableDialog() {
		  Resources resources = this.getResources();
		  // Only builds the dialog; the caller decides when to show it.
		  return new AlertDialog.Builder(this).setIcon(R.drawable.icon)
		  		.setTitle("The external storage is not available!")
		  		.setMessage("G-Stomper Add-On Packs can only be installed, " +
		  				"if the external storage is available and writable for the application. " +
		  				"If your device is connected to a computer with the USB cable, please disconnect it and try again.")
		  		.setPositiveButton(resources.getString(R.string.ok), new StorageUnavailableListener(this))
		  		.create();
	}	
	
	/** Installs all files belonging to the given content type
	 * 
	 * @param contentPackType__ the content package type (a TYPE_xyz constant) which corresponds to
	 * an existing sub-folder in the ".../assets/" folder 
	 */
	final void install(int contentPackType__) {
		String folderName__;
		String destFolder__;
		String folderDest__; // Destination for sub-folders
		String topicName__;
		boolean looseFilesAllowed__; // If false, it's mandatory to place the files into sub-folders
		String userFolder__;
		// Loose files go to destFolder__ and sub-folders to folderDest__; these differ only for
		// sound sets.
		switch (contentPackType__) {
			case TYPE_PATTERN: folderName__ = "patterns"; destFolder__ = StorageDirs.getPatternsDir().getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "G-Stomper Studio Patterns"; looseFilesAllowed__ = true; break;
			case TYPE_PATTERN_SET: folderName__ = "patternsets"; destFolder__ = StorageDirs.getPatternSetsDir().getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "G-Stomper Studio Pattern Sets"; looseFilesAllowed__ = true; break;
			case TYPE_SOUND_SET: folderName__ = "soundsets"; userFolder__ = StorageDirs.getSoundSetsDir().getAbsolutePath();
				// Sound-set sub-folders go into a folder named after this pack's package, while
				// loose sound-set files go straight into the shared sound-set folder.
				File soundSetFolder__ = new File(userFolder__+"/"+packageName); soundSetFolder__.mkdirs();
				destFolder__ = userFolder__; folderDest__ = soundSetFolder__.getAbsolutePath(); topicName__ = "G-Stomper SoundSets";
				looseFilesAllowed__ = true; break; 
			case TYPE_SYNTH_PRESET: folderName__ = "synthpresets"; userFolder__ = StorageDirs.getSynthPresetsDir().getAbsolutePath();
				// Synth presets and samples go entirely under a per-package folder, and they may
				// only come in sub-folders (looseFilesAllowed__ false).
				File synthPresetFolder__ = new File(userFolder__+"/"+packageName); synthPresetFolder__.mkdirs();
		        destFolder__ = synthPresetFolder__.getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "VA-Beast Presets";
		        looseFilesAllowed__ = false; break;
			case TYPE_SAMPLE: folderName__ = "samples";  userFolder__ = StorageDirs.getSamplesDir().getAbsolutePath();
				File sampleFolder__ = new File(userFolder__+"/"+packageName); sampleFolder__.mkdirs();
		        destFolder__ = sampleFolder__.getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "Samples";
		        looseFilesAllowed__ = false; break;
			case TYPE_SYNTH_PATTERN: folderName__ = "synthpatterns"; destFolder__ = StorageDirs.getSynthPatternsDir().getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "G-Stomper VA-Beast Patterns"; looseFilesAllowed__ = true; break;
			case TYPE_RHYTHM_PATTERN: folderName__ = "rhythmpatterns"; destFolder__ = StorageDirs.getRhythmPatternsDir().getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "G-Stomper Rhythm Patterns"; looseFilesAllowed__ = true; break;
			default: throw new RuntimeException("ERROR: Unsupported folder type: "+contentPackType__);
		}
		// A type with nothing to install is skipped with no log output or progress; this also
		// means the listing below has at least one entry, so the per-entry division has a non-zero
		// divisor.
		if (!hasContentOfType(contentPackType__)) return;
		// Used above and below the topic line to frame it in the log.
		String header__ = "------------------------------------\n";
		// Each send uses a fresh Message, since a Message still in the handler queue must not be
		// sent again. LogHandler.LOG marks a log text in obj.
		Message message = new Message();
		String logText__ = header__ + "Installing '"+topicName__+"'...\n";
		message.obj = logText__ + header__;
		message.what = LogHandler.LOG;
		logHandler.sendMessage(message);
		String folder__ = "assets:" + folderName__;
		// Lists the folder a second time to get the entries to copy.
		String[] fileList__ = FileOps.transferCallback.listFiles(folder__);
		// Example: with 4 content types and 5 entries in this folder, the type gets 25 points and
		// each entry 5.
		float increment__ = 100.0F / contentTypeCount;
		float fileIncrement__ = increment__ / fileList__.length; 
		for (String fileName : fileList__) {
			if (isPackFile(fileName,contentPackType__)) {
				// Loose pack files are rejected when looseFilesAllowed__ is false (synth presets
				// and samples), so those assets must sit in sub-folders. The exception is thrown
				// mid-loop, after earlier entries were already copied.
				if (!looseFilesAllowed__) {
					throw new RuntimeException("ERROR: In 'assets/"+folderName__+"' it's mandatory to place the files " +
							"into sub-folders, rather than placing the files " +
							"directly into  'assets/"+folderName__+"'.");
				}
				String fullFileName__ = folder__+"/"+fileName;
				// Loose files keep their asset name directly in the destination folder.
				String destFileName__ = destFolder__ + "/" + fileName; 
				Message message1 = new Message();
				logText__ = fileName + "\n"; 
				message1.obj = logText__;
				message1.what = LogHandler.LOG;
				logHandler.sendMessage(message1);
				// The copy itself is done by the callback; the file name was logged first so it
				// shows before the copy ends.
				FileOps.transferCallback.copyFile(fullFileName__, destFileName__);
			}
			else { // A folder
				if (FileOps.transferCallback.isDirectory(folder__+"/"+fileName)) {
					String fullFolderName__ = folder__+"/"+fileName;
					// Example: a sound-set sub-folder "drums" is copied to the shared sound-set
					// folder plus "/<packageName>/drums".
					String destFolderName__ = folderDest__ + "/" + fileName;
					Message message1 = new Message();
					logText__ = fileName + " (multiple files)\n"; 
					message1.obj = logText__;
					message1.what = LogHandler.LOG;
					logHandler.sendMessage(message1);
					// The whole asset sub-folder is copied as one step and logged once as
					// "(multiple files)".
					FileOps.transferCallback.copyFolder(fullFolderName__, destFolderName__);
				}
			}
			// Progress moves on for every listed entry, including ones that are neither pack files
			// nor folders, so after the last entry this type has added its full share.
			progress += fileIncrement__;
			progressController.setProgress((int) progress);
		}		
		// Ends the type's log block with a blank line.
		Message message2 = new Message();
		logText__ = "\n";
		message2.obj = logText__;
		message2.what = LogHandler.LOG;
		logHandler.sendMessage(message2);
	}
	
	/** Uninstalls all files belonging to the given content type
	 * 
	 * @param contentPackType__ the content package type (a TYPE_xyz constant) which corresponds to
	 * an existing sub-folder in the ".../assets/" folder 
	 */
	final void uninstall(int contentPackType__) {
		String folderName__;
		String destFolder__;
		String folderDest__; // Destination for sub-folders
		String topicName__;
		boolean looseFilesAllowed__; // If false, it's mandatory to place the files into sub-folders
		String userFolder__;
		// Uses the same mapping as install, so uninstall computes the same destination paths that
		// install writes to.
		switch (contentPackType__) {
			case TYPE_PATTERN: folderName__ = "patterns"; destFolder__ = StorageDirs.getPatternsDir().getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "G-Stomper Studio Patterns"; looseFilesAllowed__ = true; break;
			case TYPE_PATTERN_SET: folderName__ = "patternsets"; destFolder__ = StorageDirs.getPatternSetsDir().getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "G-Stomper Studio Pattern Sets"; looseFilesAllowed__ = true; break;
			case TYPE_SOUND_SET: folderName__ = "soundsets"; userFolder__ = StorageDirs.getSoundSetsDir().getAbsolutePath();
				File soundSetFolder__ = new File(userFolder__+"/"+packageName); soundSetFolder__.mkdirs();
				destFolder__ = userFolder__; folderDest__ = soundSetFolder__.getAbsolutePath(); topicName__ = "G-Stomper SoundSets";
				looseFilesAllowed__ = true; break; 
			case TYPE_SYNTH_PRESET: folderName__ = "synthpresets"; userFolder__ = StorageDirs.getSynthPresetsDir().getAbsolutePath();
				File synthPresetFolder__ = new File(userFolder__+"/"+packageName); synthPresetFolder__.mkdirs();
		        destFolder__ = synthPresetFolder__.getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "VA-Beast Presets";
		        looseFilesAllowed__ = false; break;
			case TYPE_SAMPLE: folderName__ = "samples";  userFolder__ = StorageDirs.getSamplesDir().getAbsolutePath();
				File sampleFolder__ = new File(userFolder__+"/"+packageName); sampleFolder__.mkdirs();
		        destFolder__ = sampleFolder__.getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "Samples";
		        looseFilesAllowed__ = false; break;
			case TYPE_SYNTH_PATTERN: folderName__ = "synthpatterns"; destFolder__ = StorageDirs.getSynthPatternsDir().getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "G-Stomper VA-Beast Patterns"; looseFilesAllowed__ = true; break;
			case TYPE_RHYTHM_PATTERN: folderName__ = "rhythmpatterns"; destFolder__ = StorageDirs.getRhythmPatternsDir().getAbsolutePath(); folderDest__ = destFolder__; topicName__ = "G-Stomper Rhythm Patterns"; looseFilesAllowed__ = true; break;
			default: throw new RuntimeException("ERROR: Unsupported folder type: "+contentPackType__);
		}
		// Skips types the pack doesn't ship, which also keeps the division below from using an
		// empty listing.
		if (!hasContentOfType(contentPackType__)) return;
		String header__ = "------------------------------------\n";
		Message message = new Message();
		String logText__ = header__ + "Un-Installing '"+topicName__+"'...\n";
		message.obj = logText__ + header__;
		message.what = LogHandler.LOG;
		logHandler.sendMessage(message);
		String folder__ = "assets:" + folderName__;
		String[] fileList__ = FileOps.transferCallback.listFiles(folder__);
		float increment__ = 100.0F / contentTypeCount;
		float fileIncrement__ = increment__ / fileList__.length; 
		for (String fileName : fileList__) {
			// What to remove is taken from the pack's own asset listing, so only names this pack
			// ships are touched and other files in the shared folders stay.
			if (isPackFile(fileName,contentPackType__)) {
				// Same check as in install, with the same throw on a loose synth preset or sample.
				if (!looseFilesAllowed__) {
					throw new RuntimeException("ERROR: In 'assets/"+folderName__+"' it's mandatory to place the files " +
							"into sub-folders, rather than placing the files " +
							"directly into  'assets/"+folderName__+"'.");
				}
				// Built exactly as install builds the copy target, so the delete hits the
				// installed file.
				String destFileName__ = destFolder__ + "/" + fileName; 
				Message message1 = new Message();
				logText__ = fileName + "\n"; 
				message1.obj = logText__;
				message1.what = LogHandler.LOG;
				logHandler.sendMessage(message1);
				// Delete file
				File destFile = new File(destFileName__);
				// Files already removed, or never installed, are skipped without error.
				if (destFile.exists()) {
					FileOps.transferCallback.delete(destFile.getAbsolutePath(),true);
				}
			}
			else { // A folder
				if (FileOps.transferCallback.isDirectory(folder__+"/"+fileName)) {
					// Same sub-folder target as install, e.g. sound sets under the per-package
					// folder.
					String destFolderName__ = folderDest__ + "/" + fileName;
					Message message1 = new Message();
					logText__ = fileName + " (multiple files)\n"; 
					message1.obj = logText__;
					message1.what = LogHandler.LOG;
					logHandler.sendMessage(message1);
					// Delete folder
					File destFile = new File(destFolderName__);
					// Only existing folders are deleted, so uninstalling twice logs the names
					// again but deletes nothing.
					if (destFile.exists()) {
						FileOps.transferCallback.delete(destFile.getAbsolutePath(),true);
					}
				}
			}
			// Progress steps the same way as in install, so a full uninstall run also reaches the
			// same total.
			progress += fileIncrement__;
			progressController.setProgress((int) progress);
		}		
		Message message2 = new Message();
		logText__ = "\n";
		message2.obj = logText__;
		message2.what = LogHandler.LOG;
		logHandler.sendMessage(message2);
	}

	boolean hasStudio() {
		// Accepts either the app or its ".ai" add-on at requiredVersionCode.
		return hasPackageOrAddOn("com.jalvilix.gstomper", requiredVersionCode);
	}
	
	boolean hasRhythm() {
		// The first package is checked without the add-on suffix; the second one also accepts its
		// ".ai" add-on.
		return (hasPackage("com.jalvilix.rhythm",requiredVersionCode))
			||(hasPackageOrAddOn("com.jalvilix.rhythmpro",requiredVersionCode));
	}
	
	boolean hasVaBeast() {
		// Accepts either the app or its ".ai" add-on at requiredVersionCode.
		return hasPackageOrAddOn("com.jalvilix.vabeast",requiredVersionCode);
	}
	
    boolean checkRequirements() {
		// Returns true when it showed a dialog, meaning the transfer must not start; one accepted
		// app is enough, e.g. for the three-app type any one of hasVaBeast, hasStudio or hasRhythm
		// passes.
		if (packType == PACK_TYPE_STUDIO_PLUS_RHYTHM_PLUS_VA) {
			if ((!hasVaBeast()) && (!hasStudio()) && (!hasRhythm())) {
				createAnyDialog().show();
				return true;
			}
		}
		else if (packType == PACK_TYPE_STUDIO_PLUS_VA) {
			if ((!hasVaBeast()) && (!hasStudio())) {
				createStudioOrVaDialog().show();
				return true;
			}
		}
		else if (packType == PACK_TYPE_STUDIO_PLUS_RHYTHM) {
			if ((!hasStudio()) && (!hasRhythm())) {
				createStudioOrRhythmDialog().show();
				return true;
			}
		}
		else if (packType == PACK_TYPE_STUDIO_ONLY) {
			if (!hasStudio()) {
				createStudioDialog().show();
				return true;
			}
		}
		// Also reached for PACK_TYPE_NONE, so a pack type that was never evaluated does not block
		// the transfer.
		return false;
    }
    
	@Override
	public void finish() {
		// Marks the exit as final before the activity is torn down, so onDestroy can tell it apart
		// from other destroys.
		finishing = true;
		super.finish();
	}	

    void onInstallClicked() {
    	// The transfer is only started when no "required app" dialog was shown; true means
    	// install, false means uninstall.
    	if (!checkRequirements()) {
    		startTransfer(true);
    	}
    }

    void onUninstallClicked() {
    	if (!checkRequirements()) {
    		startTransfer(false);
    	}    	
    }
    
    Dialog createStudioDialog() {
    	Resources resources = getResources(); 
    	// Built, not shown; checkRequirements shows it.
    	return new AlertDialog.Builder(this)
		.setTitle(resources.getString(R.string.app_required_title))
		.setMessage("For using this G-Stomper Add-On Pack, G-Stomper Studio "+versionName+" (full version) is required. " +
				"Do you want to install it now?")
		.setPositiveButton(resources.getString(R.string.ok), new StudioInstallYesListener(this))
    	.setNegativeButton(resources.getString(R.string.cancel), new StudioInstallNoListener(this))
		.create();    	
    }
    
    Dialog createStudioOrRhythmDialog() {
    	Resources resources = getResources(); 
    	// Offers both apps accepted by PACK_TYPE_STUDIO_PLUS_RHYTHM; the Yes listener also gets
    	// the resources.
    	return new AlertDialog.Builder(this)
		.setTitle(resources.getString(R.string.app_required_title))
		.setMessage("For using this G-Stomper Add-On Pack, either G-Stomper Studio "+versionName+" (full version) or " +
				"G-Stomper Rhythm (free) "+versionName+" is required. " +
				"Do you want to install one of them now?")
		.setPositiveButton(resources.getString(R.string.ok), new StudioOrRhythmYesListener(this, resources))
    	.setNegativeButton(resources.getString(R.string.cancel), new StudioOrRhythmNoListener(this))
		.create();    	
    }
    
    Dialog createStudioOrVaDialog() {
    	Resources resources = getResources(); 
    	// Offers both apps accepted by PACK_TYPE_STUDIO_PLUS_VA.
    	return new AlertDialog.Builder(this)
		.setTitle(resources.getString(R.string.app_required_title))
		.setMessage("For using this G-Stomper Add-On Pack, either G-Stomper Studio "+versionName+" (full version) or " +
				"G-Stomper VA-Beast "+versionName+" (full version) is required. " +
				"Do you want to install one of them now?")
		.setPositiveButton(resources.getString(R.string.ok), new StudioOrVaYesListener(this, resources))
    	.setNegativeButton(resources.getString(R.string.cancel), new StudioOrVaNoListener(this))
		.create();  	
    }
    
    Dialog createAnyDialog() {
    	Resources resources = getResources(); 
    	// Offers all three apps accepted by PACK_TYPE_STUDIO_PLUS_RHYTHM_PLUS_VA.
    	return new AlertDialog.Builder(this)
		.setTitle(resources.getString(R.string.app_required_title))
		.setMessage("For using this G-Stomper Add-On Pack, either G-Stomper Studio "+versionName+" (full version), " +
				"G-Stomper Rhythm (free) "+versionName+" or " +
				"G-Stomper VA-Beast "+versionName+" (full version) is required. " +
				"Do you want to install one of them now?")
		.setPositiveButton(resources.getString(R.string.ok), new AnyInstallYesListener(this, resources))
    	.setNegativeButton(resources.getString(R.string.cancel), new AnyInstallNoListener(this))
		.create();     	
    }
    
    void showQuitDialog() {
    	Resources resources__ = getResources(); 
    	// Unlike confirmQuit this dialog has no negative button; dismissing it goes to
    	// ExitCancelListener.
    	new AlertDialog.Builder(this)
		.setTitle(resources__.getString(R.string.exit_title))
		.setPositiveButton(resources__.getString(R.string.ok), new ExitOkListener(this))
    	.setOnCancelListener(new ExitCancelListener(this))
		.show();
    }
    
    /**
     * Does nothing here; as a protected method a subclass may override it.
     */
    protected void onReady() {
    	
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
    	Resources resources = getResources();

		// Clears FileOps state before this run sets it again.
		FileOps.reset();
		
		// Storage dirs
		
		boolean available = StorageState.isAvailable();
		// Every later setup step is guarded by the same flag, so with no storage none of the
		// fields, texts or buttons are set up.
		if (available){
	    	// Initialize the storage file references
			File externalStorageDirectory__ = Environment.getExternalStorageDirectory();
			// FileOps fields are static, so these values stay shared until FileOps.reset clears
			// them.
			FileOps.storageRoot = externalStorageDirectory__;
			FileOps.contentRoot = new File(externalStorageDirectory__.getAbsolutePath() + resources.getString(R.string.content_folder));
			// Must be set before buildDescription, since hasContentOfType lists assets through
			// this callback.
			FileOps.transferCallback = new TransferCallback(this);
	 	}
	 	
			// GUI initialization
			
		if (available){
	    	// Left null when storage is unavailable; onDestroy checks for that before releasing
	    	// it.
	    	progressController = new ProgressController(this);
		} 

			// Global initialization
			
		if (available){
			// The resource must hold a plain integer, or parseInt throws NumberFormatException and
			// onCreate fails.
			requiredVersionCode = Integer.parseInt(resources.getString(R.string.required_version_code));
			versionName = resources.getString(R.string.required_version_name);
	 	}   	

	 	if (available){			
		 	// Get the application label from android:label="..." 
		 	ApplicationInfo appInfo = getApplicationInfo();
		 	CharSequence appName__ = null;
		 	// Without application info no label is looked up and the title keeps its layout text.
		 	if (appInfo != null) {
		 		appName__ = getPackageManager().getApplicationLabel(appInfo);
		 	}
	 		if (appName__ != null) {
				TextView titleText = this.findViewById(R.id.title_text);
				titleText.setText(appName__);
	 		}
	       	TextView mainText = this.findViewById(R.id.main_text);
	       	// Runs after versionName is set, since the text embeds it; it also sets packType and
	       	// contentTypeCount for the checks and transfers that follow.
	       	mainText.setText(buildDescription());
		 	// Names the per-package folders that install and uninstall create.
		 	this.packageName = getPackageName();
	 	}    	
	
		// Link action handlers...
		
	 	if (available){	        	
			// Buttons are wired last, so no click can start a transfer or check before the state
			// above is ready.
			Button btn = this.findViewById(R.id.install_button);
			btn.setOnClickListener(new InstallButtonListener(this));
	        btn = this.findViewById(R.id.uninstall_button);
			btn.setOnClickListener(new UninstallButtonListener(this));
	        btn = this.findViewById(R.id.quit_button);
			btn.setOnClickListener(new QuitButtonListener(this));				
	 	} else {			
			// Sends no text, unlike the LogHandler.LOG messages used for log lines.
			logHandler.sendEmptyMessage(LogHandler.STORAGE_UNAVAILABLE);
	 	}
	}
  	
	@Override
	protected void onDestroy() {
		// FileOps is only cleared on a final exit; a destroy that is not final leaves it as it is.
		if (finishing) FileOps.reset();
		// Null when storage was unavailable in onCreate.
		if (progressController != null) progressController.release();
		super.onDestroy();
		// After a final exit the process is ended outright, after super.onDestroy has run.
		if (finishing) {    
		    runFinalizersOnExit();
		    android.os.Process.killProcess(android.os.Process.myPid());
		}
	}	
	
	/**
	 * Handles keyboard events
	 * 
	 * @param keyCode int: key code
	 * @param event key event object
	 */
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result;
		    // The back key brings up the quit dialog
		    if(keyCode == KeyEvent.KEYCODE_BACK) {
		        // Back asks for confirmation instead of closing at once, and returning true
		        // consumes the key.
		        result = true;
		        confirmQuit();
		    } else {
		    	result = super.onKeyDown(keyCode, event);
		    }
			return result;
		}
}
