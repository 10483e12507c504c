/*
 * Fetches script text from a given URL and stores it in a fixed file under the DirManager path for
 * DirType.MBRIDGE_OTHER. The fetch is skipped when the URL equals the one saved in PrefStore. On a
 * non-empty response, checkUrl saves the URL and then starts a thread that replaces the file. If
 * the write throws, that thread clears the saved URL, so the next call fetches again. validate
 * returns its input unchanged.
 */
package app.webcheck;

import app.sdk.core.common.network.dir.DirManager;
import app.sdk.core.common.network.dir.DirType;
import network.request.text.TextCallback;
import app.sdk.core.common.storage.prefs.PrefStore;
import app.sdk.core.common.utils.FileUtil;
import a.e.a.g.g.Logger2;
import app.sdk.core.web.RequestClient;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 拉取远程js脚本，并把内容写入本地文件
 */
public final class WebEnvCheckController {

    private static final String TAG = "WebEnvCheckController";

    private static final String URL_KEY = "WebEnvCheck_url";

    /**
     * Created lazily by the synchronized getInstance.
     */
    public static WebEnvCheckController instance;

    /**
     * 单例模式 获取对象
     */
    public static synchronized WebEnvCheckController getInstance() {
        if (instance == null) {
            instance = new WebEnvCheckController();
        }
        return instance;
    }

    /**
     * 获取远程js脚本内容
     *
     * @param context 上下文
     * @param adUrl   远程js脚本地址
     */
    public final void checkUrl(final Context context, final String adUrl) {
        if (context == null) {
            return;
        }
        // The key holds the last URL whose response was accepted, so an equal adUrl returns early.
        // An empty or cleared value never matches.
        String url = PrefStore.getInstance().getString(URL_KEY);
        if (!TextUtils.isEmpty(url) && url.equals(adUrl)) {
            // 如果地址和SP中保存的相同，就不再拉取js
            return;
        }
        try {
            RequestClient reqManager = new RequestClient(context);
            // Empty results and failures change nothing, so a later call with the same URL retries
            // the fetch.
            reqManager.request(0, adUrl, null, new TextCallback() {
                @Override
                public final void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        String envContent = WebEnvCheckController.validate(WebEnvCheckController.this,result);
                        // The URL is saved before the file write starts on its own thread, so the
                        // key can name a script that is not yet on disk. A failed write clears it
                        // again.
                        PrefStore.getInstance().putString(getUrlKey(), adUrl);// 把url保存到sp
                        WebEnvCheckController.writeEnvScript(WebEnvCheckController.this, envContent);
                    }
                }

                @Override
                public final void onFailure(String errorMsg) {
                }
            });
        } catch (Exception e) {
            // Errors while building or issuing the request are only logged, and the saved URL
            // stays as it was.
            Logger2.error(TAG, e.getMessage());
        }
    }

    public static String validate(WebEnvCheckController webEnvCheckController, String splitList) {
        return splitList;
    }

    public static void writeEnvScript(WebEnvCheckController webEnvCheckController, String envContent) {
        // The file write runs on a new thread rather than on the thread that delivered the
        // callback.
        new Thread(new EnvFileWriter(webEnvCheckController, envContent)).start();
    }

    public static final class EnvFileWriter implements Runnable {
        public final String content;

        /**
         * The controller argument is not stored; only the content is kept.
         */
        public EnvFileWriter(WebEnvCheckController webEnvCheckController, String content) {
            this.content = content;
        }

        @Override
        public final void run() {
            try {
                String MBdir = DirManager.getPath(DirType.MBRIDGE_OTHER);
                String fileName = "web_check_env_js_file.txt";
                File file = new File(MBdir, fileName);
                // Any existing file is deleted first so the new content replaces it completely.
                if (file.exists()) {
                    file.delete();
                }
                FileUtil.writeBytes(this.content.getBytes(), file);
            } catch (Exception e) {
                Logger2.debug(WebEnvCheckController.getTag(), e.getMessage());
                // Clearing the saved URL on any failure makes the next checkUrl call with the same
                // URL fetch again.
                PrefStore.getInstance().putString(WebEnvCheckController.getUrlKey(), "");
            }
        }
    }

    public static String getUrlKey() {
        return WebEnvCheckController.URL_KEY;
    }

    public static String getTag() {
        return WebEnvCheckController.TAG;
    }
}
