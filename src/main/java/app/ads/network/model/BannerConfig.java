/*
 * Banner refresh and load-timeout settings read from the init reply. The setters bound the server
 * values, and any field left unset stays null.
 */
package app.ads.network.model;

public class BannerConfig {


    public Integer refreshTime;
    public Boolean refreshEnabled;
    public Integer loadTimeoutTime;

    public Integer getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(Integer refreshTime) {
        // Clamps to the range 15 to 60: 5 becomes 15, 90 becomes 60 and 30 is kept. A null
        // argument throws NullPointerException when it is unboxed.
        if(refreshTime >= 15 && refreshTime <= 60)
            this.refreshTime = refreshTime;
        else if(refreshTime < 15)
            this.refreshTime = 15;
        else
            this.refreshTime = 60;
    }

    public Boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(Boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void validateLoadTimeout(Integer loadTimeoutTime) {
        // Raises values of 1 or less to 1, so 0 or -4 is stored as 1.
        if(loadTimeoutTime <=1)
            loadTimeoutTime =1;
        this.loadTimeoutTime = loadTimeoutTime;
    }}
