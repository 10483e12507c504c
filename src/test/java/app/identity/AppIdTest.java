/*
 * Checks that isValidAppId rejects null and a 16-character id but accepts 17 characters, and that
 * the builder trims id and token and prints N/A for an absent user id.
 */
package app.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppIdTest {

    @Test
    public void appIdNeedsSeventeenCharactersAndBuilderTrimsIdAndToken() {
        assertFalse(AppId.isValidAppId(null));
        assertFalse(AppId.isValidAppId("0123456789abcdef"));
        assertTrue(AppId.isValidAppId("0123456789abcdefg"));

        AppId id = new AppId.Builder(" app-1 ").setSecurityToken(" token ").build();
        assertEquals("AppId - app-1\nUserId - N/A\nSecurityToken - token", id.toString());
    }
}
