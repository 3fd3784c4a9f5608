/*
 * Background service that collects stats and event log entries and sends them to the server.
 * onStartCommand turns each intent into a message for a handler running on its own background
 * thread. Stats entries are posted to the server at once, while event entries are appended to an
 * events file in the app cache directory. The events and stats files are gzipped and uploaded when
 * appendLog finds the file has reached the configured maximum size, or when a flush message
 * arrives. Flushes are scheduled with a delay taken from the server config or a five-minute
 * default. onCreate must run first, since it builds the thread and handler that every other method
 * relies on.
 */
package vng.zing.mp3.logs;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.helper.RestApi;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import io.reactivex.rxjava3.core.Completable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import unnamed.ResponseCompletableMapper;
import unnamed.DisplayMetrics2;
import unnamed.LogCompletionObserver;
import unnamed.LogFileUploadObserver;
import unnamed.MediaUtils;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.ServerConfigHelper;

public class LoggingService extends Service {

   /**
    * Type codes carried in EXTRA_TYPE and msg.arg1; they also select the file returned by
    * getLogFile and the request built in uploadLogFile.
    */
   public static final int STATS_TYPE = 0;

   public static final int EVENTS_TYPE = 1;

   /**
    * Message codes for LogHandler; MSG_WRITE is also the action used when EXTRA_ACTION is present
    * but does not hold an int.
    */
   public static final int MSG_WRITE = 2;
   public static final int MSG_FLUSH = 3;

   /**
    * Handled exactly like MSG_FLUSH, but kept as its own code so appendLog can use hasMessages to
    * tell whether a timed flush is already pending.
    */
   public static final int MSG_FLUSH_SCHEDULE = 4;

   public static final String EXTRA_ACTION = "xAction";

   public static final String EXTRA_TYPE = "xType";

   public static final String EXTRA_DATA = "xString";

   public static final String LOG_FILE_STAT = "stats";

   public static final String LOG_FILE_EVENT = "events";
   /**
    * Fallback threshold in bytes for getMaxFileSize when the server config gives no positive
    * maxSize.
    */
   public static final long DEFAULT_MAX_FILE_SIZE = 10000L;
   /**
    * Fallback flush delay in milliseconds, five minutes, used by scheduleFlush.
    */
   public static final long FLUSH_SCHEDULE_INTERVAL = 300000L;

   public static final int DEFAULT_STATE;

   /**
    * Created in onCreate and null before it, so scheduleFlush and appendLog depend on onCreate
    * having run.
    */
   public LogHandler logHandler;

   public HandlerThread handlerThread;

   public Object logger;

