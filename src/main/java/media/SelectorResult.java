/*
 * Reads the media list the selector puts in its result intent.
 */
package media;

import android.content.Intent;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public final class SelectorResult {

    private SelectorResult() {
    }

    public static ArrayList<LocalMedia> obtainMediaList(Intent data) {
        return PictureSelector.obtainSelectorList(data);
    }
}
