/*
 * Checks an i object and its nested W() elements. validateTrace checks U(), T(), X(), the frame
 * count of "_st_" items and every R() attribute, and validateCounters checks each Q() entry. Both
 * recurse into W() with depth + 1 and reject any depth above 1, so one level of nesting passes and
 * a grandchild fails the whole tree. validate runs validateTrace first and only then the counter
 * check. Rejections log through LOGGER.debug() before returning false, except for a null element
 * in validateCounters.
 */
package unnamed;

import com.google.firebase.perf.util.Constants;
import com.google.firebase.perf.v1.i;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class PerfTraceValidator extends AbstractValidator {
    public static final PerfLogger LOGGER = PerfLogger.getInstance();
    public final i trace;

    public PerfTraceValidator(i traceMetric) {
        this.trace = traceMetric;
    }

    public static boolean validateCounters(i traceMetric, int depth) {
        if (traceMetric == null) {
            return false;
        } else if (depth > 1) {
            LOGGER.debug();
            return false;
        } else {
            // Every Q() key must be non-null and, once trimmed, non-blank and at most 100
            // characters long, and its value must be non-null. The first entry that fails returns
            // false, and an empty Q() passes.
            for (Map.Entry<String, Long> entry : traceMetric.Q().entrySet()) {
                String key = entry.getKey();
                if (key != null) {
                    String trimmedKey = key.trim();
                    if (trimmedKey.isEmpty()) {
                        LOGGER.debug();
                    } else {
                        if (trimmedKey.length() <= 100) {
                            if (entry.getValue() != null) {
                                continue;
                            }
                            Objects.toString(entry.getValue());
                            LOGGER.debug();
                            return false;
                        }
                        LOGGER.debug();
                    }
                }
                LOGGER.debug();
                return false;
            }

            // Each W() element is then checked at depth + 1. The first failure returns false, and
            // an empty W() returns true.
            Iterator iterator = traceMetric.W().iterator();

            do {
                if (!iterator.hasNext()) {
                    return true;
                }
            } while(validateCounters((i) iterator.next(), depth + 1));

            return false;
        }
    }

    public static boolean validateTrace(i trace, int depth) {

        if (trace == null) {
            LOGGER.debug();
            return false;
        } else if (depth > 1) {
            LOGGER.debug();
            return false;
        } else if (trace.U() != null && !trace.U().trim().isEmpty() && trace.U().trim().length() <= 100) {
            if (trace.T() <= 0L) {
                LOGGER.debug();
                return false;
            } else if (!trace.X()) {
                LOGGER.debug();
                return false;

            } else {
                // A U() starting with "_st_" also needs a positive FRAMES_TOTAL count in Q(), so a
                // missing or zero count fails.
                if (trace.U().startsWith("_st_")) {
                    Long frozenFramesCounter = (Long) trace.Q().get(Constants.CounterNames.FRAMES_TOTAL.toString());
                    if (frozenFramesCounter == null || frozenFramesCounter.compareTo(0L) <= 0) {
                        LOGGER.debug();
                        return false;
                    }
                }

                // Nested W() elements are validated first at depth + 1. Only if all of them pass
                // is each R() entry checked through validateAttribute, where an
                // IllegalArgumentException means rejection.
                Iterator iterator = trace.W().iterator();
                do {
                    if (!iterator.hasNext()) {
                        iterator = trace.R().entrySet().iterator();
                        do {
                            if (!iterator.hasNext()) {
                                return true;
                            }

                            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();

                            try {
                                validateAttribute(entry.getKey(), entry.getValue());
                            } catch (IllegalArgumentException e) {
                                e.getLocalizedMessage();
                                LOGGER.debug();
                                return false;
                            }
                        } while(true);
                    }
                } while(validateTrace((i) iterator.next(), depth + 1));

                return false;
            }
        } else {
            LOGGER.debug();
            return false;
        }
    }

    @Override
    public final boolean validate() {
        i trace = this.trace;
        if (!validateTrace(trace, 0)) {
            if (trace != null) {
                trace.U();
            }
            LOGGER.debug();
            return false;
        }
        // A trace without counters, neither on itself nor on any subtrace, needs no counter check
        if (trace.P() <= 0) {
            // Checking only the direct W() elements is enough, because validateTrace has already
            // rejected anything nested deeper.
            Iterator iterator = trace.W().iterator();
            do {
                if (!iterator.hasNext()) {
                    return true;
                }
            } while (((i) iterator.next()).P() <= 0);
        }
        if (validateCounters(trace, 0)) {
            return true;
        } else {
            LOGGER.debug();
            return false;
        }
    }
}
