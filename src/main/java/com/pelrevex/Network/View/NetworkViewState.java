/*
 * The four display modes a segment switches between through changeState.
 */
package com.pelrevex.Network.View;

public enum NetworkViewState {
	static_click_enable		,	// 静态图片可点击模式
	static_click_disable	,	// 静态图片不可点击模式
	animation_alert			,	// 整体背景及图片以【健康橘黄色警示】闪烁
	animation_common			// 整体背景以【健康蓝色】闪烁
}
