/*
 * Hosts the personalize-settings fragment in a single container, and start opens the screen from
 * any Context.
 */
package com.fenvanor.mine.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.fenvanor.common.base.AppActivity
import com.fenvanor.mine.R
import com.fenvanor.mine.fragment.PersonalizeSettingsFragment

class PersonalizeSettingsActivity: AppActivity() {

    companion object {
        /**
         * Starting an activity from a non-activity context such as the application needs
         * FLAG_ACTIVITY_NEW_TASK, so any context that is not a FragmentActivity gets the flag.
         */
        fun start(context: Context) {
            val intent = Intent(context, PersonalizeSettingsActivity::class.java)
            // 如果上下文不是 FragmentActivity，添加 FLAG_ACTIVITY_NEW_TASK
            if (context !is FragmentActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_personalize
    }

    override fun setupLayoutListener() {
        super.setupLayoutListener()
        // replace swaps whatever is in the container for a new tagged fragment, so running this
        // again does not stack copies.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.mine_act_personalize_root, PersonalizeSettingsFragment.newInstance(), "PersonalizeSettingsFragment")
            .commit()

    }
}
