/*
 * Runs a full-width dialog for creating a team, in which the user picks an avatar image, types a
 * name and chooses public or private before submitting. The picked image path goes into teamName,
 * the typed name is read from etName, and both, with the inverted isPublic flag, go to
 * TeamViewModel.createTeam when Create is tapped. The creating flag and a single LoadingDialog
 * hold the in-flight state until the returned LiveData reports back. The fragment is registered
 * with EventBus.getDefault() in onCreate and unregistered in onDestroy, so changeUserInfoUi can be reached only
 * between those two calls.
 */
package com.fenvanor.chat.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import click.ViewClickHelper
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatDialogCreateTeamLayoutBinding
import com.fenvanor.chat.group.fragment.viewmodel.TeamViewModel
import com.fenvanor.common.bean.FenvanorUserInfo
import com.fenvanor.common.bean.UserInfoRefresh
import com.fenvanor.common.dialog.MomentsPictureSelectDf
import com.fenvanor.ui.R as UiR
import com.fenvanor.ui.base.dialog.BaseDialogFragment
import com.fenvanor.ui.dialog.MyCommonDialog
import com.luck.picture.lib.entity.LocalMedia
import app.filelog.LogUtils
import image.ImageLoader
import loading.LoadingDialog
import app.route.AppRouter
import toast.ToastUtils

class CreateTeamDialogFragment : BaseDialogFragment() {

    private var binding: ChatDialogCreateTeamLayoutBinding? = null
    private var viewModel: TeamViewModel? = null
    /**
     * Holds the first path returned by the avatar picker, not the typed name. Create refuses to
     * run while it is empty, and it is passed as createTeam's second argument.
     */
    private var teamName: String? = null
    /**
     * Set just before createTeam is called and cleared in its observer, so repeated taps are
     * ignored while a request is pending.
     */
    private var creating = false
    private var loadingDialog: LoadingDialog? = null

    /**
     * Starts true, so the public option begins selected. createTeam receives the negation, which
     * is true only when private is chosen.
     */
    private var isPublic = true
    /**
     * When false, Create routes to the group VIP screen instead of creating, and updateVipIcon
     * puts a VIP drawable on the button.
     */
    private var hasVip = true

    override fun isFullWidth(): Boolean= true

    override fun getLayoutResId(): Int= R.layout.chat_dialog_create_team_layout

    override fun initStyle() {
        this.setStyle(DialogFragment.STYLE_NO_FRAME, UiR.style.CommonEditDialogStyle)
    }

    override fun bindViews(root: View) {
        binding = ChatDialogCreateTeamLayoutBinding.bind(root)

        // Marks the public row selected at bind time, matching the default isPublic before
        // initData redraws both options.
        binding?.llPublic?.isSelected=true
        binding?.ivAvatar?.setImageResource(R.drawable.chat_icon_team_default)
    }

