/*
 * Holds a context together with an asset name and its URI.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class AssetRequest {

    final Context context;
    final String name;
    final Uri uri;

    public AssetRequest(Context context, String name, Uri uri) {
        this.context = context;
        this.name = name;
        this.uri = uri;
    }

}
