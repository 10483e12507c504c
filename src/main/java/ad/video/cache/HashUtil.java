/*
 * Returns the MD5 digest of a string, encoded by HexEncoder, using the platform default charset.
 * Both null input and a missing MD5 algorithm return null.
 */
package ad.video.cache;

import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	public static String md5(@Nullable String subject) {
		if (subject == null) {
			return null;
		}
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException let) {
			AdLog.checkDebugMode();
			return null;
		}
		return HexEncoder.encode(digest.digest(subject.getBytes()));
	}
}
