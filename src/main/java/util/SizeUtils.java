/*
 * Converts dp to pixels, rounding to the nearest whole pixel. For example, 33 dp at density 1.5 is
 * 49.5, which rounds to 50.
 */
package util;

public final class SizeUtils {
    // dp to pixels, rounded
    public static int scale(int dp, float density) {
        return Math.round(dp * density);
    }
}