   static {
      DEFAULT_STATE = 0;
   }

   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      this.logger = new Object();
      // All messages run one at a time on this single background thread, so writes and flushes
      // issued through the handler never overlap each other within this service.
      this.handlerThread = new HandlerThread("LoggingService", Process.THREAD_PRIORITY_BACKGROUND);
      this.handlerThread.start();
      this.logHandler = new LogHandler(this.handlerThread.getLooper());
      // Queues the first timed flush; later ones are queued by appendLog.
      this.scheduleFlush();
   }

   @Override
   public final void onDestroy() {
      // Drops pending writes and flushes, including the timed one, before the looper stops;
      // entries still queued at this point are lost.
      this.logHandler.removeCallbacksAndMessages(null);
      this.handlerThread.quit();
      super.onDestroy();
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      // Intents without EXTRA_ACTION are ignored, and so is the null intent that a sticky restart
      // delivers.
      if (intent != null && intent.hasExtra(EXTRA_ACTION)) {
         Message msg = new Message();
         msg.what = intent.getIntExtra(EXTRA_ACTION, MSG_WRITE);
         // -1 matches neither type code, so a write sent without EXTRA_TYPE is dropped by
         // handleMessage.
         msg.arg1 = intent.getIntExtra(EXTRA_TYPE, -1);
         msg.obj = intent.getStringExtra(EXTRA_DATA);
         this.logHandler.sendMessage(msg);
      }

      return START_STICKY;
   }

   /** Gzips the given log file and uploads it as a stats or events log. */
   public final void uploadLogFile(File logFile, int type) {
      // Missing or empty files are skipped. Only type 0 and type 1 build a request; any other type
      // leaves observable null, so nothing is sent.
      if (logFile != null && logFile.exists() && logFile.length() != 0L) {
         Completable observable = null;
         if (type != STATS_TYPE) {
            if (type == EVENTS_TYPE) {
               String absPath = logFile.getAbsolutePath();
               String deviceId = DisplayMetrics2.deviceId;
               int osVersion = Build.VERSION.SDK_INT;
               RestApi restApi = RestApi.getInstance();
               MultipartBody.Part part = null;
               JSONObject jsonObject = null;
               FileInputStream fileInputStream = null;
               // Reads the whole file through a 1 KB buffer into an in-memory gzip stream, and the
               // compressed bytes become the multipart part named file.
               try {
                  File file = new File(absPath);
                  ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                  fileInputStream = new FileInputStream(file);
                  GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
                  byte[] buffer = new byte[1024];
                  while (true) {
                     int length = fileInputStream.read(buffer);
                     if (length == -1) {
                        break;
                     }
                     gzipOutputStream.write(buffer, 0, length);
                  }
                  // Closing the gzip stream writes its trailer, and it must happen before
                  // toByteArray for the uploaded archive to be complete.
                  gzipOutputStream.close();
                  fileInputStream.close();
                  RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), outputStream.toByteArray());
                  part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                  // Request metadata is built on a timestamp JSON from RestApi. Longitude and
                  // latitude are fixed at -1, and the whole object is signed by buildSignedBody
                  // when the request is made.
                  jsonObject = RestApi.createTimestampJson();
                  jsonObject.put("deviceType", 0);
                  jsonObject.put("appVersion", 2408011);
                  jsonObject.put("deviceId", deviceId);
                  jsonObject.put("os", "androidtv");
                  jsonObject.put("osVersion", osVersion);
                  jsonObject.put("longitude", -1L);
                  jsonObject.put("latitude", -1L);
               } catch (Exception e) {
                  closeQuietly(fileInputStream);
                  observable = Completable.error(e);
               }
               // Reached with a null observable only when preparation succeeded, so part and
               // jsonObject are set here.
               if (observable == null) {
                  observable = restApi.getZingMp3Api().submitEventLog(part, RestApi.buildSignedBody(jsonObject))
                        .flatMapCompletable(new ResponseCompletableMapper(restApi.context));
               }
            }
         } else {
            String absPath = logFile.getAbsolutePath();
            RestApi restApi = RestApi.getInstance();
            HashMap<String, String> headers = new HashMap<>();
            File file = null;
            MultipartBody.Part part = null;
            HashMap<String, String> signedParams = null;
            FileInputStream fileInputStream = null;
            try {
               file = new File(absPath);
               ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
               fileInputStream = new FileInputStream(file);
               GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
               byte[] buffer = new byte[1024];
               while (true) {
                  int length = fileInputStream.read(buffer);
                  if (length == -1) {
                     break;
                  }
                  gzipOutputStream.write(buffer, 0, length);
               }
               gzipOutputStream.close();
               fileInputStream.close();
               byte[] data = outputStream.toByteArray();
               RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), data);
               part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
               // The MD5 of the uncompressed file is sent as cHash. The headers map given to
               // signRequest is the same one sent with submitStatLog.
               String hash = MediaUtils.md5Hex(file);
               HashMap<String, String> params = new HashMap<>();
               params.put("cHash", hash);
               signedParams = restApi.signRequest(params, headers);
            } catch (Throwable e) {
               closeQuietly(fileInputStream);
               // Drop oversized stats files that cannot be sent
               if (file != null && file.length() > 10485760L) {
                  file.delete();
               }
               observable = Completable.error(e);
            }
            if (observable == null) {
               observable = restApi.getZingMp3Api().submitStatLog(part, headers, signedParams)
                     .flatMapCompletable(new ResponseCompletableMapper(restApi.context));
            }
         }

         if (observable != null) {
            // Both a real upload and an error Completable end in LogFileUploadObserver, which is
            // given the original file.
            observable.subscribe(new LogFileUploadObserver(logFile));
         }
      }
   }

   public final class LogHandler extends Handler {

      public LogHandler(Looper looper) {
         super(looper);
      }

      @Override
      public final void handleMessage(Message msg) {
         switch (msg.what) {
            case MSG_WRITE:
               String data = (String) msg.obj;
               // Null or empty entries are dropped before any type handling.
               if (TextUtils.isEmpty(data))
                  return;

               switch (msg.arg1) {
                  // Stats entries are not buffered. Each one is signed and posted at once as the
                  // data param, and LogCompletionObserver receives the service and the entry for
                  // the outcome.
                  case STATS_TYPE:
                     logger.getClass();
                     RestApi restApi = RestApi.getInstance();
                     restApi.getClass();
                     HashMap<String, String> params = new HashMap<>();
                     params.put("data", data);
                     HashMap<String, String> headers = new HashMap<>();
                     HashMap<String, String> signedParams = restApi.signRequest(params, headers);
                     restApi.getZingMp3Api().logStat(headers, signedParams).flatMapCompletable(new ResponseCompletableMapper(restApi.context)).subscribe(new LogCompletionObserver(LoggingService.this, data));
                     break;
                  case EVENTS_TYPE:
                     // Event entries are buffered in the events file until size or timer triggers
                     // an upload.
                     LoggingService.appendLog(LoggingService.this, EVENTS_TYPE, data);
                     break;
               }
               break;

            case MSG_FLUSH:
            // Both flush kinds upload events first, then stats. A timed flush does not requeue
            // itself here; appendLog queues a new one when none is pending.
            case MSG_FLUSH_SCHEDULE:
               uploadLogFile(getLogFile(EVENTS_TYPE), EVENTS_TYPE);
               uploadLogFile(getLogFile(STATS_TYPE), STATS_TYPE);
               break;
         }
      }
   }

   public final void scheduleFlush() {
      Message msg = new Message();
      msg.what = MSG_FLUSH_SCHEDULE;
      ServerConfig config = ServerConfigHelper.getConfig();
      long interval;
      // A missing config, a missing log section or a non-positive interval falls back to the
      // default, so an interval of 0 gives a 300000 ms delay.
      if (config == null || config.log == null || (interval = config.log.interval) <= 0L) {
         interval = FLUSH_SCHEDULE_INTERVAL;
      }
      logHandler.sendMessageDelayed(msg, interval);
   }

   /**
    * Both files sit in the app cache directory under fixed names. Any other type gives null, which
    * appendLog and uploadLogFile treat as nothing to do.
    */
   public static File getLogFile(int logType) {
      switch (logType) {
         case STATS_TYPE:
            return new File(MainApplication.getAppContext().getCacheDir().getAbsolutePath() + File.separator + LOG_FILE_STAT);

         case EVENTS_TYPE:
            return new File(MainApplication.getAppContext().getCacheDir().getAbsolutePath() + File.separator + LOG_FILE_EVENT);
      }

      return null;
   }

   /**
    * A positive server maxSize wins; otherwise the limit is 10000 bytes.
    */
   public static long getMaxFileSize() {
      ServerConfig config = ServerConfigHelper.getConfig();
      if (config != null && config.log != null && config.log.maxSize > 0L)
         return config.log.maxSize;

      return DEFAULT_MAX_FILE_SIZE;
   }

   /**
    * Errors while closing are ignored, so cleanup after a failure never throws.
    */
   private static void closeQuietly(Closeable closeable) {
      if (closeable != null) {
         try {
            closeable.close();
         } catch (IOException e) {
         }
      }
   }

   /**
    * Appends one entry to the file for its type while holding an exclusive channel lock, with a
    * newline between entries.
    */
   public static void appendLog(LoggingService service, int type, String log) {
      FileLock fileLock = null;
      File logFile = getLogFile(type);

      if (logFile != null) {
         boolean success = false;

         // Retries while the file is locked elsewhere
         while (!success) {
            RandomAccessFile raf = null;
            try {
               raf = new RandomAccessFile(logFile, "rw");
               fileLock = raf.getChannel().lock();
               // A newline is written only before later entries, so the file never starts with an
               // empty line; writeBytes keeps only the low byte of each char.
               if (logFile.length() > 0) {
                  raf.seek(logFile.length());
                  raf.writeBytes("\n");
                  raf.writeBytes(log);
               } else {
                  raf.writeBytes(log);
               }
               success = true;
               raf.close();
            } catch (OverlappingFileLockException ex) {
               try {
                  Thread.sleep(10L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            } catch (NonWritableChannelException ex) {
               try {
                  Thread.sleep(10L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            } catch (Exception e) {
               // Other errors are not retried
               success = true;
            } finally {
               // Runs after every attempt, retries included. A file that has reached
               // getMaxFileSize is uploaded; otherwise a timed flush is queued if none is pending.
               // With the 10000-byte default, a 10020-byte file is uploaded, while a 9000-byte one
               // waits for the timer.
               long logFileSize = logFile.length();
               if (logFileSize >= getMaxFileSize())
                  service.uploadLogFile(logFile, type);

               else if (!service.logHandler.hasMessages(MSG_FLUSH_SCHEDULE))
                  service.scheduleFlush();

               // The lock and the file handle are released here on every path, and IOExceptions
               // during release are ignored.
               if (fileLock != null) {
                  try {
                     fileLock.release();
                  } catch (IOException e) {
                  }
               }
               closeQuietly(raf);
            }
         }
      }
   }
}
