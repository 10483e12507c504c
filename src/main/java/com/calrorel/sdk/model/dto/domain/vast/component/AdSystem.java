package com.calrorel.sdk.model.dto.domain.vast.component;

import org.simpleframework.xml.Root;

/**
 * The VAST AdSystem element; the SDK reads nothing from it.
 */
@Root(name = "AdSystem", strict = false)
public final class AdSystem {
}
