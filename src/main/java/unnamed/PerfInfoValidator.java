/*
 * Validates a wrapped metric through a chain of tests on it and on the value K() returns. It
 * writes to one shared PerfLogger whenever a test fails, and returns true only when every test
 * that applies passes.
 */
package unnamed;

import com.google.firebase.perf.v1.c;

public final class PerfInfoValidator extends Validator {
    /**
     * Static, so every validator instance writes to the same logger.
     */
    public static final PerfLogger logger = PerfLogger.create();
    public final c metric;

    public PerfInfoValidator(c metric) {
        this.metric = metric;
    }

    // Each failed check is logged, followed by one more log for the overall failure.
    @Override
    public final boolean isValid() {
        // A null metric fails at once, before any method is called on it.
        if (this.metric == null) {
            logger.log();
        } else if (!this.metric.P()) {
            logger.log();
        } else if (!this.metric.N()) {
            logger.log();
        } else if (this.metric.O()) {
            // When M() is false, the two checks on K() are skipped and the metric passes.
            if (this.metric.M()) {
                if (!this.metric.K().J()) {
                    logger.log();
                } else if (!this.metric.K().K()) {
                    logger.log();
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            logger.log();
        }
        logger.log();
        return false;
    }
}
