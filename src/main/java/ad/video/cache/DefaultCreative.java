package ad.video.cache;

import java.util.UUID;

/**
 * A new view token per showing; ViewLogManager drops a second view log with the same token.
 */
public class DefaultCreative implements Creative2 {
    public final String viewToken = UUID.randomUUID().toString();

    public String getVt() {
        return viewToken;
    }

    public String getViewType() {
        return getVt();
    }
}
