/* Stand-in for Unity Ads 3.x (com.unity3d.ads.metadata.MediationMetaData). */
package com.unity3d.ads.metadata;

import android.content.Context;

public class MediationMetaData extends MetaData {

    /**
     * Ignores the context, unlike Unity's.
     */
    public MediationMetaData(Context context) {
        super("mediation");
    }

    public void setName(String name) {
        set("name", name);
    }

    public void setVersion(String version) {
        set("version", version);
    }

    public void setOrdinal(int ordinal) {
        set("ordinal", ordinal);
    }
}
