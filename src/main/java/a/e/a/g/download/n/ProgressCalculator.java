package a.e.a.g.download.n;

public final class ProgressCalculator {
    /**
     * Percent of total that current makes, 0 while the total is unknown.
     */
    public static int calculatePercent(long total, long current) {
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }
}
