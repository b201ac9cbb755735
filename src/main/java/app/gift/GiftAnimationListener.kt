package app.gift

import com.opensource.svgaplayer.SVGACallback

/**
 * GiftAnimationListener 接口，扩展自 SVGACallback，用于管理礼物动画的回调操作。
 *
 * 该接口继承 SVGACallback 并未额外添加新的方法，仅作为礼物动画功能的扩展入口。
 */
interface GiftAnimationListener : SVGACallback {
}
