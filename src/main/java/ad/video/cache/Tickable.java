/*
 * Single callback that TaskRegistry's timer calls on every period.
 */
package ad.video.cache;

public interface Tickable {
  void tick();
}
