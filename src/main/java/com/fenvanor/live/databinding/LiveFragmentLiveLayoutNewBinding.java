/*
 * Gives typed access to the views of one live room page: the side drawer and, inside it, the
 * room's video, panels, chat, heart layer, gift layers, start preview stub and end panel.
 */
package com.fenvanor.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.live.R;
import com.fenvanor.live.ui.module.view.GiftsFloatingView;
import com.fenvanor.live.ui.module.view.like.HeartRedLayout;
import com.fenvanor.ui.widget.DrawerLayout;

/**
 * The root is itself the drawer, so rootView and liveDrawerLayout are the same object; every other
 * field is a descendant found by id. Instances exist only through bind or inflate, because the
 * constructor is private.
 */
public final class LiveFragmentLiveLayoutNewBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;
    /**
     * Same object as rootView, exposed under its own name and already typed as DrawerLayout, so
     * callers need not cast getRoot.
     */
    @NonNull
    public final DrawerLayout liveDrawerLayout;
    @NonNull
    public final FrameLayout liveBeautyPanelFl;
    @NonNull
    public final FrameLayout liveBottomPanelFl;
    @NonNull
    public final FrameLayout liveChatPanelAnchorFl;
    @NonNull
    public final FrameLayout liveChatPanelFl;
    @NonNull
    public final FrameLayout liveEndPanelFl;
    @NonNull
    public final FrameLayout liveGiftEffectsFl;
    /**
     * A custom view type; bind's generic lookup assigns it with a cast, so a view of another class
     * under this id fails with ClassCastException rather than the missing-view message.
     */
    @NonNull
    public final GiftsFloatingView liveGiftsFloatingView;
    @NonNull
    public final FrameLayout liveGiftsPanelFl;
    @NonNull
    public final HeartRedLayout liveHeartLayout;
    @NonNull
    public final FrameLayout liveLinkMicFl;
    @NonNull
    public final FrameLayout livePkMatchFl;
    @NonNull
    public final FrameLayout livePkScreenFl;
    /**
     * A ViewStub, so the preview layout is not built with the page; once something inflates the
     * stub it leaves the tree, and this field keeps pointing at the used stub rather than at the
     * inflated content.
     */
    @NonNull
    public final ViewStub livePreviewContainerVstb;
    @NonNull
    public final FrameLayout livePreviewScreenFl;
    @NonNull
    public final FrameLayout liveRoomOverlayFl;
    @NonNull
    public final ImageView liveRoomTopClearCloseIv;
    @NonNull
    public final FrameLayout liveTopComponentFl;
    @NonNull
    public final FrameLayout liveTopPanelFl;

    /**
     * Takes the root twice, once as rootView and once as liveDrawerLayout, plus the eighteen views
     * bind found by id; the parameter order matches the field order.
     */
    private LiveFragmentLiveLayoutNewBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout liveDrawerLayout, @NonNull FrameLayout liveBeautyPanelFl, @NonNull FrameLayout liveBottomPanelFl, @NonNull FrameLayout liveChatPanelAnchorFl, @NonNull FrameLayout liveChatPanelFl, @NonNull FrameLayout liveEndPanelFl, @NonNull FrameLayout liveGiftEffectsFl, @NonNull GiftsFloatingView liveGiftsFloatingView, @NonNull FrameLayout liveGiftsPanelFl, @NonNull HeartRedLayout liveHeartLayout, @NonNull FrameLayout liveLinkMicFl, @NonNull FrameLayout livePkMatchFl, @NonNull FrameLayout livePkScreenFl, @NonNull ViewStub livePreviewContainerVstb, @NonNull FrameLayout livePreviewScreenFl, @NonNull FrameLayout liveRoomOverlayFl, @NonNull ImageView liveRoomTopClearCloseIv, @NonNull FrameLayout liveTopComponentFl, @NonNull FrameLayout liveTopPanelFl) {
        this.rootView = rootView;
        this.liveDrawerLayout = liveDrawerLayout;
        this.liveBeautyPanelFl = liveBeautyPanelFl;
        this.liveBottomPanelFl = liveBottomPanelFl;
        this.liveChatPanelAnchorFl = liveChatPanelAnchorFl;
        this.liveChatPanelFl = liveChatPanelFl;
        this.liveEndPanelFl = liveEndPanelFl;
        this.liveGiftEffectsFl = liveGiftEffectsFl;
        this.liveGiftsFloatingView = liveGiftsFloatingView;
        this.liveGiftsPanelFl = liveGiftsPanelFl;
        this.liveHeartLayout = liveHeartLayout;
        this.liveLinkMicFl = liveLinkMicFl;
        this.livePkMatchFl = livePkMatchFl;
        this.livePkScreenFl = livePkScreenFl;
        this.livePreviewContainerVstb = livePreviewContainerVstb;
        this.livePreviewScreenFl = livePreviewScreenFl;
        this.liveRoomOverlayFl = liveRoomOverlayFl;
        this.liveRoomTopClearCloseIv = liveRoomTopClearCloseIv;
        this.liveTopComponentFl = liveTopComponentFl;
        this.liveTopPanelFl = liveTopPanelFl;
    }

    /**
     * Returns the drawer, the same object as liveDrawerLayout, so placing getRoot in a parent
     * places the whole page.
     */
    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveFragmentLiveLayoutNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the layout's root take layout params from it without
        // being added yet; the add happens next only when asked.
        View root = inflater.inflate(R.layout.live_fragment_live_layout_new, parent, false);
        // Attaching requires a non-null parent; with attachToParent false a null parent is
        // allowed.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up eighteen child views in the order of their id names, from live_beauty_panel_fl to
     * live_top_panel_fl; the first missing one ends the search, so the message names only the
     * first absent view even when several are absent.
     */
    @NonNull
    public static LiveFragmentLiveLayoutNewBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress; each break jumps past the return with id still holding
        // the id that came back null.
        int id;
        missingId: {
            id = R.id.live_beauty_panel_fl;
            FrameLayout liveBeautyPanelFl = ViewBindings.findChildViewById(rootView, id);
            if (liveBeautyPanelFl == null) {
                break missingId;
            }
            id = R.id.live_bottom_panel_fl;
            FrameLayout liveBottomPanelFl = ViewBindings.findChildViewById(rootView, id);
            if (liveBottomPanelFl == null) {
                break missingId;
            }
            id = R.id.live_chat_panel_anchor_fl;
            FrameLayout liveChatPanelAnchorFl = ViewBindings.findChildViewById(rootView, id);
            if (liveChatPanelAnchorFl == null) {
                break missingId;
            }
            id = R.id.live_chat_panel_fl;
            FrameLayout liveChatPanelFl = ViewBindings.findChildViewById(rootView, id);
            if (liveChatPanelFl == null) {
                break missingId;
            }
            id = R.id.live_end_panel_fl;
            FrameLayout liveEndPanelFl = ViewBindings.findChildViewById(rootView, id);
            if (liveEndPanelFl == null) {
                break missingId;
            }
            id = R.id.live_gift_effects_fl;
            FrameLayout liveGiftEffectsFl = ViewBindings.findChildViewById(rootView, id);
            if (liveGiftEffectsFl == null) {
                break missingId;
            }
            id = R.id.live_gifts_floating_view;
            // The lookup is generic, so a view that has this id but another class fails with
            // ClassCastException at this assignment, not with the missing-view message.
            GiftsFloatingView liveGiftsFloatingView = ViewBindings.findChildViewById(rootView, id);
            if (liveGiftsFloatingView == null) {
                break missingId;
            }
            id = R.id.live_gifts_panel_fl;
            FrameLayout liveGiftsPanelFl = ViewBindings.findChildViewById(rootView, id);
            if (liveGiftsPanelFl == null) {
                break missingId;
            }
            id = R.id.live_heart_layout;
            HeartRedLayout liveHeartLayout = ViewBindings.findChildViewById(rootView, id);
            if (liveHeartLayout == null) {
                break missingId;
            }
            id = R.id.live_link_mic_fl;
            FrameLayout liveLinkMicFl = ViewBindings.findChildViewById(rootView, id);
            if (liveLinkMicFl == null) {
                break missingId;
            }
            id = R.id.live_pk_match_fl;
            FrameLayout livePkMatchFl = ViewBindings.findChildViewById(rootView, id);
            if (livePkMatchFl == null) {
                break missingId;
            }
            id = R.id.live_pk_screen_fl;
            FrameLayout livePkScreenFl = ViewBindings.findChildViewById(rootView, id);
            if (livePkScreenFl == null) {
                break missingId;
            }
            // The stub must still be uninflated when bind runs, because an inflated ViewStub
            // removes itself from the tree.
            id = R.id.live_preview_container_vstb;
            ViewStub livePreviewContainerVstb = ViewBindings.findChildViewById(rootView, id);
            if (livePreviewContainerVstb == null) {
                break missingId;
            }
            id = R.id.live_preview_screen_fl;
            FrameLayout livePreviewScreenFl = ViewBindings.findChildViewById(rootView, id);
            if (livePreviewScreenFl == null) {
                break missingId;
            }
            id = R.id.live_room_overlay_fl;
            FrameLayout liveRoomOverlayFl = ViewBindings.findChildViewById(rootView, id);
            if (liveRoomOverlayFl == null) {
                break missingId;
            }
            id = R.id.live_room_top_clear_close_iv;
            ImageView liveRoomTopClearCloseIv = ViewBindings.findChildViewById(rootView, id);
            if (liveRoomTopClearCloseIv == null) {
                break missingId;
            }
            id = R.id.live_top_component_fl;
            FrameLayout liveTopComponentFl = ViewBindings.findChildViewById(rootView, id);
            if (liveTopComponentFl == null) {
                break missingId;
            }
            id = R.id.live_top_panel_fl;
            FrameLayout liveTopPanelFl = ViewBindings.findChildViewById(rootView, id);
            if (liveTopPanelFl == null) {
                break missingId;
            }
            // The root is cast twice to DrawerLayout, once for rootView and once for
            // liveDrawerLayout; a root of another class throws ClassCastException here, after all
            // eighteen lookups have passed.
            return new LiveFragmentLiveLayoutNewBinding((DrawerLayout) rootView, (DrawerLayout) rootView, liveBeautyPanelFl, liveBottomPanelFl, liveChatPanelAnchorFl, liveChatPanelFl, liveEndPanelFl, liveGiftEffectsFl, liveGiftsFloatingView, liveGiftsPanelFl, liveHeartLayout, liveLinkMicFl, livePkMatchFl, livePkScreenFl, livePreviewContainerVstb, livePreviewScreenFl, liveRoomOverlayFl, liveRoomTopClearCloseIv, liveTopComponentFl, liveTopPanelFl);
        }
        // getResourceName gives the package:type/entry name of the id that failed; for example, if
        // only the last lookup came back null, the message names live_top_panel_fl.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
