/*
 * Interpolates a 2D path through timed points, where each span between two times is either a
 * straight line or a quarter ellipse travelled at constant speed. The constructor builds one
 * Segment per span. For curved spans it also precomputes a 101-entry table that turns a time
 * fraction into an angle fraction, so equal time steps cover equal arc length. The getters pick
 * the first segment whose end is at or after t, set that segment's sinT and cosT through
 * updateTrig, and read position or slope from them. Outside the time range they extend the end
 * point linearly along the end slope.
 */
package unnamed;

import java.util.Arrays;

public final class ArcLengthSpline extends CurveInterpolator {
    /**
     * One entry per gap between consecutive times, so its length is times.length - 1.
     */
    public final Segment[] segments;
    /**
     * The times must increase, since equal neighbours give a segment an infinite invSpan.
     */
    public final double[] times;

    /**
     * One span of the path. Linear spans use x0, y0, x1, y1 and the offset velocities. Curved
     * spans use dx, dy, offsetX, offsetY, table and the sinT and cosT left by the last updateTrig
     * call.
     */
    public static final class Segment {
        /**
         * Scratch buffer shared by every Segment, holding cumulative arc length at each whole
         * degree from 0 to 90. The constructor overwrites it for each curved segment and reads it
         * only while building that segment's table. Index 0 is never written and stays 0.
         */
        public static final double[] arcTable = new double[91];
        public double arcLength;
        /**
         * posX, posY, derivX and derivY read cosT and sinT, so updateTrig must run first for the
         * wanted time.
         */
        public double cosT;
        /**
         * Signed ellipse radii: dx is deltaX negated when reversed, and dy is deltaY negated when
         * not reversed, so posX and posY start and end at the right points in either direction.
         */
        public double dx;
        public double dy;
        public double end;
        /**
         * 1 / (end - start); it turns elapsed time into a 0..1 fraction.
         */
        public double invSpan;
        /**
         * True for mode-3 spans and for spans whose x or y change is below 0.001, where the
         * ellipse would collapse.
         */
        public boolean linear;
        /**
         * For a linear span, offsetX and offsetY are the x and y velocities. For a curved span
         * they are the fixed corner the ellipse is measured from: startX or endX, and endY or
         * startY.
         */
        public double offsetX;
        public double offsetY;
        /**
         * True for mode 1; the angle then runs from 90 degrees at start down to 0 at end.
         */
        public boolean reversed;
        /**
         * Constant speed along the span, arcLength * invSpan, used as the length of the derivative
         * vector.
         */
        public double scale;
        public double sinT;
        public double start;
        public double x0;
        public double x1;
        public double y0;
        public double y1;
        /**
         * 101 angle fractions: entry i is the fraction of 90 degrees reached after i/100 of the
         * arc length. It is null for linear spans.
         */
        public double[] table;

        /**
         * X velocity: the ellipse tangent (dx cosT, -dy sinT) is rescaled to length scale, so
         * speed stays constant. It is negated when reversed because the angle then shrinks as time
         * grows. For a forward span (0,0) to (10,20) at its start, sinT is 0 and the tangent is
         * (10, 0), so derivX equals scale.
         */
        public final double derivX() {
            double dx = this.dx;
            double cosT = this.cosT;
            double dy = this.dy;
            double sinT = this.sinT;
            double norm = this.scale / Math.hypot(dx * cosT, (-dy) * sinT);
            return (this.reversed ? -(dx * cosT) : dx * cosT) * norm;
        }

        /**
         * Y part of the same rescaled tangent, with the same sign flip when reversed. At the start
         * of a forward span sinT is 0, so the y velocity is 0.
         */
        public final double derivY() {
            double dx = this.dx;
            double cosT = this.cosT;
            double dy = this.dy;
            double sinT = this.sinT;
            double norm = this.scale / Math.hypot(dx * cosT, (-dy) * sinT);
            double negDy = -dy;
            return this.reversed ? (-negDy) * sinT * norm : negDy * sinT * norm;
        }

