/*
 * Serializable holder that pairs a parsed AdResponse with an integer status code, through public
 * fields and matching getters and setters, so callers may read or write either way.
 */
package app.ads.response;

import com.zenmerel.galtalin.ads.XmErrorCode;

import java.io.Serializable;

public class AdLoadResult implements Serializable {
    public AdResponse response;
    public int statusCode;

    public AdResponse getResponse() {
        return response;
    }

    public void setResponse(AdResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void onError(XmErrorCode errorCode){
    }


}
