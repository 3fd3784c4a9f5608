/*
 * Writes a value with help of a caller-supplied context; failures surface as IOException.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter<TValue, TContext> {

    void write(TValue value, TContext context) throws IOException;
}
