/*
 * OkHttp ResponseBody that returns the length, content type and source fixed at construction;
 * nothing here reads or buffers the body.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class StringResponseBody extends ResponseBody {
	public StringResponseBody(String contentTypeValue, long length, BufferedSource bodySource) {
		this.contentTypeValue = contentTypeValue;
		this.length = length;
		this.bodySource = bodySource;
	}

	@Override
	public final long contentLength() {
		return this.length;
	}

	@Override
	@Nullable
	public final MediaType contentType() {
		// The type is parsed again on each call. A null string gives null, and OkHttp's
		// MediaType.parse also returns null for a malformed value.
		return (this.contentTypeValue != null) ? MediaType.parse(this.contentTypeValue) : null;
	}

	@Override
	@NonNull
	public final BufferedSource source() {
		// The same source object is returned every time, so bytes read by one caller are gone for
		// the next.
		return this.bodySource;
	}

	public final BufferedSource bodySource;
	@Nullable
	public final String contentTypeValue;
	public final long length;
}
