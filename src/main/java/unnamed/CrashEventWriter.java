package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class CrashEventWriter {

  public static final Charset UTF8 = Charset.forName("UTF-8");
  public static final int MAX_EVENT_FILES = 15;


  // Each event has a unique sequence number for ordering purposes
  public final AtomicInteger sequenceNum = new AtomicInteger(0);

  public final EventCallback eventCallback;
  public final FileStore fileStore;
  public final SettingsProvider settingsProvider;

  public CrashEventWriter(
      FileStore fileStore, com.google.firebase.crashlytics.internal.settings.a settingsProvider,
      EventCallback eventCallback) {
    this.fileStore = fileStore;
    this.settingsProvider = settingsProvider;
    this.eventCallback = eventCallback;
  }

  /**
   * The result of delete is ignored. Files that cannot be removed stay without notice.
   */
  public static void deleteFiles(List<File> files) {
    for (File f : files) {
      f.delete();
    }
  }

  public static String readFile(File file) throws IOException {
    int i = 8192;
    final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    try (FileInputStream src = new FileInputStream(file)) {
      final byte[] b = new byte[i];
      int in;
      // Reading stops at end of stream, when read returns -1.
      while ((in = src.read(b)) > 0) {
        buf.write(b, 0, in);
      }
      return new String(buf.toByteArray(), UTF8);
    }
  }

  public static void writeFile(File file, String data) throws IOException {
    try (OutputStreamWriter writer =
        new OutputStreamWriter(new FileOutputStream(file), UTF8)) {
      writer.write(data);
    }
  }

  public static final Extractors eventTransform = new Extractors();
  public static final MultiModeComparator fileComparator = new MultiModeComparator(2);
  public static final FileSelector fileSelector = new FileSelector();


  /**
   * List all session IDs.
   *
   * @return The session IDs in descending order
   */
  public final NavigableSet<String> listSessionIds() {
    // Names sort as strings, then the set is reversed.
    return new TreeSet<>(FileStore.toList(fileStore.sessionsDir.list()))
            .descendingSet();
  }

  /**
   * List all the report files.
   *
   * @return The files of the first two folders sorted together, followed by the sorted files of the third
   */
  public final ArrayList<File> listAllFiles() {
    ArrayList<File> filesList = new ArrayList<>();

    FileStore fs = fileStore;
    for (File b : FileStore.toList(fs.priorityReportsDir.listFiles())) {
      filesList.add(b);
    }
    for (File b : FileStore.toList(fs.DEFAULT.listFiles())) {
      filesList.add(b);
    }
    Collections.sort(filesList, fileComparator);

    List<File> dirFiles = FileStore.toList(fs.reportsDir.listFiles());
    Collections.sort(dirFiles, fileComparator);
    for (File b : dirFiles) {
      filesList.add(b);
    }
    return filesList;
  }

  /**
   * Writes an event file to disk.
   *
   * @param builder The partial event data
   * @param sessionId The session ID
   * @param includeAppData If true, the event file name gets a "_" suffix
   */
  public final void writeEvent(CrashReport.Session.Event builder, String sessionId, boolean includeAppData) {

    FileStore fs = fileStore;

    // Limit the number of generated events.
    int maxEventCount = ((com.google.firebase.crashlytics.internal.settings.a) settingsProvider).b().a.a;

    // Convert event data to JSON
    String eventJson = Extractors.jsonEncoder.encode(builder);

    // Zero padding to ten digits makes string order match sequence order. For example, 42 becomes
    // event0000000042, plus "_" when includeAppData is set. The counter is per instance and starts
    // at 0.
    final String jsonFileName = HashHelper.concat(
        "event",
        String.format(Locale.US, "%010d", sequenceNum.getAndIncrement()),
        includeAppData ? "_" : "");

    // A failed write is dropped, and trimming still runs.
    try {
      CrashEventWriter.writeFile(fs.getSessionFile(sessionId, jsonFileName), eventJson);
    } catch (IOException ignored) {}

    EventFileFilter filter = new EventFileFilter(1);

    // Creating the directory first lets listFiles see an existing directory.
    File sessionDir = new File(fs.sessionsDir, sessionId);
    sessionDir.mkdirs();
    List<File> eventFiles = FileStore.toList(sessionDir.listFiles(filter));
    Collections.sort(eventFiles, new EventFileComparator());
    // Keep at most <maxEventCount> event files.
    int tru = eventFiles.size();
    // Walks files in EventFileComparator order and deletes the first excess ones.
    // For example, 20 files with a max of 15 deletes the first 5.
    for (File f : eventFiles) {
      if (tru <= maxEventCount) {
        break;
      }
      f.delete();
      tru--;
    }
  }
}
