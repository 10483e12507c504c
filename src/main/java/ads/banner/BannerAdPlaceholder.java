/*
 * Holds no state: getLabel returns null and clear does nothing.
 */
package ads.banner;

public class BannerAdPlaceholder {

    // Always ends in a NullPointerException.
    @Override
    public String toString() {
        new StringBuilder().append((String) null).append(" ");
        throw null;
    }

    public String getLabel() {
        return null;
    }

    public void clear() {
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true for the same reference, and false for null or for an object of any other
        // class, subclasses included, because the class check is exact.
        if(this == obj) {
            return true;
        }
        if(obj != null) {
            Class otherClass = obj.getClass();
            if(BannerAdPlaceholder.class == otherClass) {
                BannerAdPlaceholder other = (BannerAdPlaceholder) obj;
                toString();
                throw null;
            }
        }
        return false;
    }

}
