/*
 * Video settings that the init parser builds from the videoInfo block.
 */
package app.ads.network.model;

public class VideoConfig {
    public void validateLoadTimeout(Integer loadTimeoutTime) {
        if(loadTimeoutTime <=3)
            loadTimeoutTime =3;
    }
}
