package com.calrorel.sdk.domain.enumeration;

/**
 * Static (HTML) or dynamic (VAST video) ad content.
 */
public enum ContentFormatType {
    STATIC,
    DYNAMIC
}
