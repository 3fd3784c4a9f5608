package unnamed;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * loads vast and parses it
 */
public final class VastLoader {
    private static VastLoader instance = null;

    /**
     * constructor
     */
    private VastLoader() {}

    /**
     * fetches vast content
     *
     * @param vastTagUrl url used to get vast content
     * @return content read so far, or null
     */
    private static String fetchContent(String vastTagUrl) {
        // Stays null only if creating the buffer throws; otherwise the result is at least an empty
        // string.
        String content = null;
        BufferedReader br = null;
        try {
            StringBuffer document = new StringBuffer();
            try {
                URL url = new URL(vastTagUrl);
                br = new BufferedReader(new InputStreamReader(FirebasePerfUrlConnection.openStream(url)));
                // Each line, the last included, gets the platform line separator appended, so
                // lines "a" and "b" become "a" + sep + "b" + sep.
                for (String line; (line = br.readLine()) != null;) {
                    document.append(line).append(System.getProperty("line.separator"));
                }
            } catch (Exception e) {
                Logger2.kv();
            }
            finally {
                // Runs on success and on failure; br is still null when the URL or stream could
                // not be opened.
                if (br != null)
                    try {
                        br.close();
                    } catch (Exception e) {
                        Logger2.kv();
                    }
            }
            // a failed read still yields whatever was read before the failure
            content = document.toString();
        } catch (Exception e) {
            Logger2.kv();
        }

        return content;
    }

    /**
     * parse the vast content behind the url synchronously
     *
     * @param vastTagUrl url used to get vast content
     * @return parsed vast model or null
     */
    public static VastModel parseSync(String vastTagUrl) {
        VastModel result = null;
        try {
            int code;
            String content = fetchContent(vastTagUrl);

            // Null or empty content skips parsing and leaves the result null.
            if (content != null && content.length() != 0) {
                VastParser parser = new VastParser();
                // Only code 0 yields a model; any other code returns null.
                if ((code = parser.U(content)) == 0)
                    result = parser.mVastModel;
                else
                    Logger2.ku();
            }
        } catch (Exception e) {
            Logger2.kv();
        }
        return result;
    }

    /**
     * singleton pattern
     *
     * @return instance of VastLoader
     */
    public static VastLoader getInstance() {
        // Created on the first call and reused on later calls.
        if (instance == null)
            instance = new VastLoader();
        return instance;
    }

    /**
     * interface for listener of async processing
     */
    public interface ParseListener {
        /**
         * callback method when parsing was successful
         *
         * @param vastModel parsed vast model or null
         */
        public void onCompleted(VastModel vastModel);

        /**
         * callback method when parsing failed
         *
         * @param errorCode error code returned by the parser
         */
        public void onError(int errorCode);
    }

    /**
     * parse the vast content behind the url asynchronously
     *
     * @param vastTagUrl url used to get vast content
     * @param listener   implementation of ParseListener
     * @see ParseListener
     */
    public final void parseAsync(String vastTagUrl, ParseListener listener) {
        try {
            // If starting the task throws, the listener is never called.
            new ParseTask(vastTagUrl, listener).execute(new Void[0]);
        } catch (Exception e) {
            Logger2.kv();
        }
    }

    /**
     * asynchronous parsing implementation
     */
    final class ParseTask extends AsyncTask<Object, Object, Object> {

        private String url = null;
        private ParseListener listener = null;
        private VastModel mVastModel = null;
        private int mErrorCode = 0;

        /**
         * constructor
         *
         * @param vastTagUrl url used to get vast content
         * @param listener   implementation of ParseListener
         * @see ParseListener
         */
        public ParseTask(String vastTagUrl, ParseListener listener) {
            this.url = vastTagUrl;
            this.listener = listener;
        }

        /**
         * parses the vast
         */
        private Void doParse() {
            try {
                int code;
                String content = fetchContent(url);

                if (content != null && content.length() != 0) {
                    VastParser parser = new VastParser();
                    if ((code = parser.U(content)) == 0)
                        mVastModel = parser.mVastModel;
                    else
                        Logger2.ku();
                    // Set only when content was non-empty and U returned; otherwise it stays 0 and
                    // the listener receives onCompleted with a null model.
                    mErrorCode = code;
                }
            } catch (Exception e) {
                Logger2.kv();
            }

            return null;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs on the AsyncTask worker thread, which keeps the network fetch off the main
            // thread.
            return this.doParse();
        }

        /**
         * tries to process the listener
         */
        @Override
        protected final void onPostExecute(Object result) {
            // doParse always returns null, so this cast cannot fail.
            super.onPostExecute((Void) result);

            // Runs on the main thread; exceptions thrown by the listener are logged and not passed
            // on.
            try {
                if (this.listener != null) {
                    if (mErrorCode != 0) {
                        listener.onError(mErrorCode);
                    } else {
                        listener.onCompleted(mVastModel);
                    }
                }
            } catch (Exception e) {
                Logger2.kv();
            }
        }
    }
}
