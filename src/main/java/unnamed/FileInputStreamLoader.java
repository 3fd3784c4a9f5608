/*
 * Glide file opener that supplies the contents of a File as a FileInputStream. open throws
 * FileNotFoundException if the file cannot be opened, and close closes the stream it returned.
 */
package unnamed;

import com.bumptech.glide.load.model.FileLoader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class FileInputStreamLoader implements FileLoader.FileOpener {

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final Object open(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    @Override
    public final void close(Object data) throws IOException {
        ((InputStream) data).close();
    }

}
