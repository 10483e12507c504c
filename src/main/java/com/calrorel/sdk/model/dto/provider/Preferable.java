package com.calrorel.sdk.model.dto.provider;

/**
 * Marks a model that is kept in the preferences.
 */
public interface Preferable {
}
