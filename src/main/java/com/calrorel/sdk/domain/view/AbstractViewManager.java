/*
 * Empty base type joining the view-manager, ad-listener and view-command contracts for concrete
 * managers.
 */
package com.calrorel.sdk.domain.view;

import com.calrorel.sdk.model.listener.client.AdListener;
import com.calrorel.sdk.model.listener.domain.IViewCommandListener;

public abstract class AbstractViewManager implements ViewManager, AdListener, IViewCommandListener {

}
