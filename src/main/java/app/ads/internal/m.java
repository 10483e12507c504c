package app.ads.internal;

/**
 * An ad error as the Amazon adapters' listener DefaultAdListener receives it (TAG "m"): a() is the code, b() the
 * message.
 */
public class m extends AdError {

    public final String code;
    public final String message;

    public m(final String code, final String message) {
        this.code = code;
        this.message = message;
    }

    public String a() {
        return code;
    }

    public String b() {
        return message;
    }
}
