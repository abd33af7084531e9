/*
 * Each of the five public methods maps a severity to a level from 1 to 5 and passes it to
 * handlerLogger. When enableLogger is true, handlerLogger wraps the throwable and message in a
 * Logger record and pushes it onto the shared LoggerQueue.
 */
package com.lanvatia.cube.util.logger;

public class LoggerHelper {

	/**
	 * While false, every call returns without creating a record or starting the queue's writer
	 * thread.
	 */
	public static boolean enableLogger;

	public static void info(Throwable e, String msg) {
		handlerLogger(1, e, msg);
	}

	public static void debug(Throwable e, String msg) {
		handlerLogger(2, e, msg);
	}

	public static void warn(Throwable e, String msg) {
		handlerLogger(3, e, msg);
	}

	public static void error(Throwable e, String msg) {
		handlerLogger(4, e, msg);
	}

	public static void fatal(Throwable e, String msg) {
		handlerLogger(5, e, msg);
	}

	private static void handlerLogger(int level, Throwable e, String msg) {
		if (enableLogger) {
			Logger logger = new Logger(level);
			logger.setError(e);
			logger.setMsg(msg);
			LoggerQueue.getInstance().offerFirst(logger);
		}
	}

}
