/*
 * Glide model loader that turns a media store Uri into a local File. handles accepts only media
 * store Uris, and buildLoadData keys the load by the Uri and hands it to UriFileFetcher. The
 * fetcher queries the content resolver for the _data column and reports either the path as a File
 * or a FileNotFoundException. The factory creates a loader bound to its context for Glide's
 * registry.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.FileNotFoundException;

public final class UriFileLoader implements ModelLoader {

    public final Context context;

    public UriFileLoader(Context context) {
        this.context = context;
    }

    @Override
    public final boolean handles(Object model) {
        // The model is cast to Uri, so a non-Uri model throws ClassCastException instead of
        // returning false.
        return MediaStoreUtil.isMediaStoreUri((Uri) model);
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height,
            Options options) {
        Uri uri = (Uri) model;
        // Width, height and options are ignored; the source key is built from the Uri alone.
        return new ModelLoader.LoadData<>(new ObjectKey(uri),
                new UriFileFetcher(context, uri));
    }

    public static final class UriFileFetcher implements DataFetcher<File> {

        /**
         * Only the _data column is requested, which holds the file's path in the media store.
         */
        public static final String[] PROJECTION = { "_data" };
        public final Context context;
        public final Uri uri;

        public UriFileFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public final void loadData(Priority priority,
                DataFetcher.DataCallback<? super File> callback) {

            // A null cursor is treated the same as a query with no rows.
            Cursor cursor =
                    context.getContentResolver().query(uri, PROJECTION, null, null, null);
            String filePath = null;
            try {
                // Only the first row is read; a Uri matching no row leaves filePath null.
                if (cursor != null && cursor.moveToFirst()) {
                    filePath =
                            cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                }
            } finally {
                // Closed in finally, so an exception from getColumnIndexOrThrow when the column is
                // absent still releases the cursor.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // A non-empty path becomes a File as is; an empty or null path fails the load with the
            // Uri in the message.
            if (!TextUtils.isEmpty(filePath)) {
                callback.onDataReady(new File(filePath));
            } else {
                callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
            }
        }

        @Override
        public final void cleanup() {
            // do nothing
        }

        /**
         * Nothing to interrupt, since loadData finishes its query before returning.
         */
        @Override
        public final void cancel() {
            // do nothing
        }

        @Override
        public final Class<File> getDataClass() {
            return File.class;
        }

        @Override
        public final DataSource getDataSource() {
            // Tells Glide the data came from the device.
            return DataSource.LOCAL;
        }
    }

    public static final class UriFileLoaderFactory implements ResourceFactory<Uri, File> {

        public final Context context;

        public UriFileLoaderFactory(final Context context) {
            this.context = context;
        }

        @Override
        public final ModelLoader<Uri, File> create(MultiModelLoaderFactory multiFactory) {
            // Each call returns a new loader sharing the factory's context; multiFactory is not
            // used.
            return new UriFileLoader(context);
        }

        @Override
        public final void release() {
            // do nothing
        }
    }

}
