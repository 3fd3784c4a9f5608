package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class StringResponseBody extends ResponseContent {
	public StringResponseBody(String contentTypeValue, long length, t21 bodySource) {
		this.contentTypeValue = contentTypeValue;
		this.length = length;
		this.bodySource = bodySource;
	}

	@Override
	public final long contentLength() {
		// This is the length given at construction. It is not measured from the source.
		return this.length;
	}

	@Override
	@Nullable
	public final MimeType contentType() {
		String str = this.contentTypeValue;
		// A null value gives a null type, and nothing is parsed.
		return (str != null) ? MimeType.Companion.parse(str) : null;
	}

	@Override
	@NonNull
	public final md source() {
		return this.bodySource;
	}

	public final md bodySource;
	@Nullable
	public final String contentTypeValue;
	public final long length;
}
