/*
 * Keeps report files in a TreeSet, which orders them by pathname.
 */
package unnamed;

import java.io.File;
import java.util.TreeSet;

public final class ReportFileSet
{
    public TreeSet<File> reportFiles;
}