    override fun initData() {
        // Redraws the options and sets the disabled button background before any listener can
        // change the state.
        updateVisibilityUi()
        updateSubmitBackground(false)
        viewModel = ViewModelProvider(this)[TeamViewModel::class.java]
        binding?.llPublic?.let {
            ViewClickHelper.setSingleClick(it) {
                if (!isPublic) {
                    isPublic = true
                    updateVisibilityUi()
                }
            }
        }
        binding?.llPrivate?.let {
            ViewClickHelper.setSingleClick(it) {
                if (isPublic) {
                    isPublic = false
                    updateVisibilityUi()
                }
            }
        }
        binding?.tvCreate?.let {
            ViewClickHelper.setSingleClick(it) {

                // The checks run in this order: avatar, name text present, request pending, VIP,
                // name non-empty. The first failure shows its toast or opens its route and stops
                // the click.
                if (TextUtils.isEmpty(this.teamName))
                {
                    ToastUtils.show(getString(R.string.chat_need_group_avatar))
                    return@setSingleClick
                }

                // Trimmed, so a name made only of spaces becomes empty and is rejected by the
                // isEmpty check below.
                val gName = binding?.etName?.text?.toString()?.trim() ?: run {
                    ToastUtils.show(getString(R.string.chat_need_group_name))
                    return@setSingleClick
                }

                if (creating) return@setSingleClick

                if (!hasVip) {
                    AppRouter.openGroupVip()
                    return@setSingleClick
                }

                if (gName.isEmpty()) {
                    val msg = getString(R.string.chat_need_group_name)
                    ToastUtils.show(msg);
                    return@setSingleClick
                }

                showLoading()
                creating = true
                // Only a success dismisses this dialog and shows the under-review notice. On
                // failure the dialog stays open with its inputs, and the loading state is still
                // cleared.
                viewModel?.createTeam(gName, teamName, !isPublic)?.observe(this@CreateTeamDialogFragment) {
                    LogUtils.logDebug("==>" + it.data + "  " + it.mIsSuccess)
                    creating = false
                    dismissLoading()
                    if (it.mIsSuccess) {
                        dismiss()
                        // Built on the host activity, so the notice is created from the activity
                        // rather than from this dialog's own window.
                        MyCommonDialog(requireActivity())
                            .builder()
                            .setTitle(getString(R.string.chat_create_team_success_title))
                            .setMessage(getString(R.string.chat_under_review))
                            .setIcon(R.drawable.ui_icon_success)
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.chat_i_know_l)){}
                            .show()
                    }
                } ?: ToastUtils.show(getString(R.string.chat_need_group_name))
            }
        }
        binding?.ivAddAvatar?.let {
            ViewClickHelper.setSingleClick(it){
                openAvatarPicker()
            }
        }

        binding?.ivAvatar?.let {
            ViewClickHelper.setSingleClick(it){
                openAvatarPicker()
            }
        }

        binding?.ivClose?.let {
            ViewClickHelper.setSingleClick(it){
               dismiss()
            }
        }

        bindTextListeners()
    }

    private fun openAvatarPicker() {
        val df = MomentsPictureSelectDf()
        df.setListener(object : MomentsPictureSelectDf.PictureSelectListener {
            override fun onMediaResult(list: List<LocalMedia?>?) {

            }

            // The picker may call back after this fragment starts leaving, so the path is ignored
            // unless the fragment and its view are still alive and at least one path came back.
            override fun onPathResult(list: List<String>?) {
                if (!isRemoving && !isDetached && !isViewDestroyed() && list != null && list.isNotEmpty()) {
                    teamName = list[0]
                    val text = binding?.etName?.text?.trim()
                    // Only enables the button background. A later edit that clears the name turns
                    // it back to disabled.
                    if (!TextUtils.isEmpty(text)) {
                        updateSubmitBackground(true)
                    }
                    ImageLoader.loadImage(requireContext(), teamName, binding!!.ivAvatar)
                }
            }

        })
        // Shown through childFragmentManager, which makes the picker a child of this dialog.
        df.show(childFragmentManager, "MomentsPictureSelectDf")

    }


    private fun bindTextListeners() {
        updateVipIcon(hasVip)
        // Applies the current user info at once, then keeps applying updates from the LiveData for
        // this fragment's lifecycle.
        AppRouter.getLoginService().getUserInfo()?.let { applyUserInfo(it) }

        AppRouter.getLoginService().getUserInfoLiveData().observe(this) { info ->
            applyUserInfo(info)
        }

        binding?.etName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun afterTextChanged(p0: Editable?) {
                val name =p0?.trim()
                val nameLength =name?.length ?: 0
                binding?.ivClear?.visibility= if (nameLength==0) View.GONE else View.VISIBLE

                // For example, with an avatar chosen and text " ab ", the length is 2, so the
                // background is enabled. With empty text it is disabled. With no avatar and text
                // "abc", neither branch runs and the background is left as it was.
                val hasName= !teamName.isNullOrEmpty() && nameLength>0
                if (hasName || nameLength==0)
                {
                    updateSubmitBackground(hasName)
                }

            }
        })
        binding?.ivClear?.let {
            ViewClickHelper.setSingleClick(it){
                // Clearing the text fires afterTextChanged with length 0, which hides this clear
                // icon and disables the button background.
                binding?.etName?.setText("")
            }
        }
    }

    private fun applyUserInfo(info: FenvanorUserInfo) {
    }

    /**
     * Changes only the background drawable, not clickability, so the create click handler still
     * performs its own checks.
     */
    private fun updateSubmitBackground(hasName: Boolean) {
        binding ?: return
        val btn = binding?.tvCreate ?: return
        btn.setBackgroundResource(
            if (hasName) R.drawable.chat_shape_create_team_bg else R.drawable.chat_shape_create_team_disable_bg
        )
    }


    private fun updateVipIcon(hasVip: Boolean) {
        // When the VIP icon is not needed, clearing all compound drawables removes any icon left
        // from the VIP state.
        val tv = binding?.tvCreate ?: return
        if (hasVip) {
            tv.isSelected = false
            tv.setCompoundDrawables(null, null, null, null)
        } else {
            tv.isSelected = true
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.chat_icon_create_team_vip,
                0,
                0,
                0
            )
        }
    }

    private fun updateVisibilityUi() {
        // Highlight the chosen option, public or private
        binding?.apply {
            if (isPublic) {
                ivPublicIcon.setImageResource(R.drawable.chat_icon_unlock)
                tvPublic.isSelected = true
                llPublic.isSelected = true
                llPrivate.isSelected = false
                ivPrivateIcon.setImageResource(R.drawable.chat_icon_lock)
                tvPrivate.isSelected = false
            } else {
                ivPublicIcon.setImageResource(R.drawable.chat_icon_unlock_normal)
                tvPublic.isSelected = false
                llPublic.isSelected = false
                llPrivate.isSelected = true
                ivPrivateIcon.setImageResource(R.drawable.chat_icon_lock_selected)
                tvPrivate.isSelected = true
            }
        }
    }

    private fun showLoading() {
        // Reuses an existing dialog, so a second call while one is showing does not stack another.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(true)
                show()
            }
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        // Nulling the field lets the next showLoading build a fresh dialog.
        loadingDialog = null
    }

    companion object {
        /**
         * Attaches an empty Bundle, because this fragment reads no arguments.
         */
        fun createInstance(): CreateTeamDialogFragment {
            val args = Bundle()
            val fragment = CreateTeamDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Subscribe
    fun changeUserInfoUi(refresh: UserInfoRefresh) {
        LogUtils.logDebug("changeUserInfoUi")
        AppRouter.getLoginService().refreshUserInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be paired with the unregister call in onDestroy, so that registration lasts exactly
        // the fragment's lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start, so the window layout is restored each time the dialog becomes
        // visible again.
        setWindowLayout(1f, 0f)
    }
}
