/*
 * Gives typed access to the views of the chat message screen so callers don't repeat id lookups.
 * The static bind method is the only way to build one: it looks up each required id under a given
 * root, in a fixed order, and passes every result to the private constructor, which stores them in
 * final fields. Two fields are themselves bindings, each built by passing a found sub-root to its
 * own bind. If any lookup comes back null, bind stops at that id and throws, so it never returns a
 * partly filled object. getRoot returns the same root that bind was given.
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

import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.LinearContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;
import com.fenvanor.chat.R;
import com.fenvanor.ui.titlebar.TitleBar;
import com.fenvanor.ui.view.CircleImageView;
import com.fenvanor.ui.widget.BoldTextView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.Banner;

/**
 * Every field is final and assigned once in the constructor, so an instance keeps pointing at the
 * views found when bind ran, even if the hierarchy changes later.
 */
public final class ChatFragmentMsgBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; its ConstraintLayout type comes from the cast
     * in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ViewStub replaces itself in its parent when inflated, so this field keeps referring to the
     * stub, not to the inflated content; the same holds for titleBarStub and toastStub.
     */
    @NonNull
    public final ViewStub phrasesStub;

    @NonNull
    public final ShapeImageView addIcon;

    @NonNull
    public final ShapeImageView emojiKeyboardIcon;

    @NonNull
    public final ShapeImageView giftsIcon;

    @NonNull
    public final SVGAImageView giftsSvga;

    @NonNull
    public final ConstraintLayout optionsContainer;

    @NonNull
    public final ShapeImageView picIcon;

    @NonNull
    public final ShapeImageView tacitQuestionIcon;

    @NonNull
    public final ShapeImageView videoIcon;

    @NonNull
    public final SVGAImageView videoSvga;

    @NonNull
    public final FrameLayout guideContainer;

    @NonNull
    public final ShapeImageView inputSendIcon;

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final ShapeLinearLayout bottomContainer;

    @NonNull
    public final LinearContentContainer contentView;

    @NonNull
    public final LinearLayout inputContainer;

    @NonNull
    public final ShapeEditText inputEdit;

    @NonNull
    public final ImageView inputVoiceIcon;

    @NonNull
    public final ShapeTextView inputVoiceText;

    @NonNull
    public final BoldTextView nicknameText;

    /**
     * The panel-library views (this layout, contentView, panelContainer, addPanel and emojiPanel)
     * are only collected here; this class sets up no link between them.
     */
    @NonNull
    public final PanelSwitchLayout panelSwitchLayout;

    @NonNull
    public final RecyclerView messageList;

    @NonNull
    public final TextView teamMemberText;

    @NonNull
    public final TextView teamNicknameText;

    @NonNull
    public final ViewStub titleBarStub;

    @NonNull
    public final TitleBar toolbar;

    @NonNull
    public final FrameLayout toolbarContainer;

    @NonNull
    public final FrameLayout topContainer;

    /**
     * A nested binding rather than a view; its root is the view found with id
     * chat_layout_voice_root inside this binding's root.
     */
    @NonNull
    public final ChatLayoutVoiceRecordBinding voiceRecordLayout;

    @NonNull
    public final FrameLayout adContainer;

    /**
     * A nested binding built the same way from the view with id chat_msg_ait_root.
     */
    @NonNull
    public final ChatLayoutMsgAitBinding aitLayout;

    @NonNull
    public final FrameLayout giftsEffectContainer;

    @NonNull
    public final FrameLayout giftsPanelContainer;

    @NonNull
    public final ViewStub toastStub;

    @NonNull
    public final PanelView addPanel;

    @NonNull
    public final PanelView emojiPanel;

    @NonNull
    public final Banner firstChatBanner;

    @NonNull
    public final ConstraintLayout firstEnterSessionView;

    @NonNull
    public final ImageView deleteSessionIcon;

    @NonNull
    public final ImageView followIcon;

    @NonNull
    public final ImageView videoCallIcon;

    @NonNull
    public final ShapeImageView onlineStateImage;

    @NonNull
    public final PanelContainer panelContainer;

    @NonNull
    public final SVGAImageView intimacySvga;

    @NonNull
    public final ShapeTextView followText;

    /**
     * Only bind calls this. Arguments are positional and many share a type (nine ShapeImageView,
     * six FrameLayout, three ViewStub), so a swapped pair in the call would still compile but put
     * views in the wrong fields.
     */
    private ChatFragmentMsgBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewStub phrasesStub,
            @NonNull ShapeImageView addIcon,
            @NonNull ShapeImageView emojiKeyboardIcon,
            @NonNull ShapeImageView giftsIcon,
            @NonNull SVGAImageView giftsSvga,
            @NonNull ConstraintLayout optionsContainer,
            @NonNull ShapeImageView picIcon,
            @NonNull ShapeImageView tacitQuestionIcon,
            @NonNull ShapeImageView videoIcon,
            @NonNull SVGAImageView videoSvga,
            @NonNull FrameLayout guideContainer,
            @NonNull ShapeImageView inputSendIcon,
            @NonNull CircleImageView avatarImage,
            @NonNull ShapeLinearLayout bottomContainer,
            @NonNull LinearContentContainer contentView,
            @NonNull LinearLayout inputContainer,
            @NonNull ShapeEditText inputEdit,
            @NonNull ImageView inputVoiceIcon,
            @NonNull ShapeTextView inputVoiceText,
            @NonNull BoldTextView nicknameText,
            @NonNull PanelSwitchLayout panelSwitchLayout,
            @NonNull RecyclerView messageList,
            @NonNull TextView teamMemberText,
            @NonNull TextView teamNicknameText,
            @NonNull ViewStub titleBarStub,
            @NonNull TitleBar toolbar,
            @NonNull FrameLayout toolbarContainer,
            @NonNull FrameLayout topContainer,
            @NonNull ChatLayoutVoiceRecordBinding voiceRecordLayout,
            @NonNull FrameLayout adContainer,
            @NonNull ChatLayoutMsgAitBinding aitLayout,
            @NonNull FrameLayout giftsEffectContainer,
            @NonNull FrameLayout giftsPanelContainer,
            @NonNull ViewStub toastStub,
            @NonNull PanelView addPanel,
            @NonNull PanelView emojiPanel,
            @NonNull Banner firstChatBanner,
            @NonNull ConstraintLayout firstEnterSessionView,
            @NonNull ImageView deleteSessionIcon,
            @NonNull ImageView followIcon,
            @NonNull ImageView videoCallIcon,
            @NonNull ShapeImageView onlineStateImage,
            @NonNull PanelContainer panelContainer,
            @NonNull SVGAImageView intimacySvga,
            @NonNull ShapeTextView followText) {
        // These assignments check nothing; non-null values rest entirely on the null checks in
        // bind.
        this.rootView = rootView;
        this.phrasesStub = phrasesStub;
        this.addIcon = addIcon;
        this.emojiKeyboardIcon = emojiKeyboardIcon;
        this.giftsIcon = giftsIcon;
        this.giftsSvga = giftsSvga;
        this.optionsContainer = optionsContainer;
        this.picIcon = picIcon;
        this.tacitQuestionIcon = tacitQuestionIcon;
        this.videoIcon = videoIcon;
        this.videoSvga = videoSvga;
        this.guideContainer = guideContainer;
        this.inputSendIcon = inputSendIcon;
        this.avatarImage = avatarImage;
        this.bottomContainer = bottomContainer;
        this.contentView = contentView;
        this.inputContainer = inputContainer;
        this.inputEdit = inputEdit;
        this.inputVoiceIcon = inputVoiceIcon;
        this.inputVoiceText = inputVoiceText;
        this.nicknameText = nicknameText;
        this.panelSwitchLayout = panelSwitchLayout;
        this.messageList = messageList;
        this.teamMemberText = teamMemberText;
        this.teamNicknameText = teamNicknameText;
        this.titleBarStub = titleBarStub;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.topContainer = topContainer;
        this.voiceRecordLayout = voiceRecordLayout;
        this.adContainer = adContainer;
        this.aitLayout = aitLayout;
        this.giftsEffectContainer = giftsEffectContainer;
        this.giftsPanelContainer = giftsPanelContainer;
        this.toastStub = toastStub;
        this.addPanel = addPanel;
        this.emojiPanel = emojiPanel;
        this.firstChatBanner = firstChatBanner;
        this.firstEnterSessionView = firstEnterSessionView;
        this.deleteSessionIcon = deleteSessionIcon;
        this.followIcon = followIcon;
        this.videoCallIcon = videoCallIcon;
        this.onlineStateImage = onlineStateImage;
        this.panelContainer = panelContainer;
        this.intimacySvga = intimacySvga;
        this.followText = followText;
    }

    /**
     * Satisfies ViewBinding; the declared return type is narrowed to ConstraintLayout, so callers
     * need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView is a ConstraintLayout whose subtree holds every id below, each with
     * the type its local variable declares. A missing id gives a NullPointerException naming the
     * first one missing. A wrong view type gives a ClassCastException at that assignment. A root
     * that is not a ConstraintLayout fails only at the final cast, after all lookups have passed.
     */
    @NonNull
    public static ChatFragmentMsgBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id, which is reported below.
        int id;
        // A labeled block: each break missingId jumps past the return to the error code after the
        // block, and id still holds the id that failed. For example, if the input edit text is
        // absent, id equals R.id.chat_frag_msg_input_edt, every later lookup is skipped, and the
        // message names that entry.
        missingId: {
            id = R.id.chat_frag_chat_phrases_vstb;
            // findChildViewById searches only the descendants of rootView, never rootView itself.
            // If rootView is not a ViewGroup, every lookup returns null, so the first id, the
            // phrases stub, is the one reported. If an id occurs more than once, the first match
            // in child order is taken.
            ViewStub phrasesStub = ViewBindings.findChildViewById(rootView, id);
            // A stub that was already inflated has left the hierarchy, so bind must run before any
            // of the three stubs is inflated or this check fails.
            if (phrasesStub == null) {
                break missingId;
            }

            id = R.id.chat_frag_ext_add_iv;
            // The result type is inferred from the variable through an unchecked cast, so a view
            // of another type under this id throws ClassCastException here, not a
            // NullPointerException.
            ShapeImageView addIcon = ViewBindings.findChildViewById(rootView, id);
            if (addIcon == null) {
                break missingId;
            }

            id = R.id.chat_frag_ext_emj_keyboard_iv;
            ShapeImageView emojiKeyboardIcon = ViewBindings.findChildViewById(rootView, id);
            if (emojiKeyboardIcon == null) {
                break missingId;
            }

            id = R.id.chat_frag_ext_gifts_iv;
            ShapeImageView giftsIcon = ViewBindings.findChildViewById(rootView, id);
            if (giftsIcon == null) {
                break missingId;
            }

            id = R.id.chat_frag_ext_gifts_svga;
            SVGAImageView giftsSvga = ViewBindings.findChildViewById(rootView, id);
            if (giftsSvga == null) {
                break missingId;
            }

            id = R.id.chat_frag_ext_options_container_ll;
            ConstraintLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (optionsContainer == null) {
                break missingId;
            }

            id = R.id.chat_frag_ext_pic_iv;
            ShapeImageView picIcon = ViewBindings.findChildViewById(rootView, id);
            if (picIcon == null) {
                break missingId;
            }

            id = R.id.chat_frag_ext_tacit_q_iv;
            ShapeImageView tacitQuestionIcon = ViewBindings.findChildViewById(rootView, id);
            if (tacitQuestionIcon == null) {
                break missingId;
            }

            id = R.id.chat_frag_ext_video_iv;
            ShapeImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
            if (videoIcon == null) {
                break missingId;
            }

            id = R.id.chat_frag_ext_video_svga;
            SVGAImageView videoSvga = ViewBindings.findChildViewById(rootView, id);
            if (videoSvga == null) {
                break missingId;
            }

            id = R.id.chat_frag_guide_container_fl;
            FrameLayout guideContainer = ViewBindings.findChildViewById(rootView, id);
            if (guideContainer == null) {
                break missingId;
            }

            id = R.id.chat_frag_input_send_iv;
            ShapeImageView inputSendIcon = ViewBindings.findChildViewById(rootView, id);
            if (inputSendIcon == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_avatar_civ;
            CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_bottom_container_ll;
            ShapeLinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_content_view;
            LinearContentContainer contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_input_container_ll;
            LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_input_edt;
            ShapeEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
            if (inputEdit == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_input_voice_iv;
            ImageView inputVoiceIcon = ViewBindings.findChildViewById(rootView, id);
            if (inputVoiceIcon == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_input_voice_tv;
            ShapeTextView inputVoiceText = ViewBindings.findChildViewById(rootView, id);
            if (inputVoiceText == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_nickname_tv;
            BoldTextView nicknameText = ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) {
                break missingId;
            }

            // Required like every other id; bind treats no view in this layout as optional.
            id = R.id.chat_frag_msg_psl;
            PanelSwitchLayout panelSwitchLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelSwitchLayout == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_rv;
            RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
            if (messageList == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_team_member_tv;
            TextView teamMemberText = ViewBindings.findChildViewById(rootView, id);
            if (teamMemberText == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_team_nickname_tv;
            TextView teamNicknameText = ViewBindings.findChildViewById(rootView, id);
            if (teamNicknameText == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_title_bar_stub;
            ViewStub titleBarStub = ViewBindings.findChildViewById(rootView, id);
            if (titleBarStub == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_toolbar;
            TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.chat_frag_msg_toolbar_fl;
            FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }

            id = R.id.chat_frag_top_container_fl;
            FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            id = R.id.chat_layout_voice_root;
            // Only the sub-root's presence is checked here; the nested binding's own bind performs
            // the lookups inside it.
            View voiceRecordRoot = ViewBindings.findChildViewById(rootView, id);
            if (voiceRecordRoot == null) {
                break missingId;
            }
            // Runs before the remaining ids are checked, so the nested binding is built even when
            // a later lookup then fails.
            ChatLayoutVoiceRecordBinding voiceRecordLayout = ChatLayoutVoiceRecordBinding.bind(voiceRecordRoot);

            id = R.id.chat_msg_activity_ad_fl;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.chat_msg_ait_root;
            View aitRoot = ViewBindings.findChildViewById(rootView, id);
            if (aitRoot == null) {
                break missingId;
            }
            // Built from the found sub-root in the same way as voiceRecordLayout.
            ChatLayoutMsgAitBinding aitLayout = ChatLayoutMsgAitBinding.bind(aitRoot);

            id = R.id.chat_msg_gifts_effect_fl;
            FrameLayout giftsEffectContainer = ViewBindings.findChildViewById(rootView, id);
            if (giftsEffectContainer == null) {
                break missingId;
            }

            id = R.id.chat_msg_gifts_panel_container_fl;
            FrameLayout giftsPanelContainer = ViewBindings.findChildViewById(rootView, id);
            if (giftsPanelContainer == null) {
                break missingId;
            }

            id = R.id.chat_msg_toast_vstb;
            ViewStub toastStub = ViewBindings.findChildViewById(rootView, id);
            if (toastStub == null) {
                break missingId;
            }

            id = R.id.chat_panel_add;
            PanelView addPanel = ViewBindings.findChildViewById(rootView, id);
            if (addPanel == null) {
                break missingId;
            }

            id = R.id.chat_panel_emj;
            PanelView emojiPanel = ViewBindings.findChildViewById(rootView, id);
            if (emojiPanel == null) {
                break missingId;
            }

            id = R.id.first_chat_banner;
            Banner firstChatBanner = ViewBindings.findChildViewById(rootView, id);
            if (firstChatBanner == null) {
                break missingId;
            }

            id = R.id.first_enter_session_view;
            ConstraintLayout firstEnterSessionView = ViewBindings.findChildViewById(rootView, id);
            if (firstEnterSessionView == null) {
                break missingId;
            }

            id = R.id.ic_delete_session;
            ImageView deleteSessionIcon = ViewBindings.findChildViewById(rootView, id);
            if (deleteSessionIcon == null) {
                break missingId;
            }

            id = R.id.ic_follow;
            ImageView followIcon = ViewBindings.findChildViewById(rootView, id);
            if (followIcon == null) {
                break missingId;
            }

            id = R.id.ic_video;
            ImageView videoCallIcon = ViewBindings.findChildViewById(rootView, id);
            if (videoCallIcon == null) {
                break missingId;
            }

            id = R.id.img_online_state;
            ShapeImageView onlineStateImage = ViewBindings.findChildViewById(rootView, id);
            if (onlineStateImage == null) {
                break missingId;
            }

            id = R.id.panel_container;
            PanelContainer panelContainer = ViewBindings.findChildViewById(rootView, id);
            if (panelContainer == null) {
                break missingId;
            }

            id = R.id.svga_intimacy;
            SVGAImageView intimacySvga = ViewBindings.findChildViewById(rootView, id);
            if (intimacySvga == null) {
                break missingId;
            }

            // Last lookup; reaching the return means all forty-five views and both nested bindings
            // exist.
            id = R.id.txt_follow;
            ShapeTextView followText = ViewBindings.findChildViewById(rootView, id);
            if (followText == null) {
                break missingId;
            }

            // The cast is the only check on the root's own type; it throws ClassCastException if
            // rootView is some other View.
            return new ChatFragmentMsgBinding((ConstraintLayout) rootView, phrasesStub, addIcon,
                    emojiKeyboardIcon, giftsIcon, giftsSvga, optionsContainer, picIcon,
                    tacitQuestionIcon, videoIcon, videoSvga, guideContainer, inputSendIcon,
                    avatarImage, bottomContainer, contentView, inputContainer, inputEdit,
                    inputVoiceIcon, inputVoiceText, nicknameText, panelSwitchLayout, messageList,
                    teamMemberText, teamNicknameText, titleBarStub, toolbar, toolbarContainer,
                    topContainer, voiceRecordLayout, adContainer, aitLayout, giftsEffectContainer,
                    giftsPanelContainer, toastStub, addPanel, emojiPanel, firstChatBanner,
                    firstEnterSessionView, deleteSessionIcon, followIcon, videoCallIcon,
                    onlineStateImage, panelContainer, intimacySvga, followText);
        }
        // Reached only through a break. getResourceName turns the numeric id into a name of the
        // form package:id/entry, so the message shows a readable id.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers that bind a wrongly built layout fail at once rather
        // than handling an error.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
