/*
 * Operations exposed for driving an ad view: playback, loading, scripts, visibility, closing and
 * progress.
 */
package ad.video.cache;

public interface AdViewController {
  void pause2();

  void resume();

  void loadUrl(String adUrl);

  void setViewState(AdErrorType state);

  void evaluate(String s);

  void hide();

  void show();

  void close();

  int getProgress();

  void setCloseable(Boolean isCloseable);
}
