/*
 * Treats a named file in the file context's files directory as a flag: the file exists or it does
 * not. Each call builds the path again.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

final class MarkerFile
{
    private final String markerName;
    private final bnc fileContext;

    public MarkerFile(String markerName, bnc fileStore)
    {
        this.markerName = markerName;
        this.fileContext = fileStore;
    }

    public boolean createMarker()
    {
        boolean exist = false;
        try
        {
            // createNewFile returns false if the file already exists, so the result is true only
            // when this call created the file. An IOException also yields false.
            exist = getMarkerFile().createNewFile();
        }
        catch (IOException e)
        {
            bkg.DL().cf("CrashlyticsCore");
            new StringBuilder("Error creating marker: ").append(markerName);
        }
        return exist;
    }

    final File getMarkerFile()
    {
        return new File(fileContext.getFilesDir(), markerName);
    }
}
