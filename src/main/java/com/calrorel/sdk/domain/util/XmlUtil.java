/*
 * Supplies a new Simple XML Persister as the serializer for reading XML.
 */
package com.calrorel.sdk.domain.util;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class XmlUtil {

    public static Serializer getUnmarshaller() throws Exception {
        return (new Persister());
    }
}
