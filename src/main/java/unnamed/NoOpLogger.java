/*
 * Gives call sites the usual log levels, each taking a tag, a message and optionally a Throwable,
 * so calls compile and run without producing output. No state is kept between calls.
 */
package unnamed;

import android.content.Context;

/**
 * Logging facade whose methods all discard their input. The readResource variants still resolve
 * the string id, so an invalid id throws Resources.NotFoundException.
 */
public class NoOpLogger {

   /**
    * This flag is not read anywhere in this class.
    */
   public static final boolean DEBUG = true;

   /**
    * The five readResource variants are identical. Each needs a non-null Context, because the
    * lookup runs before anything is discarded.
    */
   public static void readResource(String tag, Context ctx, int resourceId) {
      String resource = ctx.getResources().getString(resourceId);
   }

   public static void readResource2(String tag, Context ctx, int resourceId) {
      String resource = ctx.getResources().getString(resourceId);
   }

   public static void readResource3(String tag, Context ctx, int resourceId) {
      String resource = ctx.getResources().getString(resourceId);
   }

   public static void readResource4(String tag, Context ctx, int resourceId) {
      String resource = ctx.getResources().getString(resourceId);
   }

   public static void readResource5(String tag, Context ctx, int resourceId) {
      String resource = ctx.getResources().getString(resourceId);
   }

   /**
    * Both overloads of every level discard the Throwable as well as the message.
    */
   public static void verbose(String tag, String msg) {
   }

   public static void verbose(String tag, String msg, Throwable cause) {
   }

   public static void debug(String tag, String msg) {
   }

   public static void debug(String tag, String msg, Throwable cause) {
   }

   public static void info(String tag, String msg) {
   }

   public static void info(String tag, String msg, Throwable cause) {
   }

   public static void warn(String tag, String msg) {
   }

   public static void warn(String tag, String msg, Throwable cause) {
   }

   public static void error(String tag, String msg) {
   }

   public static void error(String tag, String msg, Throwable cause) {
   }

   public static void logThrowable(String tag, Throwable cause) {
   }

   /**
    * Goes through error, so it discards input the same way and follows any change made to error.
    */
   public static void e(String tag, String msg) {
      error(tag, msg);
   }
}
