/*
 * Shapes stack traces for logging: it can drop leading frames that belong to the logging package
 * or a given package, cap the trace length, and render a throwable as text. packagePrefix is
 * LogFacade's package name with its trailing dot, so "a.b.LogFacade" gives "a.b.".
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class StackTraceUtils {

  public static final String packagePrefix;
  static {
    String str = LogFacade.class.getName();
    packagePrefix = str.substring(0, str.lastIndexOf('.')+1);
  }

  public static StackTraceElement[] truncateStackTrace(StackTraceElement[] elements, int traceLength) {
    int len = elements.length;
    // A traceLength of zero or less means no limit; 10 frames with traceLength 3 keep the first 3.
    if (traceLength > 0) {
      len = Math.min(traceLength, len);
    }
    StackTraceElement[] ret = new StackTraceElement[len];
    System.arraycopy(elements, 0, ret, 0, len);
    return ret;
  }

  public static StackTraceElement[] filterStackTrace(StackTraceElement[] elements, String packageName, int traceLength) {
    return truncateStackTrace(trimStackTrace(elements, packageName),traceLength);
  }

  public static StackTraceElement[] trimStackTrace(StackTraceElement[] elements, String packageName) {
    int startIdx = 0;
    // Scanning from the end finds the last matching frame, so only the frames after it remain.
    // With matches at indexes 1 and 2 of 4 frames, only index 3 is kept; with no match, all frames
    // are kept.
    for (int i = elements.length - 1; i >=0; i--) {
      String className = elements[i].getClassName();
      if (className.startsWith(packagePrefix) || (packageName != null && className.startsWith(packageName))) {
        startIdx = i + 1;
        break;
      }
    }
    int len = elements.length - startIdx;
    StackTraceElement[] ret = new StackTraceElement[len];
    System.arraycopy(elements, startIdx, ret, 0, len);
    return ret;
  }

  public static String getStackTraceString(Throwable t) {
    if (t == null) return "";
    Throwable current = t;
    while (current != null) {
      // If any throwable in the cause chain is an UnknownHostException, the whole trace is
      // suppressed and an empty string is returned.
      if (current instanceof UnknownHostException) return "";
      current = current.getCause();
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    t.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }
}
