package unnamed;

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
		return builder.toString();
	}
	
}
