/*
 * Collects the Companion elements that sit directly under CompanionAds as an inline list; since
 * the list is not required, it may be null.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import java.util.ArrayList;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CompanionAds", strict = false)
public final class CompanionAds {
    @ElementList(entry = "Companion", inline = true, required = false)
    private ArrayList<Companion> companions;

    public ArrayList<Companion> getCompanions() {
        return companions;
    }
}
