/*
 * Supplies a per-thread Random from a thread-local, so each thread lazily gets and reuses its own
 * instance.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends RandomSource {

    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public Random getRandom() {
        Object obj = randomHolder.get();
        return (Random) obj;
    }
}
