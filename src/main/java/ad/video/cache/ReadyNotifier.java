/*
 * Runs on the loader's handler thread after a successful unzip and hands the resolved page URL to
 * the task's listener.
 */
package ad.video.cache;

public class ReadyNotifier implements Runnable {
  public final UnzipTask task;

  public ReadyNotifier(UnzipTask unzipTask) {
    this.task = unzipTask;
  }

  @Override
  public void run() {
    LoadListener callback = task.listener;
    String pageUrl = HtmlBundleLoader.getPageUrl(task.loader);
    callback.onLoad(pageUrl);
  }
}
