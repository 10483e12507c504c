/*
 * Unity bridge for rewarded video. It builds an XmRewardedVideoAd on the UI thread and turns each
 * ad event into a UnitySendMessage to the Unity object RwdVideoView. Calls must come in order:
 * create first, since loadAd and show use rwdVideo with no null check, then loadAd, then show once
 * isLoaded reports true. The activity field serves as the alive flag: destroy sets it to null,
 * after which loadAd, show and destroy return early and listener callbacks stop sending messages.
 * The load callback sets isLoaded and show clears it.
 */
package com.zenmerel.unityplugin;

import android.app.Activity;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.XmRewardedVideoAd;
import com.zenmerel.galtalin.ads.XmRewardedVideoAdListener;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.unity3d.player.UnityPlayer;

public class XmuRwdVideo {
    private Activity activity;
    private XmRewardedVideoAd rwdVideo;
    private boolean isLoaded;
    private XmuRwdVideoAdListener mUnityListener;

    public XmuRwdVideo(Activity activity, XmuRwdVideoAdListener unityListener) {
        this.activity = activity;
        this.mUnityListener = unityListener;
        this.isLoaded = false;
    }

    public void create() {
        // The ad view is created on the UI thread, as Android views require; rwdVideo is assigned
        // only when this runnable runs, not when create returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rwdVideo = new XmRewardedVideoAd(activity);

                rwdVideo.setRewardedVideoAdListener(new XmRewardedVideoAdListener() {
                    @Override
                    public void onRwdVideoLoaded(String placement) {
                        if (activity == null) {
                            return;
                        }
                        // Set before the message is posted, so isLoaded() already reports true by
                        // the time Unity receives OnRwdVideoLoadedCallback.
                        isLoaded = true;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // UnitySendMessage calls the named method on the GameObject
                                // RwdVideoView with a string argument; events without an error
                                // pass an empty string.
                                UnityPlayer.UnitySendMessage("RwdVideoView", "OnRwdVideoLoadedCallback", "");
                            }
                        });
                    }

                    @Override
                    public void onRwdVideoRewarded(String s, XmRewardItem xmRewardItem) {

                    }

                    @Override
                    public void onRwdVideoFailedToLoad(final String s, final XmErrorCode xmErrorCode) {
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failure events send the error code's toString() as the argument,
                                // so the Unity handler receives a text form of the XmErrorCode;
                                // isLoaded is left unchanged.
                                UnityPlayer.UnitySendMessage("RwdVideoView", "OnRwdVideoFailedToLoadCallback", xmErrorCode.toString());
                            }
                        });
                    }

                    @Override
                    public void onRwdVideoOpened(String s) {
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UnityPlayer.UnitySendMessage("RwdVideoView", "OnRwdVideoOpenedCallback", "");
                            }
                        });
                    }

                    @Override
                    public void onRwdVideoFailedToPlay(final String s, final XmErrorCode xmErrorCode) {
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UnityPlayer.UnitySendMessage("RwdVideoView", "OnRwdVideoFailedToPlayCallback", xmErrorCode.toString());
                            }
                        });
                    }

                    @Override
                    public void onRwdVideoClicked(String s) {
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UnityPlayer.UnitySendMessage("RwdVideoView", "OnRwdVideoClickedCallback", "");
                            }
                        });
                    }

                    @Override
                    public void onRwdVideoClosed(String s) {
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UnityPlayer.UnitySendMessage("RwdVideoView", "OnRwdVideoClosedCallback", "");
                            }
                        });
                    }
                });
            }
        });
    }

    public void loadAd(final XmAdSettings adSettings) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and requires that create's runnable has already assigned
                // rwdVideo.
                rwdVideo.load(adSettings);
            }
        });
    }

    /**
     * Reads the flag without posting to the UI thread, so it reflects the last value written by
     * the load callback or by show.
     */
    public boolean isLoaded() {
        return isLoaded;
    }

    public void show() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is cleared as soon as a show is attempted, so Unity must load again
                // before isLoaded() turns true. When the ad is not ready, only a debug log is
                // written and no callback reaches Unity.
                if (rwdVideo.isReady()) {
                    isLoaded = false;
                    rwdVideo.show();
                } else {
                    Log.d("XmUnity", "Rewarded Video was not ready to be shown.");
                }
            }
        });
    }

    public void destroy() {
        if (activity == null) {
            return;
        }
        // The destroy is posted before activity is cleared, since runOnUiThread needs the
        // activity. The posted runnable touches only rwdVideo, so it still works after the field
        // is null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rwdVideo != null)
                    rwdVideo.destroy();
            }
        });
        // Once this is null, loadAd, show and destroy return early, and later listener callbacks
        // skip their Unity messages.
        activity = null;
    }
}
