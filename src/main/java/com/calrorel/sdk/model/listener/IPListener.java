package com.calrorel.sdk.model.listener;

/**
 * Marks a listener that the layers hand on.
 */
public interface IPListener {
}
