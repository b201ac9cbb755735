/*
 * The view the app's own camera capture draws the local picture into.
 */
package com.fenvanor.agora.view;

import android.content.Context;
import android.view.TextureView;

public class CameraTextureView extends TextureView {
    public CameraTextureView(Context context) {
        super(context);
    }
}
