/*
 * Stand-in for FaceUnity's beauty control panel (com.faceunity.nama.ui.FaceUnityView): a view
 * bound to a render module; l(default) sets the default beauty level, m() shows the controls.
 */
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import render.FuRenderModule;

public class FaceUnityView extends FrameLayout {
    private FuRenderModule module;
    private boolean controlsShown;

    public FaceUnityView(Context context) {
        super(context);
    }

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModuleManager(FuRenderModule module) {
        this.module = module;
    }

    /** Shows the controls. */
    public void m() {
        controlsShown = true;
    }

    /** With true, puts the default beauty level on the module. */
    public void l(boolean defaultLevel) {
        if (module != null && defaultLevel) {
            module.setParam("blur_level", 0.7f);
            module.setParam("color_level", 0.3f);
        }
    }
}
