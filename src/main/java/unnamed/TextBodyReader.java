/*
 * Turns each Retrofit response into a Lyrics2 built from the whole body text, decoded as UTF-8.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.Observable;
import rx.functions.Func1;

import com.quadeno.mp3.exception.RestException;

/**
 * Read response body and return as string
 */
public final class TextBodyReader implements Observable.Transformer {
    Context mContext;

    public TextBodyReader(Context context) {
        this.mContext = context;
    }

    @Override
    public Object call(Object observable) {
        // Always emits exactly one signal per response: the body text as Lyrics2, or an error when the
        // content type is text/html or reading fails.
        return ((Observable<Response<ResponseBody>>)observable).flatMap(new Func1<Response<ResponseBody>, Observable<Lyrics2>>() {
            @Override
            public Observable<Lyrics2> call(Response<ResponseBody> response) {
                Lyrics2 lyrics;
                try {
                    // headers().get returns the first value, or null when absent, which then reads
                    // as non-HTML.
                    String contentType = response.headers().get("Content-Type");
                    // Exact match only: a value such as "text/html; charset=utf-8" is not caught
                    // here and is read as lyrics.
                    if ("text/html".equals(contentType)) {
                        // The error carries code 401 whatever the actual HTTP status.
                        return Observable.<Lyrics2>error(new RestException(mContext, 401));
                    } else {
                        ResponseBody body = response.body();

                        Writer writer = new StringWriter();
                        char[] buffer = new char[1024];
                        Reader reader = new BufferedReader(
                                new InputStreamReader(body.byteStream(), "UTF-8"));
                        try {
                            int n;
                            // Copies 1024 chars at a time until read returns -1, so bodies of any
                            // length are read whole.
                            while ((n = reader.read(buffer)) != -1) {
                                writer.write(buffer, 0, n);
                            }
                        } finally {
                            // Closing the reader in finally also closes the body stream, even if a
                            // read fails.
                            reader.close();
                        }

                        lyrics = new Lyrics2(writer.toString(), true);

                        writer.close();
                    }
                } catch (Exception e) {
                    return Observable.<Lyrics2>error(e);
                }
                return Observable.just(lyrics);
            }
        });
    }
}
