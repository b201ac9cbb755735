/*
 * The photo picker of the first-login profile: the same take-photo / album / cancel sheet as
 * MomentsPictureSelectDf, in a layout that first gives a line of guidance on what makes a good
 * profile photo.
 */
package com.fenvanor.common.dialog;

import com.fenvanor.config.R;

public class GuidelinesPictureSelectDf extends MomentsPictureSelectDf {

    public GuidelinesPictureSelectDf(boolean showCamera, int selectCount, boolean cropEnabled, boolean compressEnabled, boolean originalEnabled) {
        super(showCamera, selectCount, cropEnabled, compressEnabled, originalEnabled);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.signin_df_guidelines_picture_select;
    }
}
