/*
 * Listener of the like row in a user's action popup (DetailLikePopWindow): called with whether
 * the user is liked now, so the listener can like or unlike.
 */
package likeaction;

public interface LikeActionListener {
    void onLikeClick(boolean liked);
}
