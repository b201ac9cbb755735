/*
 * Shows one topic: a header with the topic's name, moment count, icon and background image, above
 * a MomentsListFragment created with the topic id. The header is first filled from the extras
 * packed by start(), then overwritten by server data when loadTopicDetail succeeds, so the page
 * shows something before the request returns. binding is created in initView and used by initData
 * and initListener, so both rely on initView having run first. An app-bar offset listener switches
 * the title bar between a solid and a transparent style.
 */
package com.fenvanor.moments.act;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.moments.MomentsListFragment;
import com.fenvanor.moments.R;
import com.fenvanor.moments.databinding.MomentsActTopicDetailBinding;
import com.fenvanor.moments.entity.MomentTopicEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import config.ChannelConfig;

import java.util.HashMap;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import image.ImageLoader;

import app.http.callback.RequestCallback2;

import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.view.AppBarOffsetListener;

public class MomentsTopicDetailActivity extends AppActivity {
    private MomentsActTopicDetailBinding binding;

    /**
     * The extra keys must match those read in initData; momentsNum and topicId are read there with
     * 0 as the default.
     */
    public static void start(Context context,
                             String topicIcon,
                             String topicName,
                             int momentsNum,
                             int topicId) {
        Intent intent = new Intent(context, MomentsTopicDetailActivity.class);
        intent.putExtra("topic_icon", topicIcon);
        intent.putExtra("topic_name", topicName);
        intent.putExtra("topic_moments_num", momentsNum);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moments_act_topic_detail;
    }

    @Override
    public void initView() {
        binding = MomentsActTopicDetailBinding.bind(findViewById(R.id.topic_detail_root_cl));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String topicIcon = intent.getStringExtra("topic_icon");
        String topicName = intent.getStringExtra("topic_name");
        int momentsNum = intent.getIntExtra("topic_moments_num", 0);
        // A missing topic_id yields 0, which is still passed to both the list fragment and the
        // detail request.
        int topicId = intent.getIntExtra("topic_id", 0);

        binding.topicNameTv.setText(topicName);
        binding.topicMomentsNumTv.setText(getString(R.string.moments_topic_moments_num, momentsNum));
        ImageLoader.load(this, topicIcon, binding.topicIconIv, R.drawable.ui_default_avatar);
        // The same icon URL feeds both images, with ChannelConfig.imageSuffix appended for the
        // background; each view has its own fallback drawable.
        ImageLoader.load(this, topicIcon + ChannelConfig.imageSuffix, binding.topicBgIv, R.drawable.error);
        ImmersionBar.with(this).titleBar(binding.titleBarLayout).init();
        // Only the last argument carries the topic id; the empty string, 0, false and -1 are
        // passed unchanged.
        MomentsListFragment topicMomentsFragment = MomentsListFragment.newInstanceWithTopic("", 0, false, -1, topicId);
        getSupportFragmentManager().beginTransaction().replace(R.id.moments_list_fl, topicMomentsFragment).commit();
        loadTopicDetail(topicId);
    }

    private void loadTopicDetail(int topicId) {
        Map<String, Object> params = new HashMap<>();
        // The server receives the topic id under the key id.
        params.put("id", topicId);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.tagMomentDataPath).params(params), false, new RequestCallback2<HttpData<MomentTopicEntity.ListBean>>() {
            @Override
            public void onSuccess(HttpData<MomentTopicEntity.ListBean> result) {
                // A null result or null data leaves the header as it was filled from the extras.
                if (result == null || result.getData() == null) return;
                binding.topicNameTv.setText(result.getData().getName());
                // The count now comes from getTotalCount and replaces the momentsNum passed in the
                // extras.
                binding.topicMomentsNumTv.setText(getString(R.string.moments_topic_moments_num, result.getData().getTotalCount()));
                ImageLoader.load(MomentsTopicDetailActivity.this, result.getData().getImage(), binding.topicIconIv, R.drawable.ui_default_avatar);
                ImageLoader.load(MomentsTopicDetailActivity.this, result.getData().getImage() + ChannelConfig.imageSuffix, binding.topicBgIv, R.drawable.error);
            }
        });
    }

    @Override
    public void initListener() {
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public float getScrollRange() {
                return super.getScrollRange();
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                // Offset callbacks can still arrive while the activity is finishing, so view
                // updates are skipped then.
                if (isFinishing()) return;
                // 1: title bar solid with dark back icon, 2: transparent with light back icon
                switch (state) {
                    // Any state other than 1 or 2 matches no case and leaves the bar unchanged.
                    case 1:
                        binding.titleBarLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        binding.backIv.setImageResource(R.drawable.base_back_black);
                        break;
                    case 2:
                        binding.titleBarLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_transparent, null));
                        binding.backIv.setImageResource(R.drawable.base_back_white);
                        break;
                }
            }
        });

        binding.backIv.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                finish();
            }
        });
    }
}
