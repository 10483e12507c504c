/*
 * Orientation asked for by the ad page, built from an integer code with fromValue.
 */
package ad.video.cache;

public enum RequestedOrientation {
  PORTRAIT,
  LANDSCAPE,
  USER;

  public static RequestedOrientation fromValue(int orientation) {
    switch (orientation) {
      case 1:
        return PORTRAIT;
      case 2:
        return LANDSCAPE;
      case 3:
        return USER;
      // Any other code, such as 0, gives LANDSCAPE.
      default:
        return LANDSCAPE;
    }
  }
}
