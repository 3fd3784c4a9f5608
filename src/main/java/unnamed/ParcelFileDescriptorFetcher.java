/*
 * Opener for Glide's file loader that opens each file as a read-only ParcelFileDescriptor and
 * closes that descriptor when asked; a file that cannot be opened raises FileNotFoundException.
 */
package unnamed;

import com.bumptech.glide.load.model.FileLoader;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ParcelFileDescriptorFetcher implements FileLoader.FileOpener {
  @Override
  public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }

  @Override
  public Object open(File file) throws FileNotFoundException {
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public void close(Object data) throws IOException {
    ((ParcelFileDescriptor) data).close();
  }
}
