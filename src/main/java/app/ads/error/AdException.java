/*
 * Checked exception carrying a string code alongside its message, read back through getCode.
 */
package app.ads.error;

public final class AdException extends Exception {

    public AdException(final String code, final String message) {
        super(message);
        this.code = code;
    }
    public final String code;

    public final String getCode() {
        return code;
    }
}
