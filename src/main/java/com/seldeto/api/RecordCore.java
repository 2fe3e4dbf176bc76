package com.seldeto.api;

public class RecordCore {
	
	// 加载JNI库
	static {
		System.loadLibrary("NetCore");
	}
	
	// 录像 接口
	// 打开句柄
	public static native long RMOpenHandle();
	
	// 关闭句柄
	public static native int RMCloseHandle(long handle);
	
	// 设置录像文件路径和尺寸
	public static native int RMSetFileInfo(long handle, String path, int width, int height);
	
	// 启动运行
	public static native int RMStartRun(long handle);
	
	// 停止运行
	public static native int RMStopRun(long handle);
	
	// 送入YUV视频帧
	public static native int RMEnqueueYuv(long handle, byte[] buf, int len);
	
	// 送入PCM音频
	public static native int RMEnqueuePcm(long handle, byte[] buf, int len);
}
