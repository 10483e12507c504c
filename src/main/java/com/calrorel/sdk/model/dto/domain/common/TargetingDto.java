package com.calrorel.sdk.model.dto.domain.common;

/**
 * The "targeting" object of a server response; the SDK reads none of its fields.
 */
public class TargetingDto {
}
