/*
 * Built by getplatformInfo from the subclass's getTargetPlatgormId value.
 */
package com.obmebex.sdkall.entity;

/**
 * 平台信息，platformId 为平台号
 */
public class PlatformInfo {
    public String platformId;
}
