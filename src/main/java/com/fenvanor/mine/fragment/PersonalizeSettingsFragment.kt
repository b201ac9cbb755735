/*
 * Shows a personal settings screen with two gift options: a floating switch kept only in local
 * settings through SettingsUtils, and an anonymous-gift flag kept on the server. The giftAnonymous
 * field mirrors the server value. initData fetches that value, a click on the row posts its
 * opposite, and each successful response updates both the field and giftAnonymousSwitch. The
 * optional settings block is shown only when AnalyticsConfig.enabled is set.
 */
package com.fenvanor.mine.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import app.http.callback.RequestCallback2
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.viewbindingdelegate.viewBindingFragment
import com.fenvanor.mine.R
import com.fenvanor.mine.bean.ConfigData
import com.fenvanor.mine.databinding.MineFragmentPersonalizeBinding
import com.fenvanor.ui.titlebar.TitleBar
import com.gyf.immersionbar.ImmersionBar
import config.AnalyticsConfig
import click.antiFastClick
import http.HttpClient
import request.HttpRequestBuilder
import titlebar.TitleBarListener
import util.SettingsUtils

/**
 * 个性化设置
 */
class PersonalizeSettingsFragment : AppFragment() {
    private val binding by viewBindingFragment(MineFragmentPersonalizeBinding::bind)
    /**
     * Last server-confirmed anonymous value. It stays false until initData's request succeeds, so
     * a click before then sends 1.
     */
    private var giftAnonymous = false

    companion object {
        fun newInstance() = PersonalizeSettingsFragment().apply {
            arguments = Bundle()
        }

        /**
         * Writes the new checked state straight to local settings with no request. The switch
         * reads the same store in initViews.
         */
        private fun onGiftSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
            SettingsUtils.setGiftFloating(isChecked)
        }
    }

    override fun getLayoutId() = R.layout.mine_fragment_personalize

    override fun initViews() {
        // The switch is seeded before its listener is attached further down, so this initial
        // assignment writes nothing back.
        binding.giftFloatingSwitch.isChecked = SettingsUtils.isGiftFloating()

        binding.titleBar.setTitle(getString(R.string.mine_personalized_set))
        binding.titleBar.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                this@PersonalizeSettingsFragment.finish()
            }
        })

        binding.mineFragPersonalizeGiftFloatingCl.antiFastClick {
            // The request asks for the opposite of the current value. For example, false sends 1.
            val target = !giftAnonymous
            saveGiftAnonymous(if (target) 1 else 0)
        }

        binding.giftFloatingSwitch.setOnCheckedChangeListener(::onGiftSwitchChanged)

        if (AnalyticsConfig.enabled) {
            binding.optionalSettingLayout.visibility = View.VISIBLE
        }
    }

    override fun initListeners() {}

    override fun initData() {
        HttpClient.request(
            this,
            HttpRequestBuilder.create(HttpsConfig.USER_CONFIG),
            object : RequestCallback2<HttpData<ConfigData>> {

                override fun onSuccess(result: HttpData<ConfigData>?) {
                    super.onSuccess(result)
                    // A null or unsuccessful response leaves both the field and the switch
                    // unchanged.
                    if (result != null && result.isRequestSucceed()) {
                        // Any value other than 1, including missing data, counts as not anonymous.
                        val giftAnonymous = result.data?.giftAnonymous == 1
                        this@PersonalizeSettingsFragment.giftAnonymous = giftAnonymous
                        binding.giftAnonymousSwitch.isChecked = giftAnonymous
                    }
                }
            })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.setTitleBar(this, binding.titleBar)
    }

    private fun saveGiftAnonymous(value: Int) {
        HttpClient.request(
            this,
            HttpRequestBuilder.create(HttpsConfig.UPDATE_USER_CONFIG)
                .params(HashMap<String, Any>().apply {
                    put("giftAnonymous", value)
                }),true,true,
            object : RequestCallback2<HttpData<ConfigData>> {

                override fun onSuccess(result: HttpData<ConfigData>?) {
                    super.onSuccess(result)
                    // State is taken from the value that was sent, not from the response body. For
                    // example, value 1 sets the field to true and checks the switch.
                    val anonymous = value == 1
                    this@PersonalizeSettingsFragment.giftAnonymous = anonymous
                    binding.giftAnonymousSwitch.isChecked = anonymous
                }
            })
    }
}
