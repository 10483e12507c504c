package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Root;

/**
 * The VAST Pricing element; the SDK reads nothing from it.
 */
@Root(name = "Pricing", strict = false)
public final class Pricing {
}
