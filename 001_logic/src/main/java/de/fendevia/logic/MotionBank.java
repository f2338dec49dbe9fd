package de.fendevia.logic;

/**
 * A motion bank. Stores a position, velocity, acceleration and start delay for
 * each item and advances all of them on update. Positions carry 12 bits of
 * sub-pixel precision.
 */
public final class MotionBank implements Ticker {

    /**
     * The position table; within a pixel/point, we have 12 bits of
     * sub-precision.
     */
    public int[] positions;

    /**
     * The velocity table.
     */
    public int[] velocities;
    /**
     * The acceleration table.
     */
    public int[] accelerations;

    /**
     * The time left until each item starts moving.
     */
    public int[] delays;

    public MotionBank(int count) {
        positions = new int[count];
        velocities = new int[count];
        accelerations = new int[count];
        delays = new int[count];
    }

    public final int getCount() {
        return positions.length;
    }

    /**
     * Sets the position of the given index. The given position is assumed to be
     * an integer, and not a fixed-point number.
     */
    public final void setPosition(int index, int value) {
        // For example, 5 is stored as 5 << 12 = 20480.
        positions[index] = value << 12;
    }

    /**
     * Returns the position without any sub-position.
     */
    public final int getPosition(int index) {
        // The arithmetic shift rounds towards negative infinity, so a position of -1 sub-unit
        // reads as -1.
        return positions[index] >> 12;
    }

    public final void setVelocity(int index, int value) {
        velocities[index] = value;
    }

    public final void setAcceleration(int index, int value) {
        accelerations[index] = value;
    }

    public final int getAcceleration(int index) {
        return accelerations[index];
    }

    public final void setDelay(int index, int delay) {
        delays[index] = delay;
    }

    public final void update(int dt) {
        for (int i = 0; i < positions.length; i++) {
            // When dt equals the delay, the delay drops to 0 but nothing moves until the next
            // update.
            if (dt > delays[i]) {
                // For example, a delay of 30 with dt 50 moves for 20 units. The squared time is
                // halved before multiplying, so a moveTime of 5 counts as 12 rather than 12.5.
                int moveTime = dt - delays[i];
                // We used up the delay, so only the remaining time moves.
                delays[i] = 0;

                // (0.5 * a * dt * dt) + (v * dt)
                positions[i] += ((moveTime * moveTime) >> 1) * accelerations[i]
                        + velocities[i] * moveTime;

                // v = v_0 + (a * dt)
                velocities[i] += moveTime * accelerations[i];
            } else {
                // dt is even smaller than the delay, so we subtract.
                delays[i] -= dt;
            }
        }
    }
}
