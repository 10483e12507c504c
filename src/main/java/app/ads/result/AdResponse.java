/*
 * Holds a response's price, currency, signature, payload and completion flag, set by the
 * constructor and read through getters; as a ResponseListener it can be passed wherever the
 * response callbacks expect one.
 */
package app.ads.result;

import app.ads.response.ResponseCallbacks;

public class AdResponse implements ResponseCallbacks.ResponseListener {
    public double price ;
    public String currency ;
    public String signature ;
    public String payload ;
    /**
     * The fields are public, so they can also be changed directly after construction.
     */
    public boolean completed ;


    public AdResponse(double price, String currency, String signature, String payload, boolean completed) {
        this.price = price;
        this.currency = currency;
        this.signature = signature;
        this.payload = payload;
        this.completed = completed;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSignature() {
        return signature;
    }

    public String getPayload() {
        return payload;
    }

    public boolean isCompleted() {
        return completed;
    }
}
