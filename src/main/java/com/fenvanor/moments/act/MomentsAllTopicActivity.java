/*
 * Hosts one AllTopicFragment, created with argument 0, in the all_topic_content_fl container.
 * start() launches it from any Context with no extras. initView and initListener are empty, so all
 * setup happens in initData.
 */
package com.fenvanor.moments.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.moments.R;
import com.fenvanor.moments.fragment.AllTopicFragment;

public class MomentsAllTopicActivity extends AppActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, MomentsAllTopicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moments_act_all_topic;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        getIntent();
        // replace rather than add means a repeated initData swaps the fragment instead of stacking
        // a second one.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.all_topic_content_fl, AllTopicFragment.newInstance(0)).commit();
    }

    @Override
    public void initListener() {

    }

}
