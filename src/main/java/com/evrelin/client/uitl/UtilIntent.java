/*
 * Holds four mutable static animation resource ids, which read 0 until something assigns them.
 */
package com.evrelin.client.uitl;

/**
 * 界面切换动画，MainActivity 启动时设置
 */
public class UtilIntent {

	public static int INTENT_DEFAULT_ENTER_ANIM;
	public static int INTENT_DEFAULT_EXIT_ANIM;
	public static int FINISH_DEFAULT_ENTER_ANIM;
	public static int FINISH_DEFAULT_EXIT_ANIM;
}
