/*
 * Gives typed access to the views of the live room screen: the pull-up frame and the pager of
 * rooms inside it.
 */
package com.fenvanor.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.live.R;
import com.fenvanor.ui.view.PullUpLayout;
import com.fenvanor.ui.view.ScrollControlViewPager;

/**
 * Instances come only from bind or inflate, because the constructor is private; each field is set
 * once there and never changes afterwards.
 */
public final class LiveActivityLiveLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final PullUpLayout livePullUpLayout;
    @NonNull
    public final ScrollControlViewPager liveViewPager;

    /**
     * Receives views that bind has already found and checked for null, so every field points into
     * the same inflated tree.
     */
    private LiveActivityLiveLayoutBinding(@NonNull FrameLayout rootView, @NonNull PullUpLayout livePullUpLayout, @NonNull ScrollControlViewPager liveViewPager) {
        this.rootView = rootView;
        this.livePullUpLayout = livePullUpLayout;
        this.liveViewPager = liveViewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false so the parent still supplies layout params, then adds the
     * root itself only when asked; asking to attach needs a non-null parent.
     */
    @NonNull
    public static LiveActivityLiveLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.live_activity_live_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveActivityLiveLayoutBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the first view that
        // was not found.
        int id;
        missingId: {
            id = R.id.live_pull_up_layout;
            PullUpLayout livePullUpLayout = ViewBindings.findChildViewById(rootView, id);
            if (livePullUpLayout == null) {
                break missingId;
            }
            id = R.id.live_view_pager;
            ScrollControlViewPager liveViewPager = ViewBindings.findChildViewById(rootView, id);
            if (liveViewPager == null) {
                break missingId;
            }
            // The root is cast rather than looked up, so it must itself be a FrameLayout; the
            // pull-up layout is tried first, and if it is absent the pager is never tried.
            return new LiveActivityLiveLayoutBinding((FrameLayout) rootView, livePullUpLayout, liveViewPager);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
