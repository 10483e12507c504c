package com.tappx.omid;

import com.iab.omid.library.tappx.adsession.Partner;

/**
 * The side that owns OMID for the SDK: readies it before a session and names the partner.
 */
public interface OmidSessionHost {
    void initialize();

    Partner getPartner();
}
