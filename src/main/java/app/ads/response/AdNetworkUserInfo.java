/*
 * Growable, ordered list of NetworkParam key/value pairs for one network; addParam appends in call
 * order and keeps duplicate keys.
 */
package app.ads.response;

import java.util.ArrayList;
import java.util.List;

public class AdNetworkUserInfo {
    public List<NetworkParam> items = new ArrayList<>();


    public List<NetworkParam> getItems() {
        return items;
    }

    public void addParam(NetworkParam param) {
        this.items.add(param);
    }
}
