package com.zenmerel.galtalin.ads.internal.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zenmerel.galtalin.ads.internal.common.request.PublisherDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefUtilTest {

    @Test
    public void savedIdsComeBackAndRemovedOnesAreEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefUtil.savePubIdAppIdInSharedPref(context, "pub-1", "app-1");
        PublisherDetails details = SharedPrefUtil.getPublisherDetails(context);
        assertEquals("pub-1", details.getPublisherId());
        assertEquals("app-1", details.getAppId());

        SharedPrefUtil.savePubIdAppIdInSharedPref(context, null, "app-2");
        details = SharedPrefUtil.getPublisherDetails(context);
        assertEquals("", details.getPublisherId());
        assertEquals("app-2", details.getAppId());
    }
}
