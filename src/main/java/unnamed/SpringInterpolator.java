/*
 * Plans and samples a straight-line motion over a distance whose velocity is piecewise linear in
 * up to three phases. start picks one of three modes and stores phase durations, velocities and
 * boundary positions; getInterpolation turns a time into a position by integrating that velocity,
 * and velocityAt gives the velocity itself. Each getInterpolation call stores its time in
 * lastInput, which b and a then evaluate.
 */
package unnamed;

public final class SpringInterpolator implements cg1 {
    private static final float EPSILON = 1.0E-5f;
    public float cruiseVelocity;
    public float initialVelocity;
    public int mode;
    public float offset;
    public float peakVelocity;
    public float plateauPosition;
    public float phase1Duration;
    public float phase2Duration;
    public float phase3Duration;
    public boolean reverse;
    public float targetPosition;
    public float lastInput = 0.0f;
    public float origin = 0.0f;

    // Whether the motion has come to rest at its target.
    @Override
    public final boolean a() {
        return b() < EPSILON && Math.abs(this.targetPosition - this.lastInput) < EPSILON;
    }

    /**
     * Linear inside each phase: phase 1 runs from initialVelocity to peakVelocity, phase 2 from
     * peakVelocity to cruiseVelocity, phase 3 from cruiseVelocity to 0, and velocity is 0 after
     * the mode's last phase.
     */
    public final float velocityAt(float t) {
        float duration = this.phase1Duration;
        float startVelocity;
        float endVelocity;
        if (t <= duration) {
            startVelocity = this.initialVelocity;
            endVelocity = this.peakVelocity;
        } else {
            int mode = this.mode;
            if (mode == 1) {
                return 0.0f;
            }
            // From here t counts from the start of phase 2, so the shared formula at the end uses
            // phase-2 endpoints.
            t -= duration;
            duration = this.phase2Duration;
            if (!(t < duration)) {
                if (mode == 2) {
                    return 0.0f;
                }
                float brakeTime = t - duration;
                float phase3 = this.phase3Duration;
                if (brakeTime < phase3) {
                    float cruise = this.cruiseVelocity;
                    return cruise - brakeTime * cruise / phase3;
                }
                return 0.0f;
            }
            startVelocity = this.peakVelocity;
            endVelocity = this.cruiseVelocity;
        }
        return (endVelocity - startVelocity) * t / duration + startVelocity;
    }

    @Override
    public final float getInterpolation(float rawTime) {
        float phase1 = this.phase1Duration;
        float position;
        // Each branch adds the integral of velocityAt to the position where its phase begins, so
        // positions join up at phase boundaries.
        if (rawTime <= phase1) {
            float start = this.initialVelocity;
            position = (this.peakVelocity - start) * rawTime * rawTime / (phase1 * 2.0f) + start * rawTime;
        } else {
            int mode = this.mode;
            if (mode == 1) {
                position = this.offset;
            } else {
                float elapsed = rawTime - phase1;
                float phase2 = this.phase2Duration;
                if (elapsed < phase2) {
                    float base = this.offset;
                    float peak = this.peakVelocity;
                    position = (this.cruiseVelocity - peak) * elapsed * elapsed / (phase2 * 2.0f) + (peak * elapsed + base);
                } else if (mode == 2) {
                    position = this.plateauPosition;
                } else {
                    float brakeTime = elapsed - phase2;
                    float phase3 = this.phase3Duration;
                    if (brakeTime <= phase3) {
                        float plateau = this.plateauPosition;
                        float travelled = this.cruiseVelocity * brakeTime;
                        // E.g. plateau 2, cruise 2, phase3 2 and brakeTime 2 give 2 + 4 − 2 = 4.
                        position = plateau + travelled - travelled * brakeTime / (phase3 * 2.0f);
                    } else {
                        position = this.targetPosition;
                    }
                }
            }
        }
        // The time, not the position, is stored; the position is shifted by origin and mirrored
        // when reverse is set, and start changes neither.
        this.lastInput = rawTime;
        return this.reverse ? this.origin - position : this.origin + position;
    }

    /**
     * Uses the same sign flip as getInterpolation, so the velocity points the way the returned
     * positions move.
     */
    @Override
    public final float b() {
        float t = this.lastInput;
        return this.reverse ? -velocityAt(t) : velocityAt(t);
    }

