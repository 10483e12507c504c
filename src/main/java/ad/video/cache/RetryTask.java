/*
 * Prepares the creatives of every ad in a zone and reuses WebViewCache entries when they are
 * present. For each AdInfo it takes the campaign at retryIndex and its next creative, then copies
 * the session's view and click log URLs onto the campaign. It then either copies a cached creative
 * or prepares a new one and caches it. A null campaign or creative ends the work on that ad.
 */
package ad.video.cache;

public final class RetryTask implements Runnable {
    public final int retryIndex;
    public final ZoneData owner;

    public RetryTask(ZoneData zone, int retryIndex) {
        this.owner = zone;
        this.retryIndex = retryIndex;
    }

    @Override
    public void run() {
        for (AdInfo ad : owner.zones.values()) {
            int attempts = 0;
            while (true) {
                try {
                    if (attempts > 0) {
                        Thread.sleep(20000);
                    }
                    AdCampaign campaign = ad.getCampaign(retryIndex);
                    if (campaign == null) break;
                    AdCreative creative = campaign.nextCreative();
                    if (creative == null) break;
                    campaign.viewLogUrl = owner.session.viewLogUrl;
                    campaign.logClickUrl = owner.session.logClickUrl;
                    if (WebViewCache.contains(creative.id)) {
                        creative.copyFrom(WebViewCache.get(creative.id));
                        break;
                    }
                    creative.prepare();
                    WebViewCache.put(creative.id, creative);
                    break;
                } catch (AdException ex) {
                    // Each ad gets at most ten tries, 20 seconds apart: after the tenth failure,
                    // which follows nine waits, the loop moves on to the next ad.
                    if (++attempts == 10) break;
                } catch (InterruptedException e) {
                    if (++attempts == 10) break;
                }
            }
        }
    }
}
