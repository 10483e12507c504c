package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Root;

/**
 * The VAST UniversalAdId element; the SDK reads nothing from it.
 */
@Root(name = "UniversalAdId", strict = false)
public final class UniversalAdId {
}
