/*
 * Collects the Creative elements that sit directly under Creatives as an inline list; since the
 * list is not required, it may be null.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import java.util.ArrayList;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Creatives", strict = false)
public final class Creatives {
    @ElementList(entry = "Creative", inline = true, required = false)
    private ArrayList<Creative> creativesList;

    public ArrayList<Creative> getCreativesList() {
        return creativesList;
    }
}
