package app.util;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * This is a common class for the app
 * for logging purpose
 */
public class AdLogger {

    /**
     * A public entry point to which all {@link LogRecord}s are finally published to.
     */
    public static final java.util.logging.Logger logger;
    /**
     * A handle which publishes all log records to the Logcat console.
     */
    public static final LogcatHandler handler;

    static {
        // All logging goes through this named logger.
        logger = java.util.logging.Logger.getLogger("com.zenmerel.galtalin");
        // Prevents records from also reaching the root logger's handlers, which would print each
        // line twice.
        logger.setUseParentHandlers(false);
        // The logger accepts everything; filtering happens in the handler.
        logger.setLevel(java.util.logging.Level.ALL);

        handler = new LogcatHandler();
        // FINE and above reach Logcat. FINER and FINEST are dropped by isLoggable.
        handler.setLevel(java.util.logging.Level.FINE);
        LogManager.getLogManager().addLogger(logger);
        // This runs once, at class load.
        AdLogger.attachHandler(logger, handler);
    }

    /**
     * Logs a message at the {@link java.util.logging.Level#CONFIG} level.
     *
     * @param message the message to be logged
     */
    public static void logConfig(String message) {
        logConfig(message, null);
    }

    /**
     * Logs a message at the {@link java.util.logging.Level#INFO} level.
     *
     * @param message the message to be logged
     */
    public static void logInfo(String message) {
        logInfo(message, null);
    }

    /**
     * Logs a message at the {@link java.util.logging.Level#WARNING} level.
     *
     * @param message the message to be logged
     */
    public static void logWarning(String message) {
        logWarning(message, null);
    }

    /**
     * Logs a message at the {@link java.util.logging.Level#SEVERE} level.
     *
     * @param message the message to be logged
     */
    public static void logError(String message) {
        logError(message, null);
    }

    /**
     * Logs a message at the {@link java.util.logging.Level#CONFIG} level.
     *
     * @param message   the message to be logged
     * @param throwable the throwable to be logged
     */
    public static void logConfig(String message, Throwable throwable) {
        AdLogger.logger.log(java.util.logging.Level.CONFIG, message, throwable);
    }

    /**
     * Logs a message at the {@link java.util.logging.Level#INFO} level.
     *
     * @param message   the message to be logged
     * @param throwable the throwable to be logged
     */
    public static void logInfo(String message, Throwable throwable) {
        AdLogger.logger.log(java.util.logging.Level.INFO, message, throwable);
    }

    /**
     * Logs a message at the {@link java.util.logging.Level#WARNING} level.
     *
     * @param message   the message to be logged
     * @param throwable the throwable to be logged
     */
    public static void logWarning(String message, Throwable throwable) {
        AdLogger.logger.log(java.util.logging.Level.WARNING, message, throwable);
    }

    /**
     * Logs a message at the {@link java.util.logging.Level#SEVERE} level.
     *
     * @param message   the message to be logged
     * @param throwable the throwable to be logged
     */
    public static void logError(String message, Throwable throwable) {
        AdLogger.logger.log(java.util.logging.Level.SEVERE, message, throwable);
    }

    /**
     * Attaches the specified {@link Handler} to the {@link java.util.logging.Logger},
     * if it is not already attached.
     *
     * @param logger  the logger to which the handler must be attached to
     * @param handler the handler that must be attached
     */
    public static void attachHandler(final @NonNull java.util.logging.Logger logger,
                                      final @NonNull Handler handler) {

        // Handler does not override equals, so this is an identity check. Attaching the same
        // instance twice is a no-op, while a new LogcatHandler would be added again.
        boolean isAlreadyExist = false;

        for (final Handler h : logger.getHandlers()) {
            if (h.equals(handler)) {
                isAlreadyExist = true;
                break;
            }
        }

        if (!isAlreadyExist) {
            logger.addHandler(handler);
        }
    }

    /**
     * An internal Handler which is responsible for publishing the {@link LogRecord} to
     * a {@link Log} entry, and consequently displayed in the Logcat console.
     */
    public static final class LogcatHandler extends Handler {

        /**
         * Map which contains corresponding Logcat priorities for each {@link java.util.logging.Level}.
         */
        public static final Map<java.util.logging.Level, Integer> levelPriorities =
                new HashMap<java.util.logging.Level, Integer>(7);

        static {
            // FINEST, FINER and FINE all map to VERBOSE. Seven entries match the initial capacity
            // given above.
            levelPriorities.put(java.util.logging.Level.FINEST, Log.VERBOSE);
            levelPriorities.put(java.util.logging.Level.FINER, Log.VERBOSE);
            levelPriorities.put(java.util.logging.Level.FINE, Log.VERBOSE);
            levelPriorities.put(java.util.logging.Level.CONFIG, Log.DEBUG);
            levelPriorities.put(java.util.logging.Level.INFO, Log.INFO);
            levelPriorities.put(java.util.logging.Level.WARNING, Log.WARN);
            levelPriorities.put(java.util.logging.Level.SEVERE, Log.ERROR);
        }

        public LogcatHandler() {
        }

        /**
         * Publishes a {@link LogRecord} to the logcat console.
         * The Logcat priority is taken from the level of the log record; levels
         * without a mapped priority are published at the {@link Log#VERBOSE} log level.
         *
         * @param logRecord the log record to publish
         */
        @SuppressLint("LogTagMismatch")
        @Override
        public void publish(LogRecord logRecord) {

            // Applies the handler level, FINE as set in AdLogger.
            if (!isLoggable(logRecord)) {
                return;
            }

            final String message;
            final Throwable throwable = logRecord.getThrown();

            if (throwable != null) {
                // The raw message is used and record parameters are not substituted. A null
                // message prints as "null".
                message = logRecord.getMessage() + '\n' + Log.getStackTraceString(throwable);
            } else {
                // A newline is always appended, with or without a throwable.
                message = logRecord.getMessage() + '\n';
            }

            // Levels outside the map, such as ALL or custom levels, fall back to VERBOSE.
            final int level =
                    AdLogger.LogcatHandler.levelPriorities.containsKey(logRecord.getLevel())
                            ? AdLogger.LogcatHandler.levelPriorities.get(logRecord.getLevel())
                            : Log.VERBOSE;


            String tag = "galtalin";

            switch (level) {
                case Log.DEBUG:
                    Log.d(tag, message);
                    break;
                case Log.INFO:
                    Log.i(tag, message);
                    break;
                case Log.WARN:
                    Log.w(tag, message);
                    break;
                case Log.ERROR:
                    Log.e(tag, message);
                    break;
                // This covers VERBOSE and any other priority value.
                default:
                    Log.v(tag, message);
                    break;
            }
        }

        /**
         * Does nothing.
         */
        @Override
        public void flush() {
        }

        /**
         * Does nothing.
         */
        @Override
        public void close() {
        }
    }

}
