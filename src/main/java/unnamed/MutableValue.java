/*
 * A ReadableValue that is also a ValueStream and a ValueSink, and can be written.
 */
package unnamed;

public interface MutableValue<T> extends ReadableValue<T>, ValueStream, ValueSink {
    void setValue(T value);
}
