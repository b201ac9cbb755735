/*
 * Starts an Activity by explicit Intent from the calling Activity and then calls
 * overridePendingTransition with the push-left enter and exit animations, so the slide applies to
 * that launch; the Bundle variant copies its extras into the Intent first.
 */
package app.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvanor.config.R;

/**
 * 基础 Activity 启动器。
 * 主要用于在“ARouter 之外”做通用的 startActivity + 统一转场动画。
 *
 * 适用场景：
 * - 非跨模块、页面简单的一次性跳转；
 * - 需要在同一位置集中封装“进入动画策略”。
 */
public class ActivityLauncher {

    /**
     * 使用带左滑入/左滑出动画的方式启动目标 Activity。
     *
     * @param currentActivity 发起跳转的 Activity
     * @param targetClass     要打开的 Activity Class
     */
    public static void startActivityWithSlide(Activity currentActivity, Class<?> targetClass) {
        Intent intent = new Intent(currentActivity, targetClass);
        // overridePendingTransition has to come right after startActivity to affect this
        // transition.
        currentActivity.startActivity(intent);
        // 设置左滑入和左滑出动画
        currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 使用带 Bundle 参数 + 左滑入/左滑出动画的方式启动目标 Activity。
     *
     * @param currentActivity 发起跳转的 Activity
     * @param targetClass     要打开的 Activity Class
     * @param bundle          传递参数
     */
    public static void startActivityWithBundle(Activity currentActivity, Class<?> targetClass, Bundle bundle) {
        Intent intent = new Intent(currentActivity, targetClass);
        // putExtras copies the Bundle's entries into the Intent before the launch.
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
        // 设置左滑入和左滑出动画
        currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
