// Stand-in for Fyber's SDK (renamed app.fyber.*): why an ad request failed.
package app.fyber.requesters;

public class FyberRequestError {

    public final String description;

    public FyberRequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "FyberRequestError: " + description;
    }
}
