package com.norralia.gamesdk.view;

/**
 * 防沉迷提示框（目前只作字段类型）
 */
public class FangchenmiDialog {
}
