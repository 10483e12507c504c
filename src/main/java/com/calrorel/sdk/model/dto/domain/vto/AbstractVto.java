package com.calrorel.sdk.model.dto.domain.vto;

import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.domain.enumeration.ContentFormatType;

import java.io.Serializable;

/**
 * The data an ad's view is built from; handed to the ad activities as an intent extra.
 */
public abstract class AbstractVto implements Serializable {

    public abstract AdFormat getAdFormat();

    public abstract ContentFormatType getContentFormat();
}
