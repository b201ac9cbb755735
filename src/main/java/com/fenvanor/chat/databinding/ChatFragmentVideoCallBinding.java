/*
 * Typed access to the call screen: the remote and local video slots with their covers, the top bar
 * (peer, duration, zoom, report, tips), the in-call chat list, the bottom controls, the waiting
 * screen with answer and hang up, and the containers and stubs the panels fill.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Collects the forty-four views of the call screen into final fields so call code can reach each
 * one directly. bind is the only path to an instance: it resolves ids one at a time in the order
 * of the constructor's parameters. The first miss ends the walk with an exception, so no binding
 * exists with an unset field. The three ViewStub fields hold stubs as found at bind time.
 * Inflating a stub removes it from the hierarchy, so after that its field refers to a detached
 * stub.
 */
public final class ChatFragmentVideoCallBinding implements ViewBinding {
    /**
     * The same view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from chat_call_remote_video_layout, the first id bind checks, so a layout lacking it
     * reports this name before any other.
     */
    @NonNull
    public final FrameLayout chatCallRemoteVideoLayout;

    /**
     * bind finds each id by searching below the root, not below a particular container, so nothing
     * here fixes which parent this image view sits in.
     */
    @NonNull
    public final ImageView chatCallRemoteCoverIv;

    @NonNull
    public final ImageView chatCallRemotePlaceholder;

    /**
     * Bound from chat_call_small_video_layout. It is checked before the local video layout, so a
     * layout missing both reports this id.
     */
    @NonNull
    public final FrameLayout chatCallSmallVideoLayout;

    /**
     * A FrameLayout bound from chat_call_local_video_layout, fifth in the lookup order.
     */
    @NonNull
    public final FrameLayout chatCallLocalVideoLayout;

    @NonNull
    public final ImageView chatCallLocalCoverIv;

    @NonNull
    public final ImageView chatCallLocalPlaceholder;

    /**
     * A ConstraintLayout like the root. The views declared after it are still looked up from the
     * root, not from this layout.
     */
    @NonNull
    public final ConstraintLayout chatCallTopLayout;

    /**
     * A LinearLayout bound from chat_call_user_info_layout; it is checked before the avatar and
     * nickname views that follow it.
     */
    @NonNull
    public final LinearLayout chatCallUserInfoLayout;

    @NonNull
    public final ImageView chatCallAvatarIv;

    @NonNull
    public final TextView chatCallNicknameTv;

    /**
     * Bound from chat_call_video_duration_tv. chatCallVoiceDurationTv is bound later from its own
     * id, so the two are separate views.
     */
    @NonNull
    public final TextView chatCallVideoDurationTv;

    @NonNull
    public final ImageView chatCallZoomIv;

    @NonNull
    public final ImageView chatCallReportIv;

    /**
     * The free tip, keep alive and countdown texts are three separate TextView lookups, checked in
     * that order.
     */
    @NonNull
    public final TextView chatCallFreeTipTv;

    @NonNull
    public final TextView chatCallKeepAliveTv;

    @NonNull
    public final TextView chatCallCountdownTv;

    /**
     * chatCallMosaicIv and chatCallMosaicOverlayIv come from two distinct ids, checked one after
     * the other.
     */
    @NonNull
    public final ImageView chatCallMosaicIv;

    @NonNull
    public final ImageView chatCallMosaicOverlayIv;

    /**
     * Bound from recycler_view. This is a different resource id from the recyclerView id used by
     * the share group and forward bindings.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A LinearLayout bound from chat_call_bottom_layout, checked before the seven image views
     * declared after it.
     */
    @NonNull
    public final LinearLayout chatCallBottomLayout;

    /**
     * The seven image views from chat_call_audio_iv through chat_call_hangup_iv are checked in the
     * same order as these fields.
     */
    @NonNull
    public final ImageView chatCallAudioIv;

    @NonNull
    public final ImageView chatCallCameraIv;

    @NonNull
    public final ImageView chatCallSwitchCameraIv;

    @NonNull
    public final ImageView chatCallBeautyIv;

    @NonNull
    public final ImageView chatCallMessageIv;

    @NonNull
    public final ImageView chatCallGiftBoxIv;

    /**
     * Distinct from chatCallWaitingHangupIv; the two hang-up ids are bound to separate views.
     */
    @NonNull
    public final ImageView chatCallHangupIv;

