/*
 * Binds one audience row: avatar with a gender-based placeholder, nickname, gender/age badge and
 * level text. convert then calls the bindExtra hook, which subclasses override to adjust extra
 * views. `mode` is a plain int set from outside and read by subclasses through getMode.
 */
package com.fenvanor.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import avatarutil.AvatarUtils
import com.fenvanor.common.bean.LiveUserinfoBean
import com.fenvanor.live.R
import com.fenvanor.ui.view.CircleImageView
import com.fenvanor.ui.widget.SexAgeView
import image.ImageLoader

/**
 * 听众列表
 */
open class AudienceAdapter(layoutResId: Int = R.layout.live_item_audience_layout, data: MutableList<LiveUserinfoBean> = ArrayList()) :
    BaseQuickAdapter<LiveUserinfoBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * Defaults to 0. Changing it does not notify the adapter, so rows already bound keep their
     * state until they are rebound.
     */
    private var mode: Int = 0

    protected fun getMode(): Int {
        return mode
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    override fun convert(
        holder: BaseViewHolder, item: LiveUserinfoBean
    ) {
        val ivAvatar = holder.getView<CircleImageView>(R.id.iv_avatar)
        ImageLoader.loadAvatar(context, item.avatar, ivAvatar, AvatarUtils.defaultAvatar(item.gender))
        holder.setText(R.id.tv_name, item.nickname)
        val sexAgeView = holder.getView<SexAgeView>(R.id.sex_age_view)
        sexAgeView.setData(item.gender, item.age)
        // For example, level 5 shows as "Lv5".
        holder.setText(R.id.mTvLv, "Lv" + item.level)
        bindExtra(holder, item)
    }

    /**
     * Runs last in convert, so a subclass can override anything the base binding set. It does
     * nothing by default.
     */
    open fun bindExtra(holder: BaseViewHolder, item: LiveUserinfoBean) {
    }
}
