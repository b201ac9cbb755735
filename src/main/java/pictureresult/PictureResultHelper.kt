/*
 * Reads what the picture selector handed back in an activity result: the chosen media.
 */
package pictureresult

import android.content.Intent
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

object PictureResultHelper {
    fun obtainMultipleResult(data: Intent?): ArrayList<LocalMedia> =
        if (data == null) ArrayList() else PictureSelector.obtainSelectorList(data) ?: ArrayList()
}