        /**
         * Straight-line x at t; a t outside start..end extends the same line.
         */
        public final double interpX(double t) {
            return this.x0 + (((t - this.start) * this.invSpan) * (this.x1 - this.x0));
        }

        public final double interpY(double t) {
            return this.y0 + (((t - this.start) * this.invSpan) * (this.y1 - this.y0));
        }

        /**
         * Curved x is offsetX + dx sinT. For the forward span (0,0) to (10,20), offsetX is 0 and
         * dx is 10, so x runs from 0 to 10 as the angle goes from 0 to 90 degrees.
         */
        public final double posX() {
            return this.offsetX + (this.dx * this.sinT);
        }

        /**
         * Curved y is offsetY + dy cosT. In the same example offsetY is 20 and dy is -20, so y
         * runs from 0 to 20 as cosT falls from 1 to 0.
         */
        public final double posY() {
            return this.offsetY + (this.dy * this.cosT);
        }

        // Maps t through the arc-length table to an angle on the quarter ellipse.
        public final void updateTrig(double t) {
            double eased;
            double elapsed;
            // Reversed spans measure elapsed time back from end, so the angle is 90 degrees at
            // start and 0 at end.
            if (this.reversed) {
                elapsed = this.end - t;
            } else {
                elapsed = t - this.start;
            }
            double fraction = elapsed * this.invSpan;
            // Times outside the span clamp to the first or last angle, which also keeps index + 1
            // inside the table.
            if (fraction <= 0.0d) {
                eased = 0.0d;
            } else if (fraction >= 1.0d) {
                eased = 1.0d;
            } else {
                // Linear interpolation between neighbouring entries: a fraction of 0.255 gives pos
                // 25.5 and index 25, so eased lies halfway between table[25] and table[26].
                double pos = fraction * ((double) (this.table.length - 1));
                int index = (int) pos;
                double lower = this.table[index];
                eased = ((pos - ((double) index)) * (this.table[index + 1] - lower)) + lower;
            }
            // eased is a fraction of a quarter turn, so 1.0 maps to pi/2.
            double radians = 1.5707963267948966d * eased;
            this.sinT = Math.sin(radians);
            this.cosT = Math.cos(radians);
        }
    }

