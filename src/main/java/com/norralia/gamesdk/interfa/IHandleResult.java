package com.norralia.gamesdk.interfa;

/**
 * 处理结果的回调（目前只作字段类型）
 */
public interface IHandleResult {
}
