package com.tech.struct;

/** 模式 (SmartDeviceManage 的模式列表元素) */
public class StructByway {
}
