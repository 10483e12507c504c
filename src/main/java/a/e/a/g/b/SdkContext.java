package a.e.a.g.b;

import android.content.Context;

import java.util.UUID;

/**
 * The application context and the id of this run, shared by the SDK's pieces.
 */
public final class SdkContext {
    public static final SdkContext instance = new SdkContext();

    public Context context;
    public final String sessionId = UUID.randomUUID().toString();

    public static SdkContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return this.context;
    }

    public String getSessionId() {
        return this.sessionId;
    }
}
