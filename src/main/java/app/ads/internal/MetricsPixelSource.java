package app.ads.internal;

/**
 * A metrics source that is submitted by requesting its instrumentation pixel URL with the metrics
 * appended. Resetting starts a new, empty collector of the same ad type.
 */
public class MetricsPixelSource implements Metrics.MetricsSource {

    public final String instrumentationPixelUrl;
    public MetricsCollector metricsCollector;

    public MetricsPixelSource(final String instrumentationPixelUrl, final MetricsCollector metricsCollector) {
        this.instrumentationPixelUrl = instrumentationPixelUrl;
        this.metricsCollector = metricsCollector;
    }

    public String getInstrumentationPixelUrl() {
        return instrumentationPixelUrl;
    }

    public MetricsCollector getMetricsCollector() {
        return metricsCollector;
    }

    public void resetMetrics() {
        metricsCollector = new MetricsCollector(metricsCollector.getAdTypePrefix());
    }
}
