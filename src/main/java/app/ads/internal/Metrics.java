package app.ads.internal;

/**
 * Types of the SDK's instrumentation metrics.
 */
public class Metrics {

    /**
     * Where a submitter takes its metrics from.
     */
    public interface MetricsSource {
    }

    /**
     * A metric, reported under its name; an ad-type-specific one gets the collector's ad type
     * prefix.
     */
    public static class MetricType {
        public final String metricName;
        public final boolean adTypeSpecific;

        public MetricType(final String metricName, final boolean adTypeSpecific) {
            this.metricName = metricName;
            this.adTypeSpecific = adTypeSpecific;
        }

        public String getMetricName() {
            return metricName;
        }

        public boolean isAdTypeSpecific() {
            return adTypeSpecific;
        }
    }
}
