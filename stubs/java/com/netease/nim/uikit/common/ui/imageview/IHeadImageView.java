/*
 * Stand-in for the NIM UIKit: marks a view that shows a head (avatar) image.
 */
package com.netease.nim.uikit.common.ui.imageview;

public interface IHeadImageView {
}
