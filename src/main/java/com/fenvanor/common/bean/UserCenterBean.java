/*
 * The parts of /user/user/center a page asks for by "types": the intimacy with another user and
 * the intimacy needed to unlock pictures (unlockImage, -1 when pictures need none) and video calls
 * (unlockCall), the user's album pictures and videos, and the language they like to chat in.
 */
package com.fenvanor.common.bean;

import java.util.List;

public class UserCenterBean {
    public IntimacyBean intimacy;
    public int unlockImage = -1;
    public int unlockCall;
    public List<MinePictureEntity> photos;
    public List<MinePictureEntity> photoVideos;
    public String likeLanguage;
}
