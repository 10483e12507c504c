/*
 * Base for ad managers: keeps the Context and reads a shared-preference flag that subclasses use
 * to choose their load route.
 */
package app.ads.banner;

import android.content.Context;

import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

public abstract class AdManagerBase {

    public Context context;

    public AdManagerBase(Context context) {
        this.context = context;
    }

    public boolean isNextToShow() {
        return SharedPrefUtil.getIsGaltaLinNextToShow(context);
    }
}
