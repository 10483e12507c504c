/*
 * Extracts a zipped HTML bundle into a folder under the app's files directory, one folder per
 * slot, and picks the page to show. load starts an UnzipTask on a new thread, and that task calls
 * unzip. On success the task posts a ReadyNotifier to this loader's handler, which reads pageUrl
 * back from the loader. pageUrl is the only shared state, and once it is set, later load calls do
 * nothing.
 */
package ad.video.cache;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HtmlBundleLoader implements ViewEventSink {

  public final String cacheDir;
  public final String zipPath;
  public String pageUrl;
  /**
   * new Handler() binds to the Looper of the thread that builds this loader, so the ready callback
   * runs on that thread.
   */
  public Handler handler = new Handler();

  public HtmlBundleLoader(Context context, String source, int slotId) {
    zipPath = source;
    // For example, slotId 7 gives <filesDir>/WebApiManager/htmls/7.
    cacheDir = context.getFilesDir().getAbsolutePath() + "/WebApiManager/htmls/" + String.valueOf(slotId);
    File dir = new File(cacheDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  /**
   * Static accessors let UnzipTask and ReadyNotifier reach the loader's work, result and handler.
   */
  public static void runUnzip(HtmlBundleLoader loader) throws Exception {
    loader.unzip();
  }

  public static String getPageUrl(HtmlBundleLoader loader) {
    return loader.pageUrl;
  }

  public static Handler getHandler(HtmlBundleLoader loader) {
    return loader.handler;
  }

  public final void unzip() throws Exception {
    try {
      String outputDir = cacheDir + "/output/";
      File output_file = new File(outputDir);
      if (output_file.exists()) {
        output_file.delete();
      }
      output_file.mkdirs();
      // Canonical base path with a trailing separator, checked against each entry so that names
      // resolving outside the output folder are skipped.
      String outputBase = output_file.getCanonicalPath() + File.separator;

      final int BUFFER = 1024;
      int count;
      byte data[] = new byte[BUFFER];

      FileInputStream fis = new FileInputStream(zipPath);
      ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
      try {

      ArrayList<String> fileList = new ArrayList<>();

      ZipEntry entry;
      while ((entry = zis.getNextEntry()) != null) {

        String zipEntryName = entry.getName();
        String outFile = outputDir + zipEntryName;
        if (entry.isDirectory()) {
          // directories are created together with the files inside them
        } else {
          File newFile = new File(outFile);
          // An entry such as "../x.html" resolves outside outputBase and is skipped without being
          // written.
          if (!newFile.getCanonicalPath().startsWith(outputBase)) {
            zis.closeEntry();
            continue;
          }
          File parentDir = new File(newFile.getParent());
          if (!parentDir.exists()) {
            parentDir.mkdirs();
          }
          newFile.createNewFile();

          // Any entry whose name contains ".html" is a candidate page.
          if (zipEntryName.contains(".html")) {
            fileList.add(outFile);
          }

          FileOutputStream fos = new FileOutputStream(outFile);
          try {
            while ((count = zis.read(data)) != -1) {
              fos.write(data, 0, count);
            }
            fos.flush();
          } finally {
            fos.close();
          }
          zis.closeEntry();
        }
      }

      // A single HTML file is used whatever its name. With several, the first path containing
      // "index.html" wins, so "a.html" plus "sub/index.html" gives sub/index.html.
      if (fileList.size() == 1) {
        pageUrl = "file://" + fileList.get(0);
      } else {
        String indexFile = null;
        for (String file : fileList) {
          if (file.contains("index.html")) {
            indexFile = file;
            break;
          }
        }
        if (indexFile != null) {
          pageUrl = "file://" + indexFile;
        }
      }
      // With no HTML file, or several but none named index.html, this throws, and UnzipTask then
      // ends without calling its listener.
      if (pageUrl == null) {
        throw new Exception("unzip failure: index.html not found");
      }
      } finally {
        zis.close();
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
      throw e;
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
  }

  public void load(LoadListener listener) {
    // Once a page URL exists, this returns without calling the listener again.
    if (pageUrl != null) {
      return;
    }
    new Thread(new UnzipTask(this, listener)).start();
  }
}
