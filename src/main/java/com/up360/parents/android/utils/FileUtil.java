/*
 * Static helpers on java.io.File that read a UTF-8 text file into one string, create folders and
 * empty files along with their missing parents, delete single files or whole folder trees, unpack
 * zip archives under a base folder, and report a file's size or an audio file's duration.
 * getSaveFilePath and unZipFile both create their folder through createDir, and deleteDir recurses
 * through deleteTree. No state is kept between calls.
 */
package com.up360.parents.android.utils;

import com.up360.parents.android.config.SystemConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtil {

	/**
	 * Returns null when the file does not exist. Lines are joined without separators, because
	 * readLine drops them.
	 */
	public static String readFileLines(String dir, String filename) {
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			File file = new File(dir, filename);
			if (!file.exists()) {
				return null;
			}
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line = "";
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			// The finally block still closes the reader before this value is handed back.
			return builder.toString();
		}
		catch (IOException e) {
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (Throwable ignored) {
				}
				
			}
		}
		// Reached only after an IOException; it returns the lines read before the failure, which
		// may be an empty string.
		return builder.toString();
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static File createDir(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File createSdFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		file.createNewFile();
		return file;
	}

	public static boolean delFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// isFile makes a folder or a missing path return false without deleting anything.
		return file.isFile() && file.delete();
	}

	public static String getSaveFilePath(String dir, String fileName) {
		// The constant and dir are joined exactly as given, with no separator added; the folder is
		// created if it is missing, then the path to fileName inside it is returned.
		return createDir(SystemConstants.APP_SDCARD_PATH + dir).getAbsolutePath() + "/" + fileName;
	}

	/**
	 * Unpacks the zip file at zipPath into the folder outDir; an entry whose path would lead out
	 * of outDir is refused.
	 */
	public static void unZipFile(String zipPath, String outDir) throws IOException {
		File base = createDir(outDir);
		String basePath = base.getCanonicalPath();
		java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buffer = new byte[8192];
			java.util.zip.ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(base, entry.getName());
				String targetPath = target.getCanonicalPath();
				// For base /data/out, the entry "../x" resolves to /data/x, which neither equals
				// the base nor starts with "/data/out/", so it is refused; adding the separator
				// also refuses a sibling such as /data/outer.
				if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
					throw new IOException("Entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				java.io.FileOutputStream out = new java.io.FileOutputStream(target);
				try {
					int n;
					// read returns -1 at the end of the current entry, so this loop copies only
					// that entry.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	/** The file's size in megabytes; 0 for a missing file. */
	public static double getFileSize(File file) {
		// Dividing by 1024.0 keeps the fraction, so 3145728 bytes gives 3.0 and 524288 gives 0.5.
		return file.length() / 1024.0 / 1024.0;
	}

    /** Deletes a folder and everything under it; a missing folder is left as it is. */
    public static void deleteDir(String path) {
        deleteTree(new File(path));
    }

    /**
     * Children go first because File.delete fails on a folder that is not empty; listFiles gives
     * null for a plain or missing file, which ends the recursion.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** The length of a local audio file in milliseconds; 0 when it can't be read. */
    public static int getAudioDuration(String path) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A value that is not a number makes parseInt throw a RuntimeException, which the
            // catch turns into 0.
            return ms == null ? 0 : Integer.parseInt(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
