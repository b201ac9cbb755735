/*
 * Shows the after-call screen. It picks a score fragment or an end fragment from the launch extras
 * and passes those extras on unchanged. When start opens the score page it adds single-top, so a
 * repeat launch arrives in onNewIntent and refreshes the existing score fragment with the new end
 * data. Enter and exit animations are both turned off.
 */
package com.fenvanor.call

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.fenvanor.call.fragment.CallEndFragment
import com.fenvanor.call.fragment.CallScoreFragment
import com.fenvanor.chat.R
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.bean.chat.bean.CallEndData
import util.ContentViewHelper

class CallEndActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_call_end_layout
    }

    override fun initViews() {
        super.initViews()
        val extras = intent?.extras
        // Without extras there is nothing to show, so the activity closes at once.
        if (extras == null) {
            finish()
            return
        }
        // A missing key reads as false, which selects the end fragment.
        if (extras.getBoolean("toScorePage")) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.chat_act_call_end_root_fl,
                    CallScoreFragment.newInstance(extras),
                    "CallScoreFragment")
                .commit()
            ContentViewHelper.attach(
                findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0),
                this
            )
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.chat_act_call_end_root_fl,
                    CallEndFragment.newInstance(extras),
                    "CallEndFragment")
                .commit()
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            extras?.apply {
                if (containsKey("toScorePage")) {
                    // Both keys must be present and end_data must deserialize as CallEndData.
                    // Otherwise, or if no score fragment is found by its tag, the new intent is
                    // ignored.
                    if (containsKey("end_data")) {
                        val callEndData = getSerializable("end_data") as? CallEndData
                        if (callEndData != null) {
                            (supportFragmentManager.findFragmentByTag("CallScoreFragment") as? CallScoreFragment)?.updateData(
                                callEndData
                            )
                        }
                    }
                }
            }
        }
    }


    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
    }

    companion object CallEndLauncher {
        fun start(context: Context, callEndData: CallEndData,toScreenPage:Boolean) {
            val intent = Intent(context, CallEndActivity::class.java)
            intent.putExtra("end_data", callEndData)
            intent.putExtra("toScorePage", toScreenPage)
            // NEW_TASK allows this to start from a non-activity context, such as a service or the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if(toScreenPage)  intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
