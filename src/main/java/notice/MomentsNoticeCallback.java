/*
 * Told by EventBusHelper each time the moments notices' unread count is known anew.
 */
package notice;

import androidx.annotation.NonNull;

import com.fenvanor.moments.entity.MomentsNoticeUnreadEntity;

public interface MomentsNoticeCallback {
    void onUnreadChanged(@NonNull MomentsNoticeUnreadEntity unreadEntity);
}
