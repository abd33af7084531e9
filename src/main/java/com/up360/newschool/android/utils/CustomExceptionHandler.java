/*
 * Writes a crash's stack trace to a timestamped file under localPath and to the device log, then
 * passes the crash on to the handler that was in place when this one was built. Either output is
 * skipped when its path or url is null.
 */
package com.up360.newschool.android.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash handler set by the launcher: an uncaught exception is written to a file in the log
 * folder (and to the device log, naming the report address when one is given), then handed on
 * to the handler that was in place before.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler defaultHandler;
	private final Context context;
	private final String localPath;
	private final String url;

	public CustomExceptionHandler(Context context, String localPath, String url) {
		this.context = context;
		this.localPath = localPath;
		this.url = url;
		// Records the default handler at construction time, so this object must be built before it
		// is set as the default; otherwise it would record itself and the crash would be passed
		// back to it.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		// The name only goes down to the second. Two crashes in the same second get the same name,
		// and because FileWriter does not append, the later trace replaces the earlier one.
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		if (localPath != null) {
			writeToFile(trace.toString(), time + ".log");
		}
		if (url != null) {
			Log.e(Constants.LOG_CAT, "crash report for " + url + ":\n" + trace);
		}
		// Passing the crash on lets the platform's usual crash handling still run after the trace
		// has been saved.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void writeToFile(String trace, String filename) {
		try {
			// The result of mkdirs is not checked. If the folder cannot be made, the FileWriter
			// below throws, and the catch turns that into a log line instead of a second crash
			// inside the handler.
			new File(localPath).mkdirs();
			FileWriter writer = new FileWriter(new File(localPath, filename));
			writer.write(trace);
			writer.close();
		} catch (Exception e) {
			Log.e(Constants.LOG_CAT, "could not write crash log", e);
		}
	}
}
