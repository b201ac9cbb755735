/*
 * The avatar shown while a user's picture loads or when it fails: a woman's or a man's outline by
 * the user's gender (0 female, 1 male).
 */
package avatarutil;

import androidx.annotation.DrawableRes;

import com.fenvanor.home.R;

public final class AvatarUtils {
    public static final int FEMALE = 0;

    private AvatarUtils() {
    }

    @DrawableRes
    public static int defaultAvatar(int gender) {
        return gender == FEMALE ? R.drawable.home_default_avatar_female : R.drawable.home_default_avatar_male;
    }
}
