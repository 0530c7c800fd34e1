package com.norralia.gamesdk.view;

/**
 * 按名字查找并摆放面板控件的布局模型的基类
 */
public abstract class ViewModel {
}
