/*
 * File operations behind an interface, so callers can work against any implementation; DEFAULT
 * holds a shared AppUtils instance. The open methods return InputSource or OutputSink and throw
 * FileNotFoundException, while delete, clearDirectory and move throw IOException.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileStore
{
    public static final AppUtils DEFAULT = new AppUtils();
    
    void delete(final File p0) throws IOException;
    
    InputSource openInput(final File p0) throws FileNotFoundException;
    
    OutputSink openOutput(final File p0) throws FileNotFoundException;
    
    void clearDirectory(final File p0) throws IOException;
    
    OutputSink openAppendingOutput(final File p0) throws FileNotFoundException;
    
    boolean exists(final File p0);
    
    void move(final File p0, final File p1) throws IOException;
    
    long size(final File p0);
}
