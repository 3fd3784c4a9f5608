/*
 * Maps a Retrofit response to an Observable. A present octet-stream body is parsed by
 * Repository.parseBody and emitted; every other case becomes a ConnectionException carrying the
 * repository's errorMessage.
 */
package unnamed;

import com.quadeno.mp3.exception.ConnectionException;

import retrofit2.Response;

public final class ResponseBodyMapper<T, R> implements Function {
    public final Repository repository;

    public ResponseBodyMapper(Repository repository) {
        this.repository = repository;
    }

    @Override
    public final Object apply(Object obj) {
        Response response = (Response) obj;
        Intrinsics.checkNotNullParameter(response, "response");

        ResponseData responseData = (ResponseData) response.body();
        Repository repository = this.repository;
        // The Content-Type must equal "application/octet-stream" exactly, so a value with added
        // parameters, such as a charset, falls through to the error.
        if (responseData != null && Intrinsics.areEqual("application/octet-stream", response.headers().a("Content-Type"))) {
            try {
                return Observable.just(Repository.parseBody(repository, responseData));
            } catch (Exception e) {
                // a parse failure is reported as a connection error below
            }
        }
        return Observable.error(new ConnectionException(repository.errorMessage));
    }
}
