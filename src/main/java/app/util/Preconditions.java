/*
 * Null checks that either throw NullPointerException or log an error, with the message built
 * through String.format.
 */
package app.util;

import java.util.IllegalFormatException;

public final class Preconditions {

  public static void checkNotNull(Object o) {
    checkCondition(o, true, "Object can not be null.", "");
  }

  public static boolean checkCondition(Object obj, boolean exception, String format,
      Object... args) {
    if (obj != null) {
      return true;
    }
    // The message is formatted only when a check fails.
    String message = formatMessage(format, args);
    if (exception) {
      throw new NullPointerException(message);
    } else {
      AdLogger.logError(message);
    }
    return false;
  }

  public static String formatMessage(String format, Object... args) {
    String template = String.valueOf(format);
    try {
      return String.format(template, args);
    } catch (IllegalFormatException exception) {
      AdLogger.logError("GaltaLin preconditions had a format exception: " + exception.getMessage());
      return template;
    }
  }
}
