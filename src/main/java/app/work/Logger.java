/*
 * Provides a process-wide logger that is chosen once, with output filtered against a minimum
 * level. get and set share one static slot guarded by LOCK. get fills the slot with a LogcatLogger
 * at level 3 if it is empty, and set fills it only while it is empty, so set must run before the
 * first get to take effect. tagWithPrefix builds WM-prefixed tags and truncates long names.
 */
package app.work;

import android.util.Log;

public abstract class Logger {
    public static final int MAX_TAG_LENGTH = 20;
    public static final Object LOCK = new Object();
    /**
     * volatile together with LOCK serializes writers and makes the stored logger visible across
     * threads.
     */
    public static volatile Logger logger = null;

    /**
     * Filters against the android.util.Log priorities VERBOSE 2, DEBUG 3, INFO 4, WARN 5 and ERROR
     * 6. A call logs only when minLevel is at or below its priority, so level 3 drops verbose
     * output and keeps the rest.
     */
    public static class LogcatLogger extends Logger {
        public final int minLevel;

        public LogcatLogger(int minLevel) {
            super(minLevel);
            this.minLevel = minLevel;
        }

        @Override // app.work.Logger
        public void debug(String tag, String message) {
            if (this.minLevel <= 3) {
                Log.d(tag, message);
            }
        }

        @Override // app.work.Logger
        public void error(String tag, String message) {
            if (this.minLevel <= 6) {
                Log.e(tag, message);
            }
        }

        @Override // app.work.Logger
        public void info(String tag, String message) {
            if (this.minLevel <= 4) {
                Log.i(tag, message);
            }
        }

        @Override // app.work.Logger
        public void verbose(String tag, String message) {
            if (this.minLevel <= 2) {
                Log.v(tag, message);
            }
        }

        @Override // app.work.Logger
        public void warning(String tag, String message) {
            if (this.minLevel <= 5) {
                Log.w(tag, message);
            }
        }

        @Override // app.work.Logger
        public void debug(String tag, String message, Throwable throwable) {
            if (this.minLevel <= 3) {
                Log.d(tag, message, throwable);
            }
        }

        @Override // app.work.Logger
        public void error(String tag, String message, Throwable throwable) {
            if (this.minLevel <= 6) {
                Log.e(tag, message, throwable);
            }
        }

        @Override // app.work.Logger
        public void info(String tag, String message, Throwable throwable) {
            if (this.minLevel <= 4) {
                Log.i(tag, message, throwable);
            }
        }

        @Override // app.work.Logger
        public void warning(String tag, String message, Throwable throwable) {
            if (this.minLevel <= 5) {
                Log.w(tag, message, throwable);
            }
        }
    }

    public abstract void debug(String tag, String message);

    public abstract void debug(String tag, String message, Throwable throwable);

    public abstract void error(String tag, String message);

    public abstract void error(String tag, String message, Throwable throwable);

    public abstract void info(String tag, String message);

    public abstract void info(String tag, String message, Throwable throwable);

    public abstract void verbose(String tag, String message);

    public abstract void warning(String tag, String message);

    public abstract void warning(String tag, String message, Throwable throwable);

    public static Logger get() {
        Logger current;
        synchronized (LOCK) {
            if (logger == null) {
                // Default when nothing was set: level 3 suppresses only verbose output. Once this
                // runs, later calls to set are ignored.
                logger = new LogcatLogger(3);
            }
            current = logger;
        }
        return current;
    }

    // Only the first logger set is kept.
    public static void set(Logger newLogger) {
        synchronized (LOCK) {
            if (logger == null) {
                logger = newLogger;
            }
        }
    }

    public static String tagWithPrefix(String tag) {
        int length = tag.length();
        StringBuilder sb = new StringBuilder(23);
        sb.append("WM-");
        // Tags of 20 or more characters keep only their first 20: a 25-character tag becomes WM-
        // plus 20 characters, 23 in all, which matches the builder's capacity.
        if (length >= MAX_TAG_LENGTH) {
            sb.append(tag.substring(0, MAX_TAG_LENGTH));
        } else {
            sb.append(tag);
        }
        return sb.toString();
    }

    public Logger(int minLevel) {
    }
}
