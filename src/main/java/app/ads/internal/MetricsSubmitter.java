/*
 * Turns collected metrics into an instrumentation pixel request. buildJson merges the collector
 * from appInfo and the optional one from setMetrics into one JSON object, buildUrlParams
 * URL-encodes that onto the pixel URL, and createRequest wraps the URL in a WebRequest. appInfo
 * must also be a MetricsPixelSource, because every pixel method casts it. Check canSubmit first;
 * each URL build resets the app-level metrics.
 */
package app.ads.internal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MetricsSubmitter {

	public static final String TAG = "u";
	public final SdkRegistry sdk;
	public final Metrics.MetricsSource appInfo;
	public final Logger logger = new LoggerFactory().createLogger(TAG);

	public MetricsSubmitter(Metrics.MetricsSource appInfo) {
		this(appInfo, SdkRegistry.getInstance());
	}

	public MetricsSubmitter(Metrics.MetricsSource appInfo, SdkRegistry sdk) {
		this.appInfo = appInfo;
		this.sdk = sdk;
	}

	public final String buildUrlParams() {
		String metrics = UrlUtils.encode(buildJson());

		StringBuilder sb = new StringBuilder();
		sb.append(((MetricsPixelSource) appInfo).getInstrumentationPixelUrl());
		sb.append(metrics);
		((MetricsPixelSource) appInfo).resetMetrics();

		return sb.toString();
	}

	public final WebRequest.WebRequestFactory requestBuilder = new WebRequest.WebRequestFactory();

	public WebRequest createRequest() {
		WebRequest request = requestBuilder.createWebRequest();
		request.setUrlString(buildUrlParams());
		return request;
	}

	public MetricsCollector metrics;

    /**
     * Returns false without logging when the pixel URL is null or empty, and with a debug log when
     * no AppKey is registered.
     */
    public boolean canSubmit() {
        String appKey = ((MetricsPixelSource) appInfo).getInstrumentationPixelUrl();
        if (appKey == null || appKey.equals("")) {
            return false;
        }

        if (sdk.getRegistrationInfo().getAppKey() == null) {
            logger.debug("Not submitting metrics because the AppKey is not set.");
            return false;
        }

        return true;
    }

	public void setMetrics(MetricsCollector metrics) {
		this.metrics = metrics;
	}

	public String buildJson() {
		JSONObject json = new JSONObject();
		JsonUtils.putString(json, "c", "msdk");
		JsonUtils.putString(json, "v", SdkInfo.getVersion());

		addMetrics(json, ((MetricsPixelSource) appInfo).getMetricsCollector());
		addMetrics(json, metrics);

		String jsonString = json.toString();
		// Drops the outer braces so the pairs can follow the pixel URL, e.g. {"c":"msdk","v":"x"}
		// becomes "c":"msdk","v":"x".
		return jsonString.substring(1, jsonString.length() - 1);
	}

	public static void addMetrics(JSONObject target, MetricsCollector source) {
		if (source == null) {
			return;
		}

		Map<Metrics.MetricType, Long> in = new HashMap<Metrics.MetricType, Long>();
		Map<Metrics.MetricType, Integer> ic = new HashMap<Metrics.MetricType, Integer>();

		String prefix = source.getAdTypePrefix();
		if (prefix != null) {
			prefix += "_";
		}

		// The loop reads an array snapshot of the events rather than the collector's live
		// collection.
		MetricsCollector.MetricEvent[] iterMetrics = (MetricsCollector.MetricEvent[]) source.getMetricEvents()
				.toArray(new MetricsCollector.MetricEvent[source.getMetricEvents().size()]);
		for (MetricsCollector.MetricEvent m : iterMetrics) {
			String key = m.metric.getMetricName();
			if (prefix != null && m.metric.isAdTypeSpecific()) {
				key = prefix + key;
			}

			if (m instanceof MetricsCollector.MetricEventStart) {
				MetricsCollector.MetricEventStart start = (MetricsCollector.MetricEventStart) m;
				Long i = start.startTime;
				in.put(m.metric, i);
			} else if (m instanceof MetricsCollector.MetricEventStop) {
				MetricsCollector.MetricEventStop end = (MetricsCollector.MetricEventStop) m;
				// A stop pairs with the last start of the same metric type, and the elapsed time
				// is added to any value already under the key. For example, start 100 and stop
				// 250, then start 300 and stop 320, give 150 + 20 = 170. A stop with no start is
				// ignored.
				Long startTime = in.remove(m.metric);
				if (startTime != null) {
					long old = JsonUtils.getLong(target, key, 0L);
					long newVal = end.stopTime - startTime;
					JsonUtils.putLong(target, key, old + newVal);
				}
			} else if (m instanceof MetricsCollector.MetricEventString) {
				JsonUtils.putString(target, key, ((MetricsCollector.MetricEventString) m).value);
			} else if (m instanceof MetricsCollector.MetricEventIncrement) {
				MetricsCollector.MetricEventIncrement ce = (MetricsCollector.MetricEventIncrement) m;
				Integer i = ic.get(m.metric);
				Integer newVal;
				if (i == null) {
					newVal = ce.increment;
				} else {
					newVal = i + ce.increment;
				}
				ic.put(m.metric, newVal);
			} else if (m instanceof MetricsCollector.MetricEventEntry) {
				JsonUtils.putString(target, key, ((MetricsCollector.MetricEventEntry) m).value);
			}
		}

		// Counts are written after the loop and replace any earlier value under the key, including
		// one from a previous addMetrics call, whereas timings accumulate across calls.
		for (Map.Entry<Metrics.MetricType, Integer> entry : ic.entrySet()) {
			String key = entry.getKey().getMetricName();
			if (prefix != null && entry.getKey().isAdTypeSpecific()) {
				key = prefix + key;
			}
			JsonUtils.putInt(target, key, entry.getValue().intValue());
		}

	}
}
