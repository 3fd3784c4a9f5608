/*
 * Fetches a DAAST document from a URL as text and hands it to DaastXmlParser, either synchronously
 * through parseSync or on a background thread through DaastLoadTask, which reports to a
 * DaastCallback. Both paths share getString for the download and treat a parse code of 0 as
 * success, taking the parser's model as the result.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

final public class DaastLoader {
	public interface DaastCallback {
		void onCompleted(DaastModel daast);
		void onError(int errorCode);
	}	
	public final class DaastLoadTask extends AsyncTask {
		private String url = null;
		private DaastCallback callback = null;
		/**
		 * Set on the worker thread and read in onPostExecute on the main thread; AsyncTask runs
		 * the two in that order.
		 */
		private DaastModel result = null;
		/**
		 * Stays 0 when the download gives empty text or throws, so those cases reach onCompleted
		 * with a null model.
		 */
		private int mErrorCode = 0;
		
		private Void loadAndParse() {
			try {
				String res = DaastLoader.getString(url);
				if (res != null && res.length() != 0) {
					DaastXmlParser parser = new DaastXmlParser();
					mErrorCode = parser.parse(res);
					if (mErrorCode == 0) {
						result = parser.model;
					}
					else {
						String err = "parseSync with code " + mErrorCode;
						DaastLog.logError();
					}
				}
			}
			catch (Exception e) {
				DaastLog.logFatal();
			}
			return null;
		}
		@Override
		protected final void onPostExecute(Object obj) {
			super.onPostExecute(obj);
			
			try {				
				if (callback != null) {
					if (mErrorCode != 0) {
						callback.onError(mErrorCode);
					}
					else {
						callback.onCompleted(result);
					}
				}
			}
			catch (Exception e) {
				DaastLog.logFatal();
			}
		}
		
		public DaastLoadTask(String aUrl, DaastCallback dcb) {
			this.url = aUrl;
			this.callback = dcb;
		}
		@Override
		protected final Object doInBackground(Object[] params) {			
			return loadAndParse();
		}		
	}
	
	private static DaastLoader	instance = null;
	
	/**
	 * Blocks the caller through the download and the parse; returns null on empty text, a nonzero
	 * parse code or any exception.
	 */
	public static DaastModel parseSync(String url) {
		DaastModel 	daast = null;
		
		try {
			String res = getString(url);			
			if (res != null && res.length() != 0) {
				DaastXmlParser parser = new DaastXmlParser();
				int r = parser.parse(res);
				if (r == 0) {
					daast = parser.model;
				}
				else {
					String err = "parseSync with code " + r;
					DaastLog.logError();
				}
			}
		}
		catch (Exception e) {
			DaastLog.logFatal();
		}
		return daast;
	}
	private DaastLoader() {
		
	}
	/**
	 * Reads the response line by line, ending each line with the platform separator; a failed open
	 * or read is logged and the text read so far is returned, so a failed connection yields an
	 * empty string, not null.
	 */
	private static String getString(String url) {
		String result = null;
	   		   	
    	try {
    		StringBuffer	contents = new StringBuffer();
    	    
    		BufferedReader reader = null;
    	    try {
    	      //use buffering, reading one line at a time
		  	  reader = new BufferedReader(new InputStreamReader(FirebasePerfUrlConnection.openStream(new URL(url))));
		      
		      String line = null;
		      while (( line = reader.readLine()) != null){
		        contents.append(line).append(System.getProperty("line.separator"));
		      }
    	    }
    	    catch (Exception ex) {
    	    	DaastLog.logFatal();
    	    }
    	    finally {
    	      try {
    	        if (reader != null) reader.close();
    	      }
    	      catch (Exception ex) {
    	    	DaastLog.logFatal();
    	      }
    	    }
		    result = contents.toString();
    	}
    	catch (Exception e) {
			DaastLog.logFatal();
			
			result = null;
    	}
    	return result;
	}
	
	public static DaastLoader getInstance() {
		if (instance == null) {
			instance = new DaastLoader();
		}
		return instance;
	}
}
