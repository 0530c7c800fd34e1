/*
 * Design width and height that panel sizes are scaled against.
 */
package com.norralia.gamesdk.view;

/**
 * 屏幕对应的设计尺寸：面板宽为屏宽的 550 / W，高为屏高的 588 / H
 */
public class ViewSize {
    public static int W = 1100;
    public static int H = 1176;
}
