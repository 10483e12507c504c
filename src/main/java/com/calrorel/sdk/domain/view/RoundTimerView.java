/*
 * Draws a small round countdown badge. A translucent dark oval holds an arc progress ring, a bold
 * seconds label and a hidden close mark, stacked in that order so the close mark sits on top. The
 * badge sizes and places itself in the parent's top-right corner. Callers feed it progress and
 * seconds, then call hideTimer and showCloseView to turn it into a close button.
 */
package com.calrorel.sdk.domain.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calrorel.sdk.model.util.view.Dips;

public class RoundTimerView extends FrameLayout {

    private ArcProgress arcProgress;
    private TextView secondsTextView;
    private TextView closeTextView;

    private Context context;

    public RoundTimerView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        int pixelMargins = Dips.dipsToIntPixels(13, context);
        int pixelSize = Dips.dipsToIntPixels(34, context);

        // A fixed 34-dip square placed top-right with 13-dip margins on every side.
        LayoutParams roundViewParams = new LayoutParams(pixelSize, pixelSize);
        roundViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
        roundViewParams.setMargins(pixelMargins, pixelMargins, pixelMargins, pixelMargins);
        setLayoutParams(roundViewParams);


        // One params object is shared by all three children; its 3-pixel margins are raw pixels,
        // not dips, leaving a thin ring of background around them.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(3, 3, 3, 3);

        arcProgress = new ArcProgress(context);
        arcProgress.setProgress(0);
        arcProgress.setFinishedStrokeColor(Color.WHITE);
        arcProgress.setUnfinishedStrokeColor(Color.argb(125,255,255,255));

        addView(arcProgress, layoutParams);

        secondsTextView = new TextView(context);
        secondsTextView.setTextColor(Color.WHITE);
        secondsTextView.setGravity(Gravity.CENTER);
        secondsTextView.setTypeface(secondsTextView.getTypeface(), Typeface.BOLD);

        addView(secondsTextView, layoutParams);

        closeTextView = new TextView(context);
        // Clickable so the handler from setCloseClickListener receives taps; it stays gone until
        // showCloseView.
        closeTextView.setClickable(true);
        closeTextView.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        closeTextView.setText("╳");
        closeTextView.setTextSize(22);
        closeTextView.setGravity(Gravity.CENTER);
        closeTextView.setLayoutParams(layoutParams);
        closeTextView.setVisibility(GONE);
        closeTextView.setTypeface(closeTextView.getTypeface(), Typeface.BOLD);

        addView(closeTextView);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#7D000000"));

        setBackground(drawable);
    }

    /**
     * Toggles the whole badge, unlike hideTimer, which hides only its inner timer views.
     */
    public void setTimerVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void showCloseView() {
        closeTextView.setVisibility(VISIBLE);
    }

    /**
     * Hides only the ring and digits; the badge and its background stay, so the close mark can
     * show alone.
     */
    public void hideTimer() {
        secondsTextView.setVisibility(GONE);
        arcProgress.setVisibility(GONE);
    }

    /**
     * Passes the value straight to the arc with no clamping here.
     */
    public void setTimerProgress(int valueFrom100) {
        arcProgress.setProgress(valueFrom100);
    }

    public void setSecondsValue(int seconds) {
        secondsTextView.setText(String.valueOf(seconds));
    }

    public void setCloseClickListener(OnClickListener onClickListener) {
        closeTextView.setOnClickListener(onClickListener);
    }
}
