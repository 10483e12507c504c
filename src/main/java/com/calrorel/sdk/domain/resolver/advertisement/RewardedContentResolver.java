/*
 * Loads a rewarded video ad and presents it. processAdContent prepares video view data with a
 * dynamic asset handler and registers this resolver as the ad manager's command listener. It then
 * downloads the video and the end-screen resource named in the end-screen content, rewriting that
 * content to point at the local file before signalling onLoaded. presentAdvertisement builds a
 * video presenter from the stored data.
 */
package com.calrorel.sdk.domain.resolver.advertisement;

import android.content.Context;

import com.calrorel.sdk.domain.handler.DynamicAssetsHandler;
import com.calrorel.sdk.domain.media.MediaManager;
import com.calrorel.sdk.domain.media.OnMediaGetListener;
import com.calrorel.sdk.domain.presenter.frame.VideoViewPresenter;
import com.calrorel.sdk.domain.resolver.AbstractContentResolver;
import com.calrorel.sdk.model.dto.domain.vto.AbstractVto;
import com.calrorel.sdk.model.dto.domain.vto.impl.VideoVto;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

import java.lang.ref.WeakReference;

public final class RewardedContentResolver extends AbstractContentResolver<Object, WeakReference<Context>, AdResponseDto> implements ICommandListener {

    private VideoViewPresenter viewPresenter;

    private VideoVto vto;

    private AbstractAdManager adManager;

    @Override
    public Object processAdContent(final WeakReference<Context> context, AdResponseDto advertisementDto) {

        try {
            // A handler that yields view data other than a VideoVto makes this cast throw
            // ClassCastException, which the catch below reports as NO_FILL.
            vto = (VideoVto) prepareData(advertisementDto);

            adManager = getTransitionListener().getAdManager();
            adManager.setCommandListener(this);

            MediaManager.getInstance(context).getMedia(vto.getContentUri(), new OnMediaGetListener() {
                @Override
                public void onSuccess(String filePath) {

                    // The video's local path is stored before the end-screen download starts, so
                    // onLoaded is reached only after the video file is set.
                    vto.setVideoFilePath(filePath);
                    // Download the end screen url('...') resource and point the content to the local file
                    final String content = vto.getEndScreenContent();
                    // Null content yields indexes of -1, which the guard below rejects. Example:
                    // for x url('e') the marker is at 2, so startIndex is 7, endIndex is 8 and url
                    // is e.
                    final int urlIndex = content == null ? -1 : content.indexOf("url('");
                    final int startIndex = urlIndex + 5;
                    final int endIndex = content == null ? -1 : content.indexOf("')");
                    // Fails when url(' is absent or no ') follows it. It also fails when the first
                    // ') in the text comes before the marker.
                    if (urlIndex < 0 || endIndex < startIndex) {
                        adManager.onFailed("End screen resource not found", AErrorCode.NO_FILL);
                        return;
                    }
                    String url = content.substring(startIndex, endIndex);

                    MediaManager.getInstance(context).getMedia(url, new OnMediaGetListener() {
                        @Override
                        public void onSuccess(String filePath) {

                            String path = "file://" + filePath;
                            String modifiedContent = content.substring(0, startIndex - 5) + "url(" + path + content.substring(endIndex + 1);
                            vto.setEndScreenContent(modifiedContent);
                            adManager.onLoaded();
                        }

                        @Override
                        public void OnFailure(String errorMessage) {

                            adManager.onFailed(errorMessage,AErrorCode.NO_FILL);
                        }
                    });
                }

                @Override
                public void OnFailure(String errorMessage) {
                    adManager.onFailed(errorMessage, AErrorCode.NO_FILL);
                }
            });

        } catch (Exception e) {

            e.printStackTrace();

            getTransitionListener().getAdManager().onFailed(e.getMessage(), AErrorCode.NO_FILL);
        }

        return null;
    }

    public RewardedContentResolver(DataTransitionListener transitionListener) {
        super(transitionListener);
    }

    private AbstractVto prepareData(AdResponseDto advertisementDto) throws Exception {

        DynamicAssetsHandler videoHandler = (DynamicAssetsHandler)getAssetsHandlerFabric().getAssetsHandler(advertisementDto);
        return videoHandler.prepareAssets(advertisementDto);
    }

    @Override
    public void presentAdvertisement(WeakReference<Context> context) {

        // The cast requires the presenter factory to return a VideoViewPresenter for the stored
        // VideoVto. That vto is the one stored by the last processAdContent call.
        viewPresenter =  (VideoViewPresenter) getViewPresenterFabric().getPresenter(context,vto);
        viewPresenter.buildAdView();
        viewPresenter.prepareAdView();
    }
}
