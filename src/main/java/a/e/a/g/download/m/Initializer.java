/*
 * Holds the download directory passed to init; getDirectory throws a NullPointerException before
 * init has run.
 */
package a.e.a.g.download.m;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Initializer {
    public static final Initializer instance = new Initializer();

    public InitParams params;

    public static Initializer getInstance() {
        return instance;
    }

    public void init(InitParams initParams) {
        this.params = initParams;
    }

    public File getDirectory() {
        return this.params.directory;
    }

    /**
     * MD5 of the url in hex, so one url always gives the same id.
     */
    public String generateTaskId(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes BigInteger read the 16 digest bytes as non-negative, and %032x pads
            // leading zeros, so each id is 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Used only if MD5 is unavailable: a decimal hash code, which different urls can
            // share.
            return String.valueOf(url.hashCode());
        }
    }
}
