package unnamed;

/**
 * Ease-out interpolation for screen transitions.
 */
public class Easing {

    /**
     * The value between start and end after elapsed of duration milliseconds: fast at first and
     * slowing down, the more the higher steps is. It is end once elapsed reaches duration.
     */
    public static int interpolate(int start, int end, long elapsed, long duration, int steps) {
        if (elapsed >= duration) {
            return end;
        }
        if (elapsed <= 0) {
            return start;
        }
        double rest = 1.0 - (double) elapsed / duration;
        double left = 1.0;
        for (int i = 0; i < steps; i++) {
            left *= rest;
        }
        return start + (int) ((end - start) * (1.0 - left));
    }
}
