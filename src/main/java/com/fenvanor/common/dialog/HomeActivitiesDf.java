/*
 * The main screen's top pop-up: an activity's picture over the page; a tap on it opens the
 * activity's web page and closes the pop-up, the close button only closes it.
 */
package com.fenvanor.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qs.fenvanor.R;

import image.ImageLoader;

/**
 * Must be made through newInstance, because onViewCreated reads the arguments with
 * requireArguments, which throws when there are none.
 */
public class HomeActivitiesDf extends DialogFragment {
    /**
     * Argument keys; arguments survive the fragment being recreated, unlike constructor fields.
     */
    private static final String KEY_LOGO = "logo";
    private static final String KEY_URL = "url";

    public static HomeActivitiesDf newInstance(String logo, String url) {
        HomeActivitiesDf df = new HomeActivitiesDf();
        Bundle args = new Bundle();
        args.putString(KEY_LOGO, logo);
        args.putString(KEY_URL, url);
        df.setArguments(args);
        return df;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero theme keeps the default dialog theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_home_activities, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        ImageView picture = view.findViewById(R.id.iv_activity);
        ImageLoader.load(requireContext(), args.getString(KEY_LOGO), picture);
        picture.setOnClickListener(v -> {
            // The route path and the "webview_url" extra are string contracts with the web page
            // screen, so they must change together with it.
            ARouter.getInstance().build("/home/WebViewActivity").withString("webview_url", args.getString(KEY_URL)).navigation();
            // Allows state loss because a tap can land after the host saved its state, when plain
            // dismiss would throw.
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
