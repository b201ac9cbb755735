/*
 * Stand-in for the alpha-video player's scale modes (how a video with an alpha channel fits its
 * view).
 */
package com.ss.ugc.android.alpha_player.model;

public enum ScaleType {
    ScaleToFill, ScaleAspectFitCenter, ScaleAspectFill, TopFill, BottomFill, LeftFill, RightFill,
    TopFit, BottomFit, LeftFit, CenterFit, RightFit
}
