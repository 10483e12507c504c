/* Stand-in for Unity Ads 3.x (com.unity3d.ads.metadata.PlayerMetaData). */
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData extends MetaData {

    /**
     * The context is ignored here, unlike Unity's PlayerMetaData, which passes it on to MetaData.
     */
    public PlayerMetaData(Context context) {
        super("player");
    }

    public void setServerId(String serverId) {
        set("server_id", serverId);
    }
}
