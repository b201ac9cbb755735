/*
 * Test screen whose buttons trigger live features by hand. button00 loads the fragment routed at
 * "/live/house" into fl_container, and button1 and button0 run an auth request for a fixed key.
 * Each auth request is given a SureClickListener, whose click shows a toast, so a tester sees when
 * the confirm action fires.
 */
package com.fenvanor.live.ui

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import auth.AuthHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppActivity
import com.fenvanor.live.R
import com.fenvanor.ui.click.SafeClickListener
import com.alibaba.android.arouter.launcher.ARouter
import toast.ToastUtils

@Deprecated("测试用")
@Route(path = "/live/test", name = "test")
class LiveTestDialogActivity : AppActivity(){

    /**
     * Passed to AuthHelper as the confirm action; its only effect is a "sure" toast.
     */
    class SureClickListener : SafeClickListener() {
        override fun onClickEvent(view: View) {
            ToastUtils.show("sure")
        }
    }

    /**
     * Each call builds a new SureClickListener, so no click state is shared between requests.
     */
    private fun requestAuthByKey(key: String) {

        AuthHelper.requestAuth(key,SureClickListener())
    }

    override fun getLayoutId(): Int {
      return R.layout.live_activity_dialog_test
    }

    override fun initViews() {

        findViewById<Button>(R.id.button00)!!
            .setOnClickListener {
                // replace drops whatever fragment is in fl_container; a navigation result that is
                // null or not a Fragment makes the cast throw.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, ARouter.getInstance().build("/live/house").navigation() as Fragment)
                    .commit()
            }

        findViewById<Button>(R.id.button000)!!
            .setOnClickListener {
            }


        findViewById<Button>(R.id.button1)!!
            .setOnClickListener {
                // Asks for the auth flow tied to the key "liveNeedSetAvatar".
                requestAuthByKey("liveNeedSetAvatar")
            }
        findViewById<Button>(R.id.button0)!!
            .setOnClickListener {
                // Same flow with the key "live_need_avatar_auth", so the two keys can be compared
                // side by side.
                requestAuthByKey("live_need_avatar_auth")
            }
        findViewById<Button>(R.id.button2)!!
            .setOnClickListener {

            }
        findViewById<Button>(R.id.button3)!!
            .setOnClickListener {


            }
        findViewById<Button>(R.id.button4)!!
            .setOnClickListener {


            }
        findViewById<Button>(R.id.button5)!!
            .setOnClickListener {
            }
        findViewById<Button>(R.id.button6)!!
            .setOnClickListener {

            }
        findViewById<Button>(R.id.button7)!!
            .setOnClickListener {

            }
        findViewById<Button>(R.id.button8)!!
            .setOnClickListener {

            }
        findViewById<Button>(R.id.button9)!!
            .setOnClickListener {

            }
        findViewById<Button>(R.id.button10)!!
            .setOnClickListener {

            }
        findViewById<Button>(R.id.button11)!!
            .setOnClickListener {

            }
        findViewById<Button>(R.id.button12)!!
            .setOnClickListener {

            }
        findViewById<Button>(R.id.button13)!!
            .setOnClickListener {

            }
        findViewById<Button>(R.id.button14)!!
            .setOnClickListener {

            }
        findViewById<Button>(R.id.button15)!!
            .setOnClickListener {

            }



    }
}
