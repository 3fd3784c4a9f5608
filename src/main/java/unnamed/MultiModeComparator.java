/*
 * A comparator whose order depends on mode. Mode 0 puts the most recently modified files first,
 * mode 1 orders report entries by key ascending, and any other mode orders files by name,
 * descending.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

public final class MultiModeComparator implements Comparator {
    public final int mode;

    public MultiModeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Arguments of the wrong type for the mode throw ClassCastException.
        switch (mode) {
            case 0: {
                File file1 = (File) o1;
                File file2 = (File) o2;
                // The arguments are swapped to make the order descending.
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
            case 1: {
                ReportModel.Entry val1 = (ReportModel.Entry) o1;
                ReportModel.Entry val2 = (ReportModel.Entry) o2;
                return val1.getKey().compareTo(val2.getKey());
            }
            default: {
                File file1 = (File) o1;
                File file2 = (File) o2;
                Charset charset = ReportStorage.CHARSET;
                return file2.getName().compareTo(file1.getName());
            }
        }
    }
}
