/* Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.AdSlot). */
package com.bytedance.sdk.openadsdk;

/**
 * Only the code id and express flag are kept, whereas the SDK's builder also takes accepted sizes
 * and other request options.
 */
public class AdSlot {

    final String codeId;
    final boolean expressAd;

    private AdSlot(String codeId, boolean expressAd) {
        this.codeId = codeId;
        this.expressAd = expressAd;
    }

    public static class Builder {
        private String codeId;
        private boolean expressAd;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder isExpressAd(boolean expressAd) {
            this.expressAd = expressAd;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, expressAd);
        }
    }
}
