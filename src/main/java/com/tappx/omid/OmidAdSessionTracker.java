/*
 * Tracks one WebView ad through an OM SDK ad session, using a small state machine. start builds
 * the session on its first call, registers the WebView and hands over any obstructions queued
 * earlier. markImpressed and markStopped move the state through transitionTo, which ignores moves
 * the current state does not allow. transitionTo does nothing while Omid.a() returns false.
 */
package com.tappx.omid;

import android.util.Pair;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.tappx.Omid;
import com.iab.omid.library.tappx.adsession.AdEvents;
import com.iab.omid.library.tappx.adsession.AdSession;
import com.iab.omid.library.tappx.adsession.AdSessionConfiguration;
import com.iab.omid.library.tappx.adsession.AdSessionContext;
import com.iab.omid.library.tappx.adsession.CreativeType;
import com.iab.omid.library.tappx.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.tappx.adsession.ImpressionType;
import com.iab.omid.library.tappx.adsession.Owner;
import com.iab.omid.library.tappx.adsession.media.Position;
import com.iab.omid.library.tappx.adsession.media.VastProperties;

import java.util.ArrayList;
import java.util.List;

public class OmidAdSessionTracker implements ViewabilityTracker {

    public enum SessionState {
        INITIALIZED, STARTED, STARTED_VIDEO, IMPRESSED, STOPPED
    }

    private final OmidSessionHost sessionHost;
    private final WebView webView;

    /**
     * Obstructions added before the session exists wait here; flushObstructions empties the list
     * after handing them over, so none is added twice.
     */
    private final List<Pair<View, ObstructionType>> obstructions = new ArrayList<>();

    private AdSession adSession;
    private AdEvents adEvents;
    /**
     * Set before the session is built, so a session is created at most once per tracker.
     */
    private boolean sessionStarted = false;
    private SessionState state = SessionState.INITIALIZED;
    private boolean impressionOccurred;

    public OmidAdSessionTracker(final OmidSessionHost sessionHost, final WebView webView) {
        this.sessionHost = sessionHost;
        this.webView = webView;
    }

    /**
     * Needs adSession to be set. It is called from startSession after creation, and from
     * addObstruction once sessionStarted is true.
     */
    private void flushObstructions() {
        for (Pair<View, ObstructionType> obstruction: obstructions) {
            View friendlyObstruction = obstruction.first;
            FriendlyObstructionPurpose purpose = toFriendlyPurpose(obstruction.second);

            (adSession).addFriendlyObstruction(friendlyObstruction, purpose, " ");
        }
        obstructions.clear();
    }

    /**
     * The host is initialized before its partner is read. Obstructions are flushed last, after
     * adSession exists, because flushObstructions dereferences it.
     */
    private void startSession() {
        this.sessionStarted = true;

        // Prepare the host before creating the session.
        this.sessionHost.initialize();

        // Create a session with the needed configuration.
        final AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.HTML_DISPLAY,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NONE,
                false);

        final AdSessionContext context = AdSessionContext.a(
                this.sessionHost.getPartner(),
                this.webView,
                "",
                "");

        // Save everything but ensure the session is not started yet.
        adSession = com.iab.omid.library.tappx.adsession.AdSession.createAdSession(config, context);
        adEvents = com.iab.omid.library.tappx.adsession.AdEvents.createAdEvents(adSession);
        adSession.registerAdView(this.webView);

        flushObstructions();
    }

    @Override
    public void markImpressed() {
        transitionTo(SessionState.IMPRESSED);
    }

    @Override
    public void markStopped() {
        transitionTo(SessionState.STOPPED);
    }

    @Override
    public void start() {
        // A repeated start does not build a new session; it only retries STARTED, which
        // transitionTo refuses unless the state is still INITIALIZED.
        if (!sessionStarted) {
            startSession();
        }

        transitionTo(SessionState.STARTED);
    }

    private boolean stateNotIn(final SessionState... values) {
        return !isInState(values);
    }

    @Override
    public void addObstruction(final View obstruction, final ObstructionType obstructionType) {
        obstructions.add(new Pair<View, ObstructionType>(obstruction, obstructionType));

        if (sessionStarted) {
            flushObstructions();
        }
    }

    /**
     * Any other ObstructionType maps to OTHER; a null type throws NullPointerException from the
     * switch.
     */
    private FriendlyObstructionPurpose toFriendlyPurpose(final ObstructionType type) {
        switch (type) {
            case VIDEO_CONTROLS:
                return FriendlyObstructionPurpose.VIDEO_CONTROLS;
            case CLOSE_BUTTON:
                return FriendlyObstructionPurpose.CLOSE_AD;
            case NOT_VISIBLE:
                return FriendlyObstructionPurpose.NOT_VISIBLE;
            default:
                return FriendlyObstructionPurpose.OTHER;
        }
    }

    /**
     * Returns early, leaving state unchanged, when the current state does not allow target. For
     * example, from INITIALIZED a request for IMPRESSED is refused, while STARTED, then IMPRESSED,
     * then STOPPED is accepted at each step.
     */
    public void transitionTo(final SessionState target) {

        if (!Omid.a()) {
            return;
        }

        switch (target) {
            case INITIALIZED:
                break;
            case STARTED:
                if (isInState(SessionState.INITIALIZED)) {
                    adSession.b();
                    adEvents.b();
                    setAdEventsEnabled(true);
                } else {
                    return;
                }
                break;
            case STARTED_VIDEO:
                if (isInState(SessionState.INITIALIZED)) {
                    adSession.b();

                    // The video path sends a loaded event with non-skippable, standalone VAST
                    // properties.
                    VastProperties vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(
                            true,
                            Position.STANDALONE);
                    adEvents.loaded(vastProperties);
                    setAdEventsEnabled(true);
                } else {
                    return;
                }
                break;
            case IMPRESSED:
                // The impressionOccurred check means the impression event is sent at most once per
                // tracker.
                if (impressionOccurred) {
                    return;
                }
                if (isInState(SessionState.STARTED, SessionState.STARTED_VIDEO)) {
                    adEvents.a();
                    impressionOccurred = true;
                } else {
                    return;
                }
                break;
            case STOPPED:
                // Stopping is refused before any start and after a stop, so the session is ended
                // only once.
                if (stateNotIn(SessionState.INITIALIZED, SessionState.STOPPED)) {
                    adSession.a();
                    setAdEventsEnabled(false);
                } else {
                    return;
                }
                break;
        }

        this.state = target;
    }

    private boolean isInState(final SessionState... states) {
        for (SessionState other : states) {
            if (other == this.state) {
                return true;
            }
        }

        return false;
    }

    public void setAdEventsEnabled(boolean enabled) {
    }
}
