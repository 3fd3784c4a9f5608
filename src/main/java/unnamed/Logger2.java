/*
 * Static logging facade. tag() sets a one-shot, per-thread tag on each tree in the trees array and
 * returns forest. forest's debug then passes the call to every tree. Each tree's logWithLevel
 * reads and clears that tag, drops empty messages, applies format arguments and hands the text to
 * logMessage. LogcatTree falls back to a tag built from the caller's class name and writes to the
 * Android log, splitting long messages.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Logger2 {
    public static final ArrayList tags = new ArrayList();
    /**
     * The field is volatile, so forest and tag() see the most recently assigned array when they
     * read it.
     */
    public static volatile Tree[] trees = new Tree[0];

    public static final Tree forest;
    static {
        forest = new Tree() {
            @Override
            public final void debug(String message, Object... args) {
                for (Tree tree : trees) {
                    tree.debug(message, args);
                }
            }

            @Override
            public final void logMessage(int priority, String tag, String message) {
                // forest overrides debug and never routes through logWithLevel, so reaching this
                // method on forest is an error.
                throw new AssertionError("Missing override for log method.");
            }
        };
    }

    /**
     * The tag is stored only for the calling thread and is used up by the next log call on each
     * tree.
     */
    public static Tree tag(String tag) {
        for (Tree tree : trees) {
            tree.explicitTag.set(tag);
        }
        return forest;
    }

    public static final class LogcatTree extends Tree {
        public static final Pattern anonymousClassSuffix;
        static {
            // Matches trailing anonymous-class suffixes such as "$1" or "$2$3", which are stripped
            // from the caller's class name.
            anonymousClassSuffix = Pattern.compile("(\\$\\d+)+$");
        }

        @Override
        public final String getTag() {
            String tag = super.getTag();
            if (tag != null) {
                return tag;
            }

            // Index 4 relies on a fixed call depth between this frame and the caller. Adding or
            // removing a wrapper method shifts which class names the tag.
            final Throwable syntheticException = new Throwable();
            StackTraceElement[] stackElemList = syntheticException.getStackTrace();

            if (stackElemList.length <= 4) {
                throw new IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?");
            }

            // For example, "com.a.Outer$2" loses "$2" and then its package, leaving "Outer".
            tag = stackElemList[4].getClassName();
            Matcher matcher = anonymousClassSuffix.matcher(tag);
            if (matcher.find()) {
                tag = matcher.replaceAll("");
            }

            final int lastIndex = tag.lastIndexOf('.');
            tag = tag.substring(lastIndex + 1);

            // Tags longer than 23 characters are cut to 23, but only when SDK_INT is below 24.
            if (tag.length() > 23 && Build.VERSION.SDK_INT < 24) {
                return tag.substring(0, 23);
            }

            return tag;
        }

        @Override
        public final void logMessage(int priority, String tag, String message) {
            // Messages under 4000 characters are written in one call; ASSERT priority goes through
            // Log.wtf, and every other priority through Log.println.
            if (message.length() < 4000) {
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, message);
                }
                else {
                    Log.println(priority, tag, message);
                }
                return;
            }

            // Split long messages at line breaks, and lines into chunks of at most 4000 chars
            final int strLen = message.length();
            int currentChunkLimit = 0;

            // Example: a 9000-character line followed by a newline sets the limit to 9000. The
            // loop writes [0,4000), [4000,8000) and [8000,9000), and i passes the limit at 12000.
            // The next line then starts at 9001, which skips the newline.
            for (int i = 0; i < strLen; i = currentChunkLimit + 1) {
                currentChunkLimit = message.indexOf(0xa, i);

                if (currentChunkLimit == -1) {
                    currentChunkLimit = strLen;
                }

                do {
                    String chunkText = message.substring(i, Math.min(currentChunkLimit, i + 4000));

                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, chunkText);
                    }
                    else {
                        Log.println(priority, tag, chunkText);
                    }

                    i += 4000;

                    if (i >= currentChunkLimit) {
                        break;
                    }
                } while (true);
            }
        }
    }

    public static abstract class Tree {
        public final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        public void debug(String message, Object... args) {
            logWithLevel(message, Log.DEBUG, args);
        }

        public String getTag() {
            // The tag is removed once it has been read, so an explicit tag applies to only one log
            // call.
            String prevValue = this.explicitTag.get();

            if (prevValue != null) {
                this.explicitTag.remove();
            }

            return prevValue;
        }

        public abstract void logMessage(int priority, String tag, String message);

        public final void logWithLevel(String msg, int priority, Object... params) {
            final String tag = getTag();

            // An empty message is turned into null, so nothing is logged.
            if (msg.length() == 0) {
                msg = null;
            }

            if (msg == null) {
                return;
            }

            // Formatting runs only when arguments are given, so a message containing "%" but no
            // arguments is logged as it is.
            if (params.length > 0) {
                msg = String.format(msg, params);
            }

            logMessage(priority, tag, msg);
        }
    }
}
