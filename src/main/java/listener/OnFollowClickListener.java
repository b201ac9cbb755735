/*
 * A page that follows or unfollows the user it shows. Liking a user in the action popup is
 * following them, so the popup's like row reaches onFollowClick with the current follow state.
 */
package listener;

import likeaction.LikeActionListener;

public interface OnFollowClickListener extends LikeActionListener {
    void onFollowClick(boolean isFollowed);

    @Override
    default void onLikeClick(boolean liked) {
        onFollowClick(liked);
    }
}