    /**
     * modes needs an entry per segment, and points needs a row of at least x and y per time. times
     * needs at least two entries, or every getter fails on segments[0].
     */
    public ArcLengthSpline(int[] modes, double[] times, double[][] points) {
        this.times = times;
        this.segments = new Segment[(times.length - 1)];
        // direction keeps the last curve orientation for type 3 to flip. mode also carries over,
        // so a type outside 0..3 repeats the previous span's mode, or mode 1 for the first span.
        int direction = 1;
        int mode = 1;
        for (int index = 0; index < this.segments.length; index++) {
            int type = modes[index];
            // Type 0 is linear, 1 and 2 fix the orientation, and 3 alternates it: types 1, 3, 3
            // give modes 1, 2, 1.
            if (type == 0) {
                mode = 3;
            } else if (type == 1) {
                direction = 1;
                mode = 1;
            } else if (type == 2) {
                direction = 2;
                mode = 2;
            } else if (type == 3) {
                direction = direction == 1 ? 2 : 1;
                mode = direction;
            }
            double startTime = times[index];
            int next = index + 1;
            double endTime = times[next];
            double startX = points[index][0];
            double startY = points[index][1];
            double endX = points[next][0];
            double endY = points[next][1];
            Segment segment = new Segment();
            segment.linear = false;
            segment.reversed = mode == 1;
            segment.start = startTime;
            segment.end = endTime;
            segment.invSpan = 1.0d / (segment.end - segment.start);
            if (3 == mode) {
                segment.linear = true;
            }
            double deltaX = endX - startX;
            double deltaY = endY - startY;
            // A curve whose x or y change is under 0.001 would have a near-zero radius, so it is
            // drawn straight.
            if (segment.linear || Math.abs(deltaX) < 0.001d || Math.abs(deltaY) < 0.001d) {
                segment.linear = true;
                segment.x0 = startX;
                segment.x1 = endX;
                segment.y0 = startY;
                segment.y1 = endY;
                segment.arcLength = Math.hypot(deltaY, deltaX);
                segment.scale = segment.arcLength * segment.invSpan;
                // Dividing by the span makes offsetX and offsetY constant velocities, used both
                // for extrapolation and as slopes.
                segment.offsetX = deltaX / (segment.end - segment.start);
                segment.offsetY = deltaY / (segment.end - segment.start);
            } else {
                segment.table = new double[101];
                // These sign choices make posX and posY give the start point at the span's start
                // time in both orientations.
                segment.dx = (segment.reversed ? -1.0d : 1.0d) * deltaX;
                segment.dy = deltaY * (segment.reversed ? 1.0d : -1.0d);
                segment.offsetX = segment.reversed ? endX : startX;
                segment.offsetY = segment.reversed ? startY : endY;
                // Accumulate the quarter-ellipse arc length in one-degree steps.
                double totalLength = 0.0d;
                int step = 0;
                double prevX = 0.0d;
                double prevY = 0.0d;
                while (step <= 90) {
                    // step * 90 / 90 is just step degrees: one sample per degree.
                    double degrees = (((double) step) * 90.0d) / 90.0d;
                    double radians = Math.toRadians(degrees);
                    double sin = Math.sin(radians);
                    double x = sin * deltaX;
                    // This uses -deltaY whatever the orientation; only the magnitudes affect the
                    // chord lengths.
                    double y = (startY - endY) * Math.cos(radians);
                    // Step 0 only seeds prevX and prevY.
                    if (step > 0) {
                        totalLength += Math.hypot(x - prevX, y - prevY);
                        Segment.arcTable[step] = totalLength;
                    }
                    step++;
                    prevY = y;
                    prevX = x;
                }
                segment.arcLength = totalLength;
                // Dividing by the total makes the table run from 0 at index 0 to 1 at index 90,
                // sorted ascending as binarySearch needs.
                for (int entry = 0; entry < 91; entry++) {
                    Segment.arcTable[entry] = Segment.arcTable[entry] / totalLength;
                }
                // Invert the normalized arc-length table into evenly spaced angle fractions.
                for (int slot = 0; slot < segment.table.length; slot++) {
                    double target = ((double) slot) / ((double) (segment.table.length - 1));
                    // binarySearch returns the index of an exact match, or -(insertion point) - 1.
                    int found = Arrays.binarySearch(Segment.arcTable, target);
                    double foundIndex = (double) found;
                    // An exact match at degree i gives angle fraction i / 90.
                    if (found >= 0) {
                        segment.table[slot] = foundIndex / 90.0d;
                    } else if (found == -1) {
                        segment.table[slot] = 0.0d;
                    } else {
                        // insertion - 1 is the first entry above target and insertion - 2 the last
                        // below it. A target of 0.5 lying between arcTable[44] and arcTable[45]
                        // returns -46, insertion becomes 46, and the result interpolates between
                        // degrees 44 and 45.
                        int insertion = -found;
                        double lowerArc = Segment.arcTable[insertion - 2];
                        double[] table = segment.table;
                        double lowerIndex = (double) (insertion - 2);
                        table[slot] = ((target - lowerArc) / (Segment.arcTable[insertion - 1] - lowerArc)) + lowerIndex;
                        // Turns the fractional degree into a fraction of 90, which updateTrig
                        // later multiplies by pi/2.
                        table[slot] = table[slot] / 90.0d;
                    }
                }
                segment.scale = segment.arcLength * segment.invSpan;
            }
            this.segments[index] = segment;
        }
    }

