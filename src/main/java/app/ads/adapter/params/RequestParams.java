package app.ads.adapter.params;

import java.util.Map;

/**
 * The parameters a network adapter request is prepared with.
 */
public class RequestParams {

    public final Map<String, String> parameters;

    public RequestParams(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
