/*
 * Keeps an ordered list of metric events for one ad type prefix. Each event subclass pairs a
 * MetricType with one payload: a start or stop time, a string value, an integer increment or an
 * entry value. getMetricEvents hands out the live list, so callers append to it directly and later
 * readers see every addition, with no locking.
 */
package app.ads.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects metric events, in the order they happen, for one ad type (prefix, or null).
 */
public class MetricsCollector {

    /**
     * Null means the events belong to no ad type; MetricsPixelSource.resetMetrics reads it to
     * build an empty collector with the same prefix.
     */
    public final String adTypePrefix;
    /**
     * An ArrayList keeps insertion order and duplicates, so one metric can appear as several
     * events.
     */
    public final List<MetricEvent> metricEvents = new ArrayList<MetricEvent>();

    public MetricsCollector(final String adTypePrefix) {
        this.adTypePrefix = adTypePrefix;
    }

    public String getAdTypePrefix() {
        return adTypePrefix;
    }

    /**
     * @return the live list; events are added to it.
     */
    public List<MetricEvent> getMetricEvents() {
        return metricEvents;
    }

    public static class MetricEvent {
        public final Metrics.MetricType metric;

        public MetricEvent(final Metrics.MetricType metric) {
            this.metric = metric;
        }
    }

    /**
     * Start and stop are stored as separate events; nothing here pairs them or checks that a stop
     * follows its start.
     */
    public static class MetricEventStart extends MetricEvent {
        public final long startTime;

        public MetricEventStart(final Metrics.MetricType metric, final long startTime) {
            super(metric);
            this.startTime = startTime;
        }
    }

    public static class MetricEventStop extends MetricEvent {
        public final long stopTime;

        public MetricEventStop(final Metrics.MetricType metric, final long stopTime) {
            super(metric);
            this.stopTime = stopTime;
        }
    }

    public static class MetricEventString extends MetricEvent {
        public final String value;

        public MetricEventString(final Metrics.MetricType metric, final String value) {
            super(metric);
            this.value = value;
        }
    }

    public static class MetricEventIncrement extends MetricEvent {
        public final int increment;

        public MetricEventIncrement(final Metrics.MetricType metric, final int increment) {
            super(metric);
            this.increment = increment;
        }
    }

    public static class MetricEventEntry extends MetricEvent {
        public final String value;

        public MetricEventEntry(final Metrics.MetricType metric, final String value) {
            super(metric);
            this.value = value;
        }
    }
}
