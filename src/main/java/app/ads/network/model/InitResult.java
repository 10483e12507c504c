/*
 * Pairs the HTTP status code of the init request with the parsed InitResponse; InitTask builds it
 * and onPostExecute reads both.
 */
package app.ads.network.model;

import com.zenmerel.galtalin.ads.XmErrorCode;

public class InitResult {


    public InitResponse initResponse;
    /**
     * The raw HTTP status from the connection, such as 200 on success.
     */
    public  int statusCode;

    public InitResponse getResponse() {
        return initResponse;
    }

    public void setResponse(InitResponse response) {
        this.initResponse = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorCode(XmErrorCode error) {

    }
}
