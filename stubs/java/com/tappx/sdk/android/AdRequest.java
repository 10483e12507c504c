/* Stand-in for the Tappx SDK (com.tappx.sdk.android.AdRequest): holds the targeting of one request. */
package com.tappx.sdk.android;

public class AdRequest {

    public enum Gender { MALE, FEMALE, UNKNOWN }

    public enum MaritalStatus { SINGLE, MARRIED, DIVORCED, WIDOWED, UNKNOWN }

    private boolean useTestAds;
    private int age;
    private Gender gender;
    private String keywords;
    private MaritalStatus maritalStatus;
    private String mediator;

    public boolean isUseTestAds() {
        return useTestAds;
    }

    public AdRequest useTestAds(boolean useTestAds) {
        this.useTestAds = useTestAds;
        return this;
    }

    public AdRequest age(int age) {
        this.age = age;
        return this;
    }

    public AdRequest gender(Gender gender) {
        this.gender = gender;
        return this;
    }

    public AdRequest keywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public AdRequest maritalStatus(MaritalStatus maritalStatus) {
        this.maritalStatus = maritalStatus;
        return this;
    }

    public AdRequest mediator(String mediator) {
        this.mediator = mediator;
        return this;
    }
}
