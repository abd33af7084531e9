/*
 * Wraps a native MP3 encoder loaded from a shared library. The Java side reads a raw 16-bit
 * little-endian PCM file into memory, rewrites its samples big-endian into a temporary file, and
 * passes that file's path to the native encodeFile. convertAndEncode runs both steps under a
 * class-wide lock and deletes the temporary file afterwards.
 */
package com.mp3.up360;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class LAMEUtils {
	/**
	 * performs actual encoding
	 */

	public native static int encodeFile(String source, String output);

	/**
	 * initializes lame
	 */

	public native static void initEncoder(int numChannels, int sampleRate,

	int bitRate, int mode, int quality);

	public native static void destroyEncoder();

	static {
		System.loadLibrary("cqmp3lame");
	}

	public static String convertPcmToBigEndian(String source) throws IOException {

		File file = new File(source);

		InputStream input = null;

		input = new FileInputStream(file);

		int bytesPerSecond;

		// The buffer is sized from available(), which is taken here as the whole file's length.
		bytesPerSecond = input.available();

		byte[] tempBytes = new byte[bytesPerSecond];

		int bytesRead = bytesPerSecond;

		// read the whole file, appending each chunk after the previous one
		while (bytesRead > 0) {

			long sval = input.read(tempBytes, bytesPerSecond - bytesRead, bytesRead);

			if (sval == -1)
				break;

			bytesRead -= sval;

		}

		input.close();

		// An odd trailing byte is dropped: a 1001-byte file gives 500 samples.
		int length = bytesPerSecond / 2;

		ByteBuffer byteBuffer = ByteBuffer.wrap(tempBytes, 0, bytesPerSecond);

		// The order must be set before asShortBuffer, because the view takes the buffer's current
		// byte order.
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

		ShortBuffer sbuf = byteBuffer.asShortBuffer();

		short[] shortArray = new short[length];

		sbuf.get(shortArray, 0, shortArray.length);

		File encodeFile = File.createTempFile("pcm", null);

		String resultPath = encodeFile.getPath();

		try {
		FileOutputStream fos = new FileOutputStream(encodeFile);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		DataOutputStream dos = new DataOutputStream(bos);
		for (int i = 0; i < length; i++) {
			// writeShort always writes the high byte first, so a sample stored as 34 12 is written
			// as 12 34.
			dos.writeShort(shortArray[i]);
		}
		dos.close();
		} catch (IOException e) {
			// Removes the partly written file before rethrowing.
			encodeFile.delete();
			throw e;
		}
		 String sss = "bigtolittle: ="+length+"========="+resultPath;
		return resultPath;
	}

	/**
	 * 提供一个统一对外的 方法，内部完成 pcm 到 big endian转换，并完成 encodefile 操作
	 */
	public static int convertAndEncode(String source, String output) {
		// Only one caller of this method at a time can convert and run the native encoder.
		synchronized (LAMEUtils.class) {
			String path = null;
			// Stays -1 if the conversion throws.
			int ret = -1;
			try {
				path = convertPcmToBigEndian(source);
				String dd = source + "------p-------" + path;
				ret = encodeFile(path, output);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The path is null when conversion failed, so nothing was created to delete.
				if (path != null) {
					new File(path).delete();
				}
			}

			return ret;
		}
	}

}
