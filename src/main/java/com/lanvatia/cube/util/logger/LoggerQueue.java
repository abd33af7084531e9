/*
 * Acts as a process-wide log queue that is also its own consumer. The first getInstance call
 * creates the single instance and starts a thread running run. That thread makes sure the log
 * file's directory exists and then keeps polling records and appending each record's text to the
 * file. Producers insert at the head with offerFirst, and poll also takes from the head, so a
 * backlog is written newest first.
 */
package com.lanvatia.cube.util.logger;

import com.lanvatia.core.SDKControl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingDeque;

public class LoggerQueue extends LinkedBlockingDeque<Logger> implements
		Runnable {

	private static final String TAG = "LoggerQueue";

	private static LoggerQueue instance;

	private static final long serialVersionUID = 1L;

	public static LoggerQueue getInstance() {
		if (instance == null) {
			// The second null check, made under the class lock, keeps two callers that race here
			// from each creating a queue and starting its own writer thread.
			synchronized (LoggerQueue.class) {
				if (instance == null) {
					instance = new LoggerQueue();
					new Thread(instance).start();
				}
			}
		}
		return instance;
	}

	@Override
	public boolean offerFirst(Logger e) {
		synchronized (this) {
			return super.offerFirst(e);
		}
	}

	@Override
	public Logger poll() {
		return super.poll();
	}

	@Override
	public void run() {
		File file = new File(SDKControl.lOG_FILE_PATH);
		if (file != null) {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}
		while (true) {
			Logger logger = poll();
			if (logger != null) {
				try {
					// The file is opened in append mode and closed again for each record, so each
					// record reaches the file before the next one is polled. An exception drops
					// that record silently.
					FileOutputStream fos = new FileOutputStream(file, true);
					fos.write(logger.toString().getBytes());
					fos.flush();
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

}
