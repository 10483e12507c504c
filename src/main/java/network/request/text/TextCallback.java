/*
 * Callback pair for a text request: the result string or an error message.
 */
package network.request.text;

public interface TextCallback {
    void onSuccess(String result);

    void onFailure(String errorMsg);
}
