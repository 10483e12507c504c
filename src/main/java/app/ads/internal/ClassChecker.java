package app.ads.internal;

// Class to check if certain classes are present
public class ClassChecker {
	// checks if a class is present
    public boolean isClassPresent(final String className) {
        try {
            // Class.forName also initializes the class, so its static initializers run when it is
            // found.
            Class.forName(className);
            return true;
        } catch (final ClassNotFoundException e) {
            return false;
        }
    }
}