    /**
     * stiffness is the acceleration of every ramp; mode 1 instead uses the rate that stops exactly
     * at distance, and maxDuration only decides between cruising at the start velocity and ramping
     * up.
     */
    public final void start(float initialVelocity, float distance, float stiffness, float maxVelocity, float maxDuration) {
        // Keeps the divisions by initialVelocity below finite.
        if (initialVelocity == 0.0f) {
            initialVelocity = 1.0E-4f;
        }
        this.initialVelocity = initialVelocity;
        float stopTime = initialVelocity / stiffness;
        // stopDistance = v0²/(2·stiffness), covered while braking from v0 to rest.
        float stopDistance = (stopTime * initialVelocity) / 2.0f;
        // A negative start first ramps up through zero; peak² = stiffness·distance + v0²/2 makes
        // both ramps cover distance, e.g. v0 −1, stiffness 1, distance 4 give peak ≈2.12, ramp
        // ≈3.12, offset ≈1.75 and brake area 2.25.
        if (initialVelocity < 0.0f) {
            float peak = (float) Math.sqrt((distance - (((-initialVelocity) / stiffness) * initialVelocity) / 2.0f) * stiffness);
            if (peak < maxVelocity) {
                this.mode = 2;
                this.initialVelocity = initialVelocity;
                this.peakVelocity = peak;
                this.cruiseVelocity = 0.0f;
                float rampTime = (peak - initialVelocity) / stiffness;
                this.phase1Duration = rampTime;
                this.phase2Duration = peak / stiffness;
                this.offset = ((peak + initialVelocity) * rampTime) / 2.0f;
                this.plateauPosition = distance;
                this.targetPosition = distance;
                return;
            }
            // Peak at or above the cap: clamp at maxVelocity and cruise just long enough that
            // ramp, cruise and brake add up to distance.
            this.mode = 3;
            this.initialVelocity = initialVelocity;
            this.peakVelocity = maxVelocity;
            this.cruiseVelocity = maxVelocity;
            float rampTime = (maxVelocity - initialVelocity) / stiffness;
            this.phase1Duration = rampTime;
            float brakeTime = maxVelocity / stiffness;
            this.phase3Duration = brakeTime;
            float rampArea = (initialVelocity + maxVelocity) * rampTime;
            this.offset = rampArea / 2.0f;
            this.phase2Duration = ((distance - (rampArea / 2.0f)) - ((brakeTime * maxVelocity) / 2.0f)) / maxVelocity;
            this.plateauPosition = distance - ((brakeTime * maxVelocity) / 2.0f);
            this.targetPosition = distance;
            return;
        }
        // Braking at stiffness would reach or pass distance, so mode 1 decelerates linearly over
        // 2·distance/v0, covering exactly distance; v0 2, stiffness 1, distance 1 give duration 1.
        if (stopDistance >= distance) {
            this.mode = 1;
            this.initialVelocity = initialVelocity;
            this.peakVelocity = 0.0f;
            this.offset = distance;
            this.phase1Duration = (distance * 2.0f) / initialVelocity;
            return;
        }
        // Mode 2 candidate: cruise at v0, then brake at stiffness; v0 2, stiffness 1, distance 4
        // give stop 2, cruise 1 and offset 2, taken only when their sum stays under maxDuration.
        float remaining = distance - stopDistance;
        float cruiseTime = remaining / initialVelocity;
        if (cruiseTime + stopTime < maxDuration) {
            this.mode = 2;
            this.initialVelocity = initialVelocity;
            this.peakVelocity = initialVelocity;
            this.cruiseVelocity = 0.0f;
            this.offset = remaining;
            this.plateauPosition = distance;
            this.phase1Duration = cruiseTime;
            this.phase2Duration = stopTime;
            return;
        }
        // Otherwise accelerate then brake, with peak² = v0²/2 + distance·stiffness so both ramps
        // add up to distance; v0 1, stiffness 1, distance 4 give peak ≈2.12.
        float peak = (float) Math.sqrt((initialVelocity * initialVelocity) / 2.0f + distance * stiffness);
        float rampTime = (peak - initialVelocity) / stiffness;
        this.phase1Duration = rampTime;
        this.phase2Duration = peak / stiffness;
        if (peak < maxVelocity) {
            this.mode = 2;
            this.initialVelocity = initialVelocity;
            this.peakVelocity = peak;
            this.cruiseVelocity = 0.0f;
            this.offset = ((peak + initialVelocity) * rampTime) / 2.0f;
            this.plateauPosition = distance;
            return;
        }
        // E.g. v0 1, stiffness 1, distance 4, cap 2 give accel 1, offset 1.5, cruise 0.25, brake 2
        // and plateau 2.
        this.mode = 3;
        this.initialVelocity = initialVelocity;
        this.peakVelocity = maxVelocity;
        this.cruiseVelocity = maxVelocity;
        float accelTime = (maxVelocity - initialVelocity) / stiffness;
        this.phase1Duration = accelTime;
        float brakeTime = maxVelocity / stiffness;
        this.phase3Duration = brakeTime;
        float rampArea = (initialVelocity + maxVelocity) * accelTime;
        this.offset = rampArea / 2.0f;
        this.phase2Duration = ((distance - (rampArea / 2.0f)) - ((brakeTime * maxVelocity) / 2.0f)) / maxVelocity;
        this.plateauPosition = distance - ((brakeTime * maxVelocity) / 2.0f);
        this.targetPosition = distance;
    }
}
