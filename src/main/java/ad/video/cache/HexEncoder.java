/*
 * Turns a byte array into lower-case hex text, two digits per byte; an empty array gives an empty
 * string.
 */
package ad.video.cache;

public class HexEncoder {

    /**
     * Lower-case hex, two digits per byte.
     */
    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask turns a signed byte such as -1 into 255, printed as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
