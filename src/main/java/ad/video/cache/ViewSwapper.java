/*
 * Puts the end-card view into the player view's parent at the same child index, keeping its place
 * in the layout order.
 */
package ad.video.cache;

import android.view.View;
import android.view.ViewGroup;

public class ViewSwapper {

  public static void swapView(View playerView, View endCardView) {
    ViewGroup parent = (ViewGroup) playerView.getParent();
    int index = parent.indexOfChild(playerView);
    parent.removeViewAt(index);
    parent.addView(endCardView, index);
  }

}
