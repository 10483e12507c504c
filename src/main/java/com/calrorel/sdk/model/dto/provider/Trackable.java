package com.calrorel.sdk.model.dto.provider;

/**
 * Marks a model that is fired as a tracking call.
 */
public interface Trackable {
}
