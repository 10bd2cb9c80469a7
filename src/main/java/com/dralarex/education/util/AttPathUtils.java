package com.dralarex.education.util;

import android.os.Environment;
import android.os.StatFs;

import com.dralarex.education.MainApp;

import java.io.File;

/** Android file tools
 */
public class AttPathUtils {
	public static final String FILE_DIR = "doctor";
	/**
	 * 1 MiB: the minimum free space required on external storage when no data size is given.
	 */
	private static final long SIZE_1M = 1048576;
	public static final int TYPE_MSG_IMAGE = 0;
	public static final int TYPE_USER_AVATAR = 1;

	/**
	 * Get the image storage directory
	 * @return the directory path, or null if it could not be created
	 */
	public static String getPhotoSavePath() {
		String path = getRootPath(null);
		path += "/photo/";
		File f = new File(path);
		if (!f.exists()) {
			// An existing directory is returned as is; null only when creation fails.
			if (makeDir(f) == false) {
				path = null;
			}
		}
		return path;
	}

	/**
	 * Create the directory together with its missing parents
	 * @param dir directory to create
	 * @return whether the directory itself was created
	 */
	public static boolean makeDir(File dir) {
		// Parents are created first, since mkdir creates only the last path element.
		if (!dir.getParentFile().exists()) {
			makeDir(dir.getParentFile());
		}
		// False when the directory already exists, even though it is usable.
		return dir.mkdir();
	}

	public static String getRootPath(byte[] data) {
		boolean sdcardAvialable = true;
		if (!hasStorageCard()) {
			sdcardAvialable = false;
		} else {
			if (data == null) {
				// External storage is used only when mounted and free space covers 1 MiB or the
				// data length; otherwise the internal files directory.
				if (SIZE_1M > getAvailableStore()) {
					sdcardAvialable = false;
				}
			} else {
				if (data != null && data.length > getAvailableStore()) {
					sdcardAvialable = false;
				}
			}
		}
		return sdcardAvialable ? (getSDCardDir() + "/" + FILE_DIR + "/") : (getInternalDir()
				+ "/" + FILE_DIR + "/");
	}

	/**
	 * Get internal directory
	 * @return InternalDir
	 */
	public static File getInternalDir() {	
		String path =  MainApp.getContext().getFilesDir().getPath();
		return new File(path);		
	}


	/**
	 * Get SDCard directory 
	 * @return SDCardDir
	 */
	public static File getSDCardDir() {
		return new File(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * Check existing storage card 
	 * @return <Boolean>
	 */
	public static boolean hasStorageCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Get SDCard available size
	 * @return available bytes
	 */
	public static long getAvailableStore() {
		String path = Environment.getExternalStorageDirectory().getPath();
		if (path == null) {
			return 0;
		}
		StatFs statFs = new StatFs(path);
		long blocSize = statFs.getBlockSize();
		long blockCount = statFs.getBlockCount();
		long availaBlock = statFs.getAvailableBlocks();
		// The int sizes are widened to long first, e.g. 1000 blocks × 4096 = 4,096,000 bytes,
		// without int overflow.
		return availaBlock * blocSize;
	}

}
