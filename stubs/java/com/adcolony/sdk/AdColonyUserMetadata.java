/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk): user targeting data sent with a request.
 */
package com.adcolony.sdk;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Each setter only stores its value in a field or list that nothing in this stub reads, whereas
 * the SDK sends this metadata with the ad request it is attached to.
 */
public class AdColonyUserMetadata {

    private String gender;
    private int age;
    private String maritalStatus;
    private int annualHouseholdIncome;
    private String education;
    private String zipCode;
    private Location location;
    private final List<String> interests = new ArrayList<>();

    public AdColonyUserMetadata setUserGender(String gender) {
        this.gender = gender;
        return this;
    }

    public AdColonyUserMetadata setUserAge(int age) {
        this.age = age;
        return this;
    }

    public AdColonyUserMetadata setUserMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
        return this;
    }

    public AdColonyUserMetadata setUserAnnualHouseholdIncome(int income) {
        this.annualHouseholdIncome = income;
        return this;
    }

    public AdColonyUserMetadata setUserEducation(String education) {
        this.education = education;
        return this;
    }

    public AdColonyUserMetadata setUserZipCode(String zipCode) {
        this.zipCode = zipCode;
        return this;
    }

    public AdColonyUserMetadata setUserLocation(Location location) {
        this.location = location;
        return this;
    }

    public AdColonyUserMetadata addUserInterest(String interest) {
        interests.add(interest);
        return this;
    }
}
