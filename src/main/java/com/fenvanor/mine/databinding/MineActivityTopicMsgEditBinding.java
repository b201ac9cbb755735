/*
 * Gives typed access to the greeting editor's view: the editor body. bind looks it up under the
 * given root and throws naming the id when it is missing.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.mine.R;
import com.fenvanor.mine.view.YourselfTopicView;

public final class MineActivityTopicMsgEditBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final YourselfTopicView mTopicView;

    private MineActivityTopicMsgEditBinding(@NonNull View rootView, @NonNull YourselfTopicView mTopicView) {
        this.rootView = rootView;
        this.mTopicView = mTopicView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MineActivityTopicMsgEditBinding bind(@NonNull View rootView) {
        int id = R.id.mTopicView;
        YourselfTopicView mTopicView = ViewBindings.findChildViewById(rootView, id);
        if (mTopicView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new MineActivityTopicMsgEditBinding(rootView, mTopicView);
    }
}