    /**
     * A TextView from chat_call_voice_duration_tv, the last lookup before the waiting layout
     * group.
     */
    @NonNull
    public final TextView chatCallVoiceDurationTv;

    /**
     * A second ConstraintLayout besides the root and the top layout, bound from
     * chat_call_waiting_layout.
     */
    @NonNull
    public final ConstraintLayout chatCallWaitingLayout;

    /**
     * An SVGAImageView from the svgaplayer library. bind needs chat_call_avatar_svga to resolve to
     * a view of this class.
     */
    @NonNull
    public final SVGAImageView chatCallAvatarSvga;

    @NonNull
    public final ImageView chatCallWaitingAvatarIv;

    @NonNull
    public final TextView chatCallWaitingNicknameTv;

    @NonNull
    public final TextView chatCallWaitingTv;

    @NonNull
    public final ImageView chatCallWaitingHangupIv;

    @NonNull
    public final ImageView chatCallAnswerIv;

    /**
     * The answer camera-off icon and text come from two separate ids, an ImageView then a
     * TextView.
     */
    @NonNull
    public final ImageView chatCallAnswerCameraOffIv;

    @NonNull
    public final TextView chatCallAnswerCameraOffTv;

    /**
     * A ViewStub. Its lookup succeeds only while the stub is still in the tree, so binding a root
     * whose stub was already inflated fails on chat_call_reject_video_stub.
     */
    @NonNull
    public final ViewStub chatCallRejectVideoStub;

    /**
     * The beauty, gift and effect containers are three FrameLayouts checked in that order. Only
     * the first id carries the chat_call_ prefix.
     */
    @NonNull
    public final FrameLayout chatCallBeautyContainerFl;

    @NonNull
    public final FrameLayout giftContainerFl;

    @NonNull
    public final FrameLayout effectContainerFl;

    /**
     * A ViewStub from chat_call_mosaic_guide_stb; like the other stubs it must not be inflated
     * before bind runs.
     */
    @NonNull
    public final ViewStub chatCallMosaicGuideStb;

    /**
     * Bound from chat_call_finish_stub, the last of the forty-four lookups.
     */
    @NonNull
    public final ViewStub chatCallFinishStub;

    private ChatFragmentVideoCallBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout chatCallRemoteVideoLayout, @NonNull ImageView chatCallRemoteCoverIv, @NonNull ImageView chatCallRemotePlaceholder, @NonNull FrameLayout chatCallSmallVideoLayout, @NonNull FrameLayout chatCallLocalVideoLayout, @NonNull ImageView chatCallLocalCoverIv, @NonNull ImageView chatCallLocalPlaceholder, @NonNull ConstraintLayout chatCallTopLayout, @NonNull LinearLayout chatCallUserInfoLayout, @NonNull ImageView chatCallAvatarIv, @NonNull TextView chatCallNicknameTv, @NonNull TextView chatCallVideoDurationTv, @NonNull ImageView chatCallZoomIv, @NonNull ImageView chatCallReportIv, @NonNull TextView chatCallFreeTipTv, @NonNull TextView chatCallKeepAliveTv, @NonNull TextView chatCallCountdownTv, @NonNull ImageView chatCallMosaicIv, @NonNull ImageView chatCallMosaicOverlayIv, @NonNull RecyclerView recyclerView, @NonNull LinearLayout chatCallBottomLayout, @NonNull ImageView chatCallAudioIv, @NonNull ImageView chatCallCameraIv, @NonNull ImageView chatCallSwitchCameraIv, @NonNull ImageView chatCallBeautyIv, @NonNull ImageView chatCallMessageIv, @NonNull ImageView chatCallGiftBoxIv, @NonNull ImageView chatCallHangupIv, @NonNull TextView chatCallVoiceDurationTv, @NonNull ConstraintLayout chatCallWaitingLayout, @NonNull SVGAImageView chatCallAvatarSvga, @NonNull ImageView chatCallWaitingAvatarIv, @NonNull TextView chatCallWaitingNicknameTv, @NonNull TextView chatCallWaitingTv, @NonNull ImageView chatCallWaitingHangupIv, @NonNull ImageView chatCallAnswerIv, @NonNull ImageView chatCallAnswerCameraOffIv, @NonNull TextView chatCallAnswerCameraOffTv, @NonNull ViewStub chatCallRejectVideoStub, @NonNull FrameLayout chatCallBeautyContainerFl, @NonNull FrameLayout giftContainerFl, @NonNull FrameLayout effectContainerFl, @NonNull ViewStub chatCallMosaicGuideStb, @NonNull ViewStub chatCallFinishStub) {
        this.rootView = rootView;
        this.chatCallRemoteVideoLayout = chatCallRemoteVideoLayout;
        this.chatCallRemoteCoverIv = chatCallRemoteCoverIv;
        this.chatCallRemotePlaceholder = chatCallRemotePlaceholder;
        this.chatCallSmallVideoLayout = chatCallSmallVideoLayout;
        this.chatCallLocalVideoLayout = chatCallLocalVideoLayout;
        this.chatCallLocalCoverIv = chatCallLocalCoverIv;
        this.chatCallLocalPlaceholder = chatCallLocalPlaceholder;
        this.chatCallTopLayout = chatCallTopLayout;
        this.chatCallUserInfoLayout = chatCallUserInfoLayout;
        this.chatCallAvatarIv = chatCallAvatarIv;
        this.chatCallNicknameTv = chatCallNicknameTv;
        this.chatCallVideoDurationTv = chatCallVideoDurationTv;
        this.chatCallZoomIv = chatCallZoomIv;
        this.chatCallReportIv = chatCallReportIv;
        this.chatCallFreeTipTv = chatCallFreeTipTv;
        this.chatCallKeepAliveTv = chatCallKeepAliveTv;
        this.chatCallCountdownTv = chatCallCountdownTv;
        this.chatCallMosaicIv = chatCallMosaicIv;
        this.chatCallMosaicOverlayIv = chatCallMosaicOverlayIv;
        this.recyclerView = recyclerView;
        this.chatCallBottomLayout = chatCallBottomLayout;
        this.chatCallAudioIv = chatCallAudioIv;
        this.chatCallCameraIv = chatCallCameraIv;
        this.chatCallSwitchCameraIv = chatCallSwitchCameraIv;
        this.chatCallBeautyIv = chatCallBeautyIv;
        this.chatCallMessageIv = chatCallMessageIv;
        this.chatCallGiftBoxIv = chatCallGiftBoxIv;
        this.chatCallHangupIv = chatCallHangupIv;
        this.chatCallVoiceDurationTv = chatCallVoiceDurationTv;
        this.chatCallWaitingLayout = chatCallWaitingLayout;
        this.chatCallAvatarSvga = chatCallAvatarSvga;
        this.chatCallWaitingAvatarIv = chatCallWaitingAvatarIv;
        this.chatCallWaitingNicknameTv = chatCallWaitingNicknameTv;
        this.chatCallWaitingTv = chatCallWaitingTv;
        this.chatCallWaitingHangupIv = chatCallWaitingHangupIv;
        this.chatCallAnswerIv = chatCallAnswerIv;
        this.chatCallAnswerCameraOffIv = chatCallAnswerCameraOffIv;
        this.chatCallAnswerCameraOffTv = chatCallAnswerCameraOffTv;
        this.chatCallRejectVideoStub = chatCallRejectVideoStub;
        this.chatCallBeautyContainerFl = chatCallBeautyContainerFl;
        this.giftContainerFl = giftContainerFl;
        this.effectContainerFl = effectContainerFl;
        this.chatCallMosaicGuideStb = chatCallMosaicGuideStb;
        this.chatCallFinishStub = chatCallFinishStub;
    }

    /**
     * Returns the ConstraintLayout that bind received, not a separate view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Looks every view up under rootView; throws naming the first id that is missing. */
    @NonNull
    public static ChatFragmentVideoCallBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so the error path after the block can read whichever
        // id failed.
        int id;
        // Each failed lookup breaks out of this label. The only normal exit is the return at the
        // end, so falling out of the block means a lookup missed.
        missingId: {
            // Lookups run in field order. If both chat_call_zoom_iv and chat_call_hangup_iv are
            // absent, the thirteenth check fails first and the message names the zoom id; the
            // twenty-eighth is never reached.
            id = R.id.chat_call_remote_video_layout;
            FrameLayout chatCallRemoteVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatCallRemoteVideoLayout == null) {
                break missingId;
            }
            id = R.id.chat_call_remote_cover_iv;
            ImageView chatCallRemoteCoverIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallRemoteCoverIv == null) {
                break missingId;
            }
            id = R.id.chat_call_remote_placeholder;
            ImageView chatCallRemotePlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (chatCallRemotePlaceholder == null) {
                break missingId;
            }
            id = R.id.chat_call_small_video_layout;
            FrameLayout chatCallSmallVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatCallSmallVideoLayout == null) {
                break missingId;
            }
            id = R.id.chat_call_local_video_layout;
            FrameLayout chatCallLocalVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatCallLocalVideoLayout == null) {
                break missingId;
            }
            id = R.id.chat_call_local_cover_iv;
            ImageView chatCallLocalCoverIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallLocalCoverIv == null) {
                break missingId;
            }
            id = R.id.chat_call_local_placeholder;
            ImageView chatCallLocalPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (chatCallLocalPlaceholder == null) {
                break missingId;
            }
            id = R.id.chat_call_top_layout;
            ConstraintLayout chatCallTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatCallTopLayout == null) {
                break missingId;
            }
            id = R.id.chat_call_user_info_layout;
            LinearLayout chatCallUserInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatCallUserInfoLayout == null) {
                break missingId;
            }
            id = R.id.chat_call_avatar_iv;
            ImageView chatCallAvatarIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallAvatarIv == null) {
                break missingId;
            }
            id = R.id.chat_call_nickname_tv;
            TextView chatCallNicknameTv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallNicknameTv == null) {
                break missingId;
            }
            id = R.id.chat_call_video_duration_tv;
            TextView chatCallVideoDurationTv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallVideoDurationTv == null) {
                break missingId;
            }
            id = R.id.chat_call_zoom_iv;
            ImageView chatCallZoomIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallZoomIv == null) {
                break missingId;
            }
            id = R.id.chat_call_report_iv;
            ImageView chatCallReportIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallReportIv == null) {
                break missingId;
            }
            id = R.id.chat_call_free_tip_tv;
            TextView chatCallFreeTipTv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallFreeTipTv == null) {
                break missingId;
            }
            id = R.id.chat_call_keep_alive_tv;
            TextView chatCallKeepAliveTv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallKeepAliveTv == null) {
                break missingId;
            }
            id = R.id.chat_call_countdown_tv;
            TextView chatCallCountdownTv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallCountdownTv == null) {
                break missingId;
            }
            id = R.id.chat_call_mosaic_iv;
            ImageView chatCallMosaicIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallMosaicIv == null) {
                break missingId;
            }
            id = R.id.chat_call_mosaic_overlay_iv;
            ImageView chatCallMosaicOverlayIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallMosaicOverlayIv == null) {
                break missingId;
            }
            // The only lookup in this chain whose id has no prefix and no type suffix.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.chat_call_bottom_layout;
            LinearLayout chatCallBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatCallBottomLayout == null) {
                break missingId;
            }
            id = R.id.chat_call_audio_iv;
            ImageView chatCallAudioIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallAudioIv == null) {
                break missingId;
            }
            id = R.id.chat_call_camera_iv;
            ImageView chatCallCameraIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallCameraIv == null) {
                break missingId;
            }
            id = R.id.chat_call_switch_camera_iv;
            ImageView chatCallSwitchCameraIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallSwitchCameraIv == null) {
                break missingId;
            }
            id = R.id.chat_call_beauty_iv;
            ImageView chatCallBeautyIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallBeautyIv == null) {
                break missingId;
            }
            id = R.id.chat_call_message_iv;
            ImageView chatCallMessageIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallMessageIv == null) {
                break missingId;
            }
            id = R.id.chat_call_gift_box_iv;
            ImageView chatCallGiftBoxIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallGiftBoxIv == null) {
                break missingId;
            }
            id = R.id.chat_call_hangup_iv;
            ImageView chatCallHangupIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallHangupIv == null) {
                break missingId;
            }
            id = R.id.chat_call_voice_duration_tv;
            TextView chatCallVoiceDurationTv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallVoiceDurationTv == null) {
                break missingId;
            }
            id = R.id.chat_call_waiting_layout;
            ConstraintLayout chatCallWaitingLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatCallWaitingLayout == null) {
                break missingId;
            }
            id = R.id.chat_call_avatar_svga;
            // findChildViewById is generic and casts unchecked. If this id names a view of another
            // class, the assignment throws ClassCastException instead of the missing-view message.
            SVGAImageView chatCallAvatarSvga = ViewBindings.findChildViewById(rootView, id);
            if (chatCallAvatarSvga == null) {
                break missingId;
            }
            id = R.id.chat_call_waiting_avatar_iv;
            ImageView chatCallWaitingAvatarIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallWaitingAvatarIv == null) {
                break missingId;
            }
            id = R.id.chat_call_waiting_nickname_tv;
            TextView chatCallWaitingNicknameTv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallWaitingNicknameTv == null) {
                break missingId;
            }
            id = R.id.chat_call_waiting_tv;
            TextView chatCallWaitingTv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallWaitingTv == null) {
                break missingId;
            }
            id = R.id.chat_call_waiting_hangup_iv;
            ImageView chatCallWaitingHangupIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallWaitingHangupIv == null) {
                break missingId;
            }
            id = R.id.chat_call_answer_iv;
            ImageView chatCallAnswerIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallAnswerIv == null) {
                break missingId;
            }
            id = R.id.chat_call_answer_camera_off_iv;
            ImageView chatCallAnswerCameraOffIv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallAnswerCameraOffIv == null) {
                break missingId;
            }
            id = R.id.chat_call_answer_camera_off_tv;
            TextView chatCallAnswerCameraOffTv = ViewBindings.findChildViewById(rootView, id);
            if (chatCallAnswerCameraOffTv == null) {
                break missingId;
            }
            // Stub lookups work like the others, so a stub that has already replaced itself with
            // its inflated layout counts as missing.
            id = R.id.chat_call_reject_video_stub;
            ViewStub chatCallRejectVideoStub = ViewBindings.findChildViewById(rootView, id);
            if (chatCallRejectVideoStub == null) {
                break missingId;
            }
            id = R.id.chat_call_beauty_container_fl;
            FrameLayout chatCallBeautyContainerFl = ViewBindings.findChildViewById(rootView, id);
            if (chatCallBeautyContainerFl == null) {
                break missingId;
            }
            id = R.id.gift_container_fl;
            FrameLayout giftContainerFl = ViewBindings.findChildViewById(rootView, id);
            if (giftContainerFl == null) {
                break missingId;
            }
            id = R.id.effect_container_fl;
            FrameLayout effectContainerFl = ViewBindings.findChildViewById(rootView, id);
            if (effectContainerFl == null) {
                break missingId;
            }
            id = R.id.chat_call_mosaic_guide_stb;
            ViewStub chatCallMosaicGuideStb = ViewBindings.findChildViewById(rootView, id);
            if (chatCallMosaicGuideStb == null) {
                break missingId;
            }
            // If this last lookup passes, every field has a view and the return below is reached.
            id = R.id.chat_call_finish_stub;
            ViewStub chatCallFinishStub = ViewBindings.findChildViewById(rootView, id);
            if (chatCallFinishStub == null) {
                break missingId;
            }
            // The cast requires a ConstraintLayout root; any other root type throws
            // ClassCastException here after all forty-four lookups have passed.
            return new ChatFragmentVideoCallBinding((ConstraintLayout) rootView, chatCallRemoteVideoLayout, chatCallRemoteCoverIv, chatCallRemotePlaceholder, chatCallSmallVideoLayout, chatCallLocalVideoLayout, chatCallLocalCoverIv, chatCallLocalPlaceholder, chatCallTopLayout, chatCallUserInfoLayout, chatCallAvatarIv, chatCallNicknameTv, chatCallVideoDurationTv, chatCallZoomIv, chatCallReportIv, chatCallFreeTipTv, chatCallKeepAliveTv, chatCallCountdownTv, chatCallMosaicIv, chatCallMosaicOverlayIv, recyclerView, chatCallBottomLayout, chatCallAudioIv, chatCallCameraIv, chatCallSwitchCameraIv, chatCallBeautyIv, chatCallMessageIv, chatCallGiftBoxIv, chatCallHangupIv, chatCallVoiceDurationTv, chatCallWaitingLayout, chatCallAvatarSvga, chatCallWaitingAvatarIv, chatCallWaitingNicknameTv, chatCallWaitingTv, chatCallWaitingHangupIv, chatCallAnswerIv, chatCallAnswerCameraOffIv, chatCallAnswerCameraOffTv, chatCallRejectVideoStub, chatCallBeautyContainerFl, giftContainerFl, effectContainerFl, chatCallMosaicGuideStb, chatCallFinishStub);
        }
        // getResourceName gives the package:type/name form of the failed id. The thrown type is
        // NullPointerException, so callers that handle a missing view must catch that type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
