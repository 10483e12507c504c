/*
 * Loads fullscreen ads in two forms and presents them. processAdContent dispatches on the
 * response's format. The dynamic form goes through a video path that downloads the video and then
 * the end-screen resource. The static form goes through an interstitial path that, for cross-promo
 * sources, downloads the resource named in the page content. Both paths store the view data and ad
 * manager in fields, register this resolver as command listener and signal onLoaded only after
 * their downloads succeed; presentAdvertisement builds a view from the stored data.
 */
package com.calrorel.sdk.domain.resolver.advertisement;

import android.content.Context;

import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.domain.handler.DynamicAssetsHandler;
import com.calrorel.sdk.domain.handler.StaticAssetsHandler;
import com.calrorel.sdk.domain.media.MediaManager;
import com.calrorel.sdk.domain.media.OnMediaGetListener;
import com.calrorel.sdk.domain.presenter.AbstractViewPresenter;
import com.calrorel.sdk.domain.resolver.AbstractContentResolver;
import com.calrorel.sdk.model.dto.domain.vto.AbstractVto;
import com.calrorel.sdk.model.dto.domain.vto.impl.VideoVto;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

import java.lang.ref.WeakReference;

public final class FullscreenContentResolver extends AbstractContentResolver<Object, WeakReference<Context>, AdResponseDto> implements ICommandListener {

    private AbstractViewPresenter viewPresenter;

    private AbstractVto vto;

    private AdFormat adFormat;

    private AbstractAdManager adManager;

    @Override
    public Object processAdContent(WeakReference<Context> context, AdResponseDto advertisementDto) {

        // adFormat is kept in a field because prepareData reads it instead of the response. A null
        // format makes the switch throw NullPointerException, which the catch reports as NO_FILL.
        adFormat = advertisementDto.getAdFormat();

        try {

            switch (adFormat) {

                case FULLSCREEN_D:
                    processVideo(context,advertisementDto);
                    break;

                case FULLSCREEN_S:
                    processInterstitial(context,advertisementDto);
                    break;

                default:
                    // Other formats are not supported
                    getTransitionListener().getAdManager().onFailed("", AErrorCode.NO_FILL);
                    break;
            }

        } catch (Exception e) {

            e.printStackTrace();

            // This catch covers exceptions thrown synchronously by either path, such as a failing
            // prepareData in the video path. Download failures are reported by the OnFailure
            // callbacks instead.
            getTransitionListener().getAdManager().onFailed(e.getMessage(), AErrorCode.NO_FILL);
        }

        return null;
    }

    public FullscreenContentResolver(DataTransitionListener transitionListener) {
        super(transitionListener);
    }

    @Override
    public void presentAdvertisement(WeakReference<Context> context) {

        viewPresenter = getViewPresenterFabric().getPresenter(context, vto);
        viewPresenter.buildAdView();
        viewPresenter.prepareAdView();
    }

    private void processInterstitial(final WeakReference<Context> context, AdResponseDto advertisementDto) throws Exception {

        // This path catches its own exceptions, so its failures are reported through the stored
        // adManager rather than the outer handler.
        try {

            vto = prepareData(advertisementDto);

            adManager = getTransitionListener().getAdManager();
            adManager.setCommandListener(this);

            if (advertisementDto.getSourceType() == AdSourceType.CROSS_PROMO_PLATFORM){

                // Download the url('...') resource and point the content to the local file
                final String content = ((WebPageVto)vto).getContent();
                // The URL lies between the first url(' and the first '). Example: for
                // a{background:url('u')} the marker sits at 13, so startIndex is 18, endIndex is
                // 19 and url is u.
                final int startIndex = content.indexOf("url('") + 5;
                final int endIndex = content.indexOf("')");
                String url = content.substring(startIndex, endIndex);

                // onLoaded waits for the download callback, so a cross-promo interstitial is
                // reported loaded only once its resource is stored locally.
                MediaManager.getInstance(context).getMedia(url, new OnMediaGetListener() {
                    @Override
                    public void onSuccess(String filePath) {

                        String path = "file://" + filePath;
                        String modifiedContent = content.substring(0, startIndex - 5) + "url(" + path + content.substring(endIndex + 1);
                        ((WebPageVto)vto).setContent(modifiedContent);
                        adManager.onLoaded();
                    }

                    @Override
                    public void OnFailure(String errorMessage) {
                        adManager.onFailed(errorMessage,AErrorCode.NO_FILL);
                    }
                });
            }

            else {

             // Content from any other source needs no download and is reported loaded at once.
             adManager.onLoaded();
            }

        } catch (Exception e) {
            e.printStackTrace();
            adManager.onFailed(e.getMessage(), AErrorCode.NO_FILL);
        }
    }

    /**
     * Runs two chained downloads: first the video from its content URI, then the end-screen
     * resource. onLoaded fires only when both succeed, and either failure reports NO_FILL.
     * Exceptions from prepareData propagate to processAdContent's catch.
     */
    private void processVideo(WeakReference<Context> context, AdResponseDto advertisementDto) throws Exception {

        vto = prepareData(advertisementDto);
        adManager = getTransitionListener().getAdManager();
        adManager.setCommandListener(this);

          MediaManager.getInstance(context).getMedia(((VideoVto)vto).getContentUri(), new OnMediaGetListener() {
            @Override
            public void onSuccess(String filePath) {

                ((VideoVto)vto).setVideoFilePath(filePath);
                final String content = ((VideoVto)vto).getEndScreenContent();

                final int startIndex = content.indexOf("url('") + 5;
                final int endIndex = content.indexOf("')");
                // A startIndex below 5 means indexOf found no url('. An endIndex before startIndex
                // means no ') follows the marker. Both cases fail with NO_FILL instead of slicing.
                if (startIndex < 5 || endIndex < startIndex) {
                    adManager.onFailed("", AErrorCode.NO_FILL);
                    return;
                }
                String url = content.substring(startIndex, endIndex);

                MediaManager.getInstance(context).getMedia(url, new OnMediaGetListener() {
                    @Override
                    public void onSuccess(String filePath) {

                        String path = "file://" + filePath;
                        String modifiedContent = content.substring(0, startIndex - 5) + "url(" + path + content.substring(endIndex + 1);
                        ((VideoVto)vto).setEndScreenContent(modifiedContent);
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

                adManager.onFailed(errorMessage,AErrorCode.NO_FILL);
            }
        });
    }

    private AbstractVto prepareData(AdResponseDto advertisementDto) throws Exception{

        // Chooses the handler type from the stored adFormat, so processAdContent must set that
        // field first. A handler of the other type makes the cast throw ClassCastException.
        switch (adFormat){

            case FULLSCREEN_D:
                DynamicAssetsHandler videoHandler = (DynamicAssetsHandler) getAssetsHandlerFabric().getAssetsHandler(advertisementDto);
                return videoHandler.prepareAssets(advertisementDto);


            case FULLSCREEN_S:
                StaticAssetsHandler interstitialHandler = (StaticAssetsHandler) getAssetsHandlerFabric().getAssetsHandler(advertisementDto);
                return interstitialHandler.prepareAssets(advertisementDto);

            default:
                getTransitionListener().getAdManager().onFailed("", AErrorCode.NO_FILL);
                return null;
        }
    }
}
