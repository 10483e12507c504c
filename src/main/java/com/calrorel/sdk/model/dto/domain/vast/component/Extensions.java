package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Root;

/**
 * The VAST Extensions element; the SDK reads nothing from it.
 */
@Root(name = "Extensions", strict = false)
public final class Extensions {
}
