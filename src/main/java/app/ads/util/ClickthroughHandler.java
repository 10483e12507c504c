/*
 * Subclasses decide what a click does with the player, its overlay and the target uri, and give
 * their own name. showRedirectDialog is a shared helper they can call to ask first.
 */
package app.ads.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.fyber.ui.view.OverlayLayout;

import ad.video.cache.VideoPlayerView;

/**
 * Handles a click on a playing video ad; showRedirectDialog asks the user before leaving it.
 */
public abstract class ClickthroughHandler {

    public abstract void handleClickthrough(VideoPlayerView player, OverlayLayout overlay, Uri uri);

    public abstract String getName();

    /**
     * Shows a two-button alert with the given labels, and each listener runs when its button is
     * pressed. The context must be one a dialog can be shown from, such as an Activity.
     */
    public void showRedirectDialog(Context context, String message, String yes, DialogInterface.OnClickListener yesListener,
                                   String no, DialogInterface.OnClickListener noListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(yes, yesListener)
                .setNegativeButton(no, noListener)
                .show();
    }
}
