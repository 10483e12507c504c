package com.calrorel.sdk.model.dto.provider;

/**
 * Marks a model that is sent to the ad server.
 */
public interface Deliverable {
}
