/*
 * Background job started by HtmlBundleLoader.load that unzips the bundle and, on success, posts a
 * ReadyNotifier to the loader's handler.
 */
package ad.video.cache;

public class UnzipTask implements Runnable {

  public final LoadListener listener;
  public final HtmlBundleLoader loader;

  public UnzipTask(HtmlBundleLoader loader, LoadListener listener) {
    this.loader = loader;
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      HtmlBundleLoader.runUnzip(loader);
    } catch (Exception e) {
      // Any failure ends the task quietly, and the listener is never called.
      return;
    }

    HtmlBundleLoader.getHandler(loader).post(new ReadyNotifier(this));
  }

}
