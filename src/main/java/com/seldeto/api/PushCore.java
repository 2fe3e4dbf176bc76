package com.seldeto.api;

public class PushCore {
	
	// 加载JNI库
	static {
		System.loadLibrary("NetCore");
	}
	
	// 推送 接口
	// 打开句柄
	public static native long APOpenHandle();
	
	// 关闭句柄
	public static native int APCloseHandle(long handle);
	
	// 事件回调 (APCallBack)
	public static native int APSetCallBack(long handle, Object obj);
	
	// 设置网络信息
	public static native int APSetNetInfo(long handle, byte[] buf, int len);
	
	// 启动运行
	public static native int APStartRun(long handle);
	
	// 停止运行
	public static native int APStopRun(long handle);
}
