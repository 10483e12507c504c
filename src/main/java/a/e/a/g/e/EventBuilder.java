package a.e.a.g.e;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one stats event, in the order they were set.
 */
public class EventBuilder {
    public final Map<String, Object> params = new LinkedHashMap<String, Object>();
}
