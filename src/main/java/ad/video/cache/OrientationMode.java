/*
 * Three orientation choices: automatic, fixed portrait or fixed landscape.
 */
package ad.video.cache;

public enum OrientationMode {
  AUTO,
  PORTRAIT,
  LANDSCAPE
}
