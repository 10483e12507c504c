/*
 * Rewarded-video settings that the init parser builds from the rwVideoInfo block.
 */
package app.ads.network.model;

public class RewardedVideoConfig {


    public void validateLoadTimeout(Integer loadTimeoutTime) {
        if(loadTimeoutTime <=3)
            loadTimeoutTime =3;
    }
}
