/*
 * The item animator of the message lists: the default add, move and remove animations, while an
 * item updated in place is redrawn without the cross-fade, so rows don't flash as they change.
 */
package com.fenvanor.ui.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class RVDefaultItemAnimator extends DefaultItemAnimator {

    public RVDefaultItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
