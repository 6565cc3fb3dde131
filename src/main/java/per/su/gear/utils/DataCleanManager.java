package per.su.gear.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Measures and empties cache folders.
 */
public class DataCleanManager {

	// Total size of the files under the folder, e.g. "0K", "12.50K", "3.20M".
	public static String getCacheSize(File file) throws Exception {
		double size = getFolderSize(file);
		DecimalFormat format = new DecimalFormat("0.##");
		// Units are powers of 1024, and "0.##" drops trailing zeros, e.g. 1536 bytes gives "1.5K".
		double kb = size / 1024;
		if (kb < 1024) {
			return format.format(kb) + "K";
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return format.format(mb) + "M";
		}
		return format.format(mb / 1024) + "G";
	}

	// Deletes everything inside the folder and keeps the folder itself.
	public static void cleanCustomCache(String path) {
		if (path == null) {
			return;
		}
		// A missing path or a plain file lists as null, so nothing is deleted.
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * Children go first because a folder must be empty to delete. Failed deletes are ignored.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}
}