    /**
     * The x value at t. A t equal to a shared boundary takes the earlier segment, since the search
     * stops at the first end that is at or after t.
     */
    @Override
    public final double getValue(double t) {
        if (t < this.segments[0].start) {
            double firstStart = this.segments[0].start;
            double delta = t - firstStart;
            if (this.segments[0].linear) {
                return this.segments[0].interpX(firstStart) + (this.segments[0].offsetX * delta);
            }
            // updateTrig at the boundary time sets the edge angle, so posX and derivX describe the
            // curve's end point there.
            this.segments[0].updateTrig(firstStart);
            return this.segments[0].posX() + (this.segments[0].derivX() * delta);
        } else if (t > this.segments[this.segments.length - 1].end) {
            double lastEnd = this.segments[this.segments.length - 1].end;
            double delta = t - lastEnd;
            if (this.segments[this.segments.length - 1].linear) {
                return this.segments[this.segments.length - 1].interpX(lastEnd) + (this.segments[this.segments.length - 1].offsetX * delta);
            }
            this.segments[this.segments.length - 1].updateTrig(lastEnd);
            return this.segments[this.segments.length - 1].posX() + (this.segments[this.segments.length - 1].derivX() * delta);
        } else {
            for (int i = 0; i < this.segments.length; i++) {
                Segment segment = this.segments[i];
                if (t <= segment.end) {
                    if (segment.linear) {
                        return segment.interpX(t);
                    }
                    segment.updateTrig(t);
                    return this.segments[i].posX();
                }
            }
            // Only a NaN t gets here, because every comparison with NaN is false.
            return Double.NaN;
        }
    }

    /**
     * Same search as getValue, writing x to out[0] and y to out[1]; out needs at least two slots.
     * A NaN t leaves out untouched.
     */
    @Override
    public final void getValues(double t, double[] out) {
        if (t < this.segments[0].start) {
            double firstStart = this.segments[0].start;
            double delta = t - firstStart;
            if (this.segments[0].linear) {
                out[0] = this.segments[0].interpX(firstStart) + (this.segments[0].offsetX * delta);
                out[1] = this.segments[0].interpY(firstStart) + (this.segments[0].offsetY * delta);
                return;
            }
            this.segments[0].updateTrig(firstStart);
            out[0] = this.segments[0].posX() + (this.segments[0].derivX() * delta);
            out[1] = this.segments[0].posY() + (this.segments[0].derivY() * delta);
        } else if (t > this.segments[this.segments.length - 1].end) {
            double lastEnd = this.segments[this.segments.length - 1].end;
            double delta = t - lastEnd;
            if (this.segments[this.segments.length - 1].linear) {
                out[0] = this.segments[this.segments.length - 1].interpX(lastEnd) + (this.segments[this.segments.length - 1].offsetX * delta);
                out[1] = this.segments[this.segments.length - 1].interpY(lastEnd) + (this.segments[this.segments.length - 1].offsetY * delta);
                return;
            }
            this.segments[this.segments.length - 1].updateTrig(t);
            out[0] = this.segments[this.segments.length - 1].posX() + (this.segments[this.segments.length - 1].derivX() * delta);
            out[1] = this.segments[this.segments.length - 1].posY() + (this.segments[this.segments.length - 1].derivY() * delta);
        } else {
            for (int i = 0; i < this.segments.length; i++) {
                Segment segment = this.segments[i];
                if (t <= segment.end) {
                    if (segment.linear) {
                        out[0] = segment.interpX(t);
                        out[1] = this.segments[i].interpY(t);
                        return;
                    }
                    segment.updateTrig(t);
                    out[0] = this.segments[i].posX();
                    out[1] = this.segments[i].posY();
                    return;
                }
            }
        }
    }

