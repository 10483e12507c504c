/*
 * Unchecked argument error that passes only its message to IllegalArgumentException.
 */
package app.ads.error;

public class InvalidAdArgumentException extends IllegalArgumentException{

    public InvalidAdArgumentException(String message) {
        super(message);
    }
}
