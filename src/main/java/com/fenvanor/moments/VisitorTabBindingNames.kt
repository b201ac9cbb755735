/*
 * The visitor tab's binding names its views after their ids (chat_msg_magic_indicator,
 * chat_team_group_vp, mFlImgSvga); VisitorTabFragment calls them by their roles.
 */
package com.fenvanor.moments

import com.fenvanor.moments.databinding.MomentFagmentVisitorTabBinding

internal val MomentFagmentVisitorTabBinding.indicator get() = chatMsgMagicIndicator
internal val MomentFagmentVisitorTabBinding.viewPager get() = chatTeamGroupVp
internal val MomentFagmentVisitorTabBinding.headImgLayout get() = mFlImgSvga
