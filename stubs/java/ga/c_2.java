/*
 * Stand-in for uCrop's image engine interface (not served), under the name the picker uses: loads
 * a picture into an ImageView of the crop screen.
 */
package ga;

import android.content.Context;
import android.widget.ImageView;

public interface c_2 {
    void a(Context context, String url, ImageView imageView);
}
