package unnamed;

public final class ErrorResult<T> extends Result2<T> {
    public final Throwable exception;

    public ErrorResult(Throwable finalException) {
        super();
        NullChecks.checkNotNullParameter(finalException, "finalException");
        this.exception = finalException;
    }
}
