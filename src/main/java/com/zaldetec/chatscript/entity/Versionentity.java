package com.zaldetec.chatscript.entity;

/**
 * 版本更新接口的返回（只在 ApiService 中声明，没有调用）。
 */
public class Versionentity {
}
