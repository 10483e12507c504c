/*
 * One key/value pair from a network's aNParams array, set in the constructor; the fields are
 * public, so they can still be reassigned.
 */
package app.ads.response;

public class NetworkParam {
    public String key;
    public String value;

    public NetworkParam(String key, String value){
        this.key = key;
        this.value = value;

    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
