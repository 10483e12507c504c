package app.ads.rewarded.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.ads.AdsSdk;
import app.ads.util.ClickthroughHandler;
import app.ads.util.StringUtils;
import ad.video.cache.VideoPlayerView;
import com.fyber.ui.view.OverlayLayout;

/**
 * For rewarded video
 */
public final class ClickthroughDialogListener extends ClickthroughHandler {

    /**
     * Asks the user before opening the clicked link; store links get their own message.
     */
    @Override
    public final void handleClickthrough(final VideoPlayerView rewardedVideoPlayer, final OverlayLayout errorReporting, final Uri uri) {
        final DialogInterface.OnClickListener yesListener =
                new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // On Yes, opens the clicked URI with a VIEW intent from the player's
                        // context.
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        rewardedVideoPlayer.getContext().startActivity(intent);
                    }
                };

        final DialogInterface.OnClickListener noListener =
                new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // On No, the dialog is dismissed. Then either the overlay is redrawn, when
                        // there is one, or playback resumes.
                        dialog.dismiss();
                        if (errorReporting != null) {
                            errorReporting.invalidate();
                        } else {
                            rewardedVideoPlayer.resumePlayback();
                        }
                    }
                };

        String url = uri.toString();
        boolean isMark;
        if (StringUtils.isNotEmpty(url) && url.startsWith("market://")) {
            isMark = true;
        } else {
            isMark = false;
        }

        if (isMark) {
            showRedirectDialog(rewardedVideoPlayer.getContext(), AdsSdk.Config.ALERT.RV_REDIRECT_DIALOG_MESSAGE_MARKET, "Yes", yesListener, "No", noListener);
        } else {
            showRedirectDialog(rewardedVideoPlayer.getContext(), AdsSdk.Config.ALERT.RV_REDIRECT_DIALOG_MESSAGE_DEFAULT, "Yes", yesListener, "No", noListener);
        }

    }

    @Override
    public final String getName() {
        // Fixed handler name; it does not depend on the URI or the player.
        return "RewardedVideoClickthroughBrowserListener";
    }
}
