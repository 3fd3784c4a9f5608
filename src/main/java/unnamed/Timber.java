package unnamed;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Logging wrapper that forwards debug messages to the installed {@link Tree} instances.
 */
public final class Timber {
    private static final Tree[] NO_TREES = new Tree[0];
    public static final List<Tree> TREES = new ArrayList<>();

    /**
     * Iterated without locking; readers see whichever array was last assigned.
     */
    public static volatile Tree[] forest = NO_TREES;
    /**
     * Sends each call to every tree in forest. Its own log must never be reached.
     */
    public static final Tree TREE_OF_SOULS = new Tree() {
        @Override
        public void debug(String message, Object... args) {
            for (Tree tree : forest) {
                tree.debug(message, args);
            }
        }

        @Override
        protected void log(String tag, String message) {
            throw new AssertionError("Missing override for log method.");
        }
    };

    /** Set a one-time tag for use on the next logging call. */
    public static Tree tag(String tag) {
        // Sets the tag for the current thread only. Each tree clears its own copy on its next
        // getTag.
        for (Tree tree : forest) {
            tree.explicitTag.set(tag);
        }
        return TREE_OF_SOULS;
    }

    /**
     * A {@link Tree Tree} that writes to {@link Log} and infers the tag from the calling class.
     */
    public static final class DebugTree extends Tree {
        /**
         * Messages of 4000 characters or more are split into chunks.
         */
        private static final int MAX_LOG_LENGTH = 4000;
        private static final int MAX_TAG_LENGTH = 23;
        private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");

        @Override protected void log(String tag, String message) {
            if (message.length() < MAX_LOG_LENGTH) {
                Log.println(Log.DEBUG, tag, message);
                return;
            }

            // Split by line, then ensure each line can fit into Log's maximum length.
            for (int i = 0, length = message.length(); i < length; i++) {
                // The outer i++ skips the newline itself. A 9000-character line with no newline
                // prints as chunks of 4000, 4000 and 1000.
                int newline = message.indexOf('\n', i);
                newline = newline != -1 ? newline : length;
                do {
                    int end = Math.min(newline, i + MAX_LOG_LENGTH);
                    Log.println(Log.DEBUG, tag, message.substring(i, end));
                    i = end;
                } while (i < newline);
            }
        }

        /**
         * Uses the one-time tag if one was set, otherwise the calling class name without any
         * anonymous class suffixes (e.g., {@code Foo$1} becomes {@code Foo}).
         */
        @Override
        final String getTag() {
            String tag = super.getTag();
            if (tag != null) {
                return tag;
            }

            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            // The tag comes from the frame at index 3, so the trace needs at least four elements.
            if (stackTrace.length <= 3) {
                throw new IllegalStateException(
                        "Synthetic stacktrace didn't have enough elements: are you using proguard?");
            }
            String className = stackTrace[3].getClassName();
            Matcher m = ANONYMOUS_CLASS.matcher(className);
            if (m.find()) {
                // Only trailing numeric segments go: Outer$Inner is kept, Foo$1$2 becomes Foo.
                className = m.replaceAll("");
            }
            // Keeps the simple name after the last dot. With no dot, lastIndexOf gives -1 and the
            // whole name is kept.
            tag = className.substring(className.lastIndexOf('.') + 1);
            // Long tags are trimmed below API 24.
            if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                tag = tag.substring(0, MAX_TAG_LENGTH);
            }
            return tag;
        }

    }

    /** A facade for handling logging calls. */
    public abstract static class Tree {
        /**
         * Per thread, so a tag set on one thread never reaches another thread's call.
         */
        final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        /**
         * Return the one-time tag set for the current thread, clearing it, or null if none was set.
         */
        String getTag() {
            String tag = explicitTag.get();
            if (tag != null) {
                explicitTag.remove();
            }
            return tag;
        }

        /** Log a debug message with an optional format args. */
        public void debug(String message, Object... args) {
            String tag = getTag();

            // Null and empty messages are dropped. Formatting happens only when args are present,
            // so '%' without args is logged as written.
            if (message != null && message.length() == 0) {
                message = null;
            }
            if (message == null) {
                return;
            }
            if (args != null && args.length > 0) {
                message = String.format(message, args);
            }
            log(tag, message);
        }

        /**
         * Write a log message to its destination.
         *
         * @param tag Explicit or inferred tag to use for this log call, may be {@code null}.
         */
        protected abstract void log(String tag, String message);
    }
}
