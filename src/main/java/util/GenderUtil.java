/*
 * Gender helpers for the lists: the placeholder avatar a card shows for a user of that gender.
 */
package util;

import androidx.annotation.DrawableRes;

import avatarutil.AvatarUtils;

public final class GenderUtil {
    private GenderUtil() {
    }

    @DrawableRes
    public static int avatarPlaceholder(int gender) {
        return AvatarUtils.defaultAvatar(gender);
    }
}
