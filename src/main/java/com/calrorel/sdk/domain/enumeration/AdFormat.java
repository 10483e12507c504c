/*
 * Enumerates ad formats, each pairing a numeric code with whether its content is static or
 * dynamic.
 */
package com.calrorel.sdk.domain.enumeration;

public enum AdFormat {
    BANNER(1, ContentFormatType.STATIC),
    FULLSCREEN_S(2, ContentFormatType.STATIC),
    FULLSCREEN_D(3, ContentFormatType.DYNAMIC),
    /**
     * Codes don't follow declaration order: REWARDED is 5 and NATIVE is 4, so getValue and ordinal
     * differ.
     */
    REWARDED(5, ContentFormatType.DYNAMIC),
    NATIVE(4, ContentFormatType.STATIC);

    private int mValue;
    private ContentFormatType formatType;

    AdFormat(int value, ContentFormatType contentFormatType) {
        this.mValue = value;
        this.formatType = contentFormatType;
    }

    public int getValue() {
        return mValue;
    }

    public ContentFormatType getFormatType() {
        return formatType;
    }

}
