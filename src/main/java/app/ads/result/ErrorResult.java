/*
 * Response-listener type for failed results, with an enum classifying the error as an invalid
 * response, a bad signature, a server error or other.
 */
package app.ads.result;

import app.ads.response.ResponseCallbacks;

public class ErrorResult implements ResponseCallbacks.ResponseListener {

    public ErrorResult(ErrorType errorType, String msg, String signature) {
    }

    public enum ErrorType {
        ERROR_INVALID_RESPONSE,
        ERROR_INVALID_RESPONSE_SIGNATURE,
        SERVER_RETURNED_ERROR,
        ERROR_OTHER;

        ErrorType() {
        }
    }
}
