/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): the common type of its ad objects.
 */
package com.facebook.ads;

public interface Ad {

    void destroy();
}