    /**
     * Float form of getValues: each coordinate is computed in double and narrowed only when
     * stored.
     */
    @Override
    public final void getFloatValues(double t, float[] out) {
        if (t < this.segments[0].start) {
            double firstStart = this.segments[0].start;
            double delta = t - firstStart;
            if (this.segments[0].linear) {
                out[0] = (float) (this.segments[0].interpX(firstStart) + (this.segments[0].offsetX * delta));
                out[1] = (float) (this.segments[0].interpY(firstStart) + (this.segments[0].offsetY * delta));
                return;
            }
            this.segments[0].updateTrig(firstStart);
            out[0] = (float) (this.segments[0].posX() + (this.segments[0].derivX() * delta));
            out[1] = (float) (this.segments[0].posY() + (this.segments[0].derivY() * delta));
        } else if (t > this.segments[this.segments.length - 1].end) {
            double lastEnd = this.segments[this.segments.length - 1].end;
            double delta = t - lastEnd;
            if (this.segments[this.segments.length - 1].linear) {
                out[0] = (float) (this.segments[this.segments.length - 1].interpX(lastEnd) + (this.segments[this.segments.length - 1].offsetX * delta));
                out[1] = (float) (this.segments[this.segments.length - 1].interpY(lastEnd) + (this.segments[this.segments.length - 1].offsetY * delta));
                return;
            }
            this.segments[this.segments.length - 1].updateTrig(t);
            out[0] = (float) (this.segments[this.segments.length - 1].posX() + (this.segments[this.segments.length - 1].derivX() * delta));
            out[1] = (float) (this.segments[this.segments.length - 1].posY() + (this.segments[this.segments.length - 1].derivY() * delta));
        } else {
            for (int i = 0; i < this.segments.length; i++) {
                Segment segment = this.segments[i];
                if (t <= segment.end) {
                    if (segment.linear) {
                        out[0] = (float) segment.interpX(t);
                        out[1] = (float) this.segments[i].interpY(t);
                        return;
                    }
                    segment.updateTrig(t);
                    out[0] = (float) this.segments[i].posX();
                    out[1] = (float) this.segments[i].posY();
                    return;
                }
            }
        }
    }

    /**
     * Velocity dx/dt at t. t is first clamped into the covered range, so outside it the result is
     * the end segment's slope, matching the extrapolation in getValue. Linear spans return their
     * constant offsetX.
     */
    @Override
    public final double getSlope(double t) {
        if (t < this.segments[0].start) {
            t = this.segments[0].start;
        }
        if (t > this.segments[this.segments.length - 1].end) {
            t = this.segments[this.segments.length - 1].end;
        }
        for (int i = 0; i < this.segments.length; i++) {
            Segment segment = this.segments[i];
            if (t <= segment.end) {
                if (segment.linear) {
                    return this.segments[i].offsetX;
                }
                segment.updateTrig(t);
                return this.segments[i].derivX();
            }
        }
        // Only a NaN t gets here.
        return Double.NaN;
    }

    /**
     * Two-axis form of getSlope, writing dx/dt to out[0] and dy/dt to out[1].
     */
    @Override
    public final void getSlopes(double t, double[] out) {
        if (t < this.segments[0].start) {
            t = this.segments[0].start;
        } else if (t > this.segments[this.segments.length - 1].end) {
            t = this.segments[this.segments.length - 1].end;
        }
        for (int i = 0; i < this.segments.length; i++) {
            Segment segment = this.segments[i];
            if (t <= segment.end) {
                if (segment.linear) {
                    out[0] = this.segments[i].offsetX;
                    out[1] = this.segments[i].offsetY;
                    return;
                }
                segment.updateTrig(t);
                out[0] = this.segments[i].derivX();
                out[1] = this.segments[i].derivY();
                return;
            }
        }
    }

    /**
     * Returns the constructor's array itself. Segments copied their start and end times, so
     * editing it does not move them.
     */
    @Override
    public final double[] getTimePoints() {
        return this.times;
    }
}
