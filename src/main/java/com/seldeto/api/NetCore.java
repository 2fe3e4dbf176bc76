/*
 * Exposes a native networking, video and intercom engine to Java through JNI. The class holds no
 * instance state, only int constants and static native methods whose bodies come from the loaded
 * library. Calls come in groups that share a name prefix (NA, NM, VS, SS, SD, VM, VP, TB, VD). In
 * each of those groups an open call returns a handle, and every other call in the group, including
 * its close call, takes that handle as its first argument. Request and settings data go in as a
 * byte array plus an explicit length, and results come back as int or boolean codes or through an
 * Object given to a set-callback call. The video, playback and intercom groups also accept a
 * second long handle through their set-net-manage calls, which ties one handle to another.
 */
package com.seldeto.api;

/**
 * Every member is static, so callers use the class by name and never create an instance. The
 * static initializer runs on the first native method call or other first active use. It does not
 * run when code reads the int constants, because static final int fields set from literals are
 * compile-time constants that javac copies into the calling class. Code that only reads NET_CORE_*
 * or VIDEO_* values can therefore run without the native library ever having been loaded.
 */
public class NetCore {
	
	// 加载JNI库
	static {
		// System.loadLibrary turns the short name into a platform file name through
		// System.mapLibraryName, for example libNetCore.so on Linux-based systems, and then
		// searches the library path. If loading fails it throws UnsatisfiedLinkError. Because that
		// is an Error, class initialization rethrows it unwrapped and marks the class as
		// erroneous. Every later use of NetCore then throws NoClassDefFoundError rather than
		// trying the load again. The load has to finish before any native method here can be
		// bound, which is why it sits in the static block.
		System.loadLibrary("NetCore");
	}
	
	// 枚举
	public static final int NET_CORE_LOCAL = 0;
	/**
	 * The NET_CORE_LOCAL to NET_CORE_TAP group runs from 0 through 5 with one value each, giving
	 * six kinds with 5 as the highest. A new kind added at 6 leaves existing values unchanged.
	 * Renumbering, by contrast, changes the inlined copies only in classes that are recompiled,
	 * since callers hold their own copies of these constants.
	 */
	public static final int NET_CORE_CMS = 1;
	public static final int NET_CORE_P2P = 2;
	public static final int NET_CORE_PSY = 3;
	public static final int NET_CORE_XML = 4;
	/**
	 * NET_CORE_TAP is 5, the top of its group, so an array indexed directly by these kinds needs
	 * length 6.
	 */
	public static final int NET_CORE_TAP = 5;
	
	/**
	 * The VIDEO_* values are 0, 1, 3, 4, 6 and 7, which leaves 2 and 5 unassigned. A switch over
	 * these names has no case for 2 or 5, so such codes fall through to default. Some values also
	 * repeat across groups: VIDEO_PLAYING is 1, the same as NET_CORE_CMS. An int on its own
	 * therefore cannot show which group it came from.
	 */
	public static final int VIDEO_WAIT = 0;
	public static final int VIDEO_PLAYING = 1;
	/**
	 * The three TIME values are 3, 4 and 6. A range test such as code >= VIDEO_TIME_START && code
	 * <= VIDEO_TIME_END accepts only START and END and misses VIDEO_TIME_NOW.
	 */
	public static final int VIDEO_TIME_START = 3;
	public static final int VIDEO_TIME_END = 4;
	public static final int VIDEO_TIME_NOW = 6;
	/**
	 * VIDEO_FILE_END is 7, the highest VIDEO value, so a table indexed by these codes needs length
	 * 8, with slots 2 and 5 left empty.
	 */
	public static final int VIDEO_FILE_END = 7;
	
	/**
	 * The NET_CORE_ANIM_* values run from 0 through 13 with no gaps, fourteen entries in all, so
	 * they can index an array of length 14. NET_CORE_ANIM_STOP is 0, the same value as
	 * NET_CORE_LOCAL and VIDEO_WAIT. The compiler cannot catch a constant from the wrong group
	 * being passed where an int is expected.
	 */
	public static final int NET_CORE_ANIM_STOP = 0;
	public static final int NET_CORE_ANIM_EXPAND = 1;
	public static final int NET_CORE_ANIM_CIRCLE = 2;
	public static final int NET_CORE_ANIM_SMALL = 3;
	public static final int NET_CORE_ANIM_SMALL_RECOVER = 4;
	public static final int NET_CORE_ANIM_ROTATE = 5;
	/**
	 * NET_CORE_ANIM_ROTATE_ING is 6, one above NET_CORE_ANIM_ROTATE. A test meant to catch both
	 * rotation states has to name both constants, because a comparison with NET_CORE_ANIM_ROTATE
	 * alone is false for 6.
	 */
	public static final int NET_CORE_ANIM_ROTATE_ING = 6;
	public static final int NET_CORE_ANIM_MOVE = 7;
	public static final int NET_CORE_ANIM_ZOOM = 8;
	/**
	 * NET_CORE_ANIM_MULTI_STOP is 9, not 0. For example, code == NET_CORE_ANIM_STOP is false when
	 * code is 9, so a check for stopping has to name both constants to catch both.
	 */
	public static final int NET_CORE_ANIM_MULTI_STOP = 9;
	/**
	 * The four INIT values, 10 to 13, form the contiguous tail of the ANIM group. Among ANIM
	 * values, the test code >= NET_CORE_ANIM_INIT_CIRCLE selects exactly those four, because 13 is
	 * the highest ANIM value.
	 */
	public static final int NET_CORE_ANIM_INIT_CIRCLE = 10;
	public static final int NET_CORE_ANIM_INIT_POSITION = 11;
	public static final int NET_CORE_ANIM_INIT_ROTATE = 12;
	/**
	 * NET_CORE_ANIM_INIT_MODE is 13. A new ANIM value added at 14 keeps the group contiguous and
	 * stays below the callback codes. Added at 15, it would equal NET_CORE_CALLBACK_UP_START, and
	 * a switch that combines both groups would then fail to compile with a duplicate case label.
	 */
	public static final int NET_CORE_ANIM_INIT_MODE = 13;
	
	/**
	 * The callback codes are 15, 16 and 17, with 14 left free. They sit above every ANIM, VIDEO
	 * and NET_CORE value, so one switch can mix callback cases with animation or video cases
	 * without duplicate labels. Mixing ANIM with VIDEO cases does clash, since both groups use 0,
	 * 1, 3, 4, 6 and 7.
	 */
	public static final int NET_CORE_CALLBACK_UP_START = 15;
	/**
	 * Because NET_CORE_CALLBACK_UP_PER lies between START and END, the test code >=
	 * NET_CORE_CALLBACK_UP_START && code <= NET_CORE_CALLBACK_UP_END accepts exactly 15, 16 and
	 * 17, the whole group.
	 */
	public static final int NET_CORE_CALLBACK_UP_PER = 16;
	/**
	 * At 17, NET_CORE_CALLBACK_UP_END is the largest constant in the class, so an array of length
	 * 18 can be indexed by any constant value declared here.
	 */
	public static final int NET_CORE_CALLBACK_UP_END = 17;

	// SDK 接口
	// 初始化SDK
	public static native int NCSdkInit();
	
	// 反初始化SDK
	public static native int NCSdkUnInit();
	
	// 获取指定域名的ip地址
	public static native int SIDomainToIp(byte[] ip, String domain);
	
	// 事件回调 
	public static native int NASetCallBack(long handle, Object obj);

	// 句柄 接口
	// 打开句柄
	public static native long NAOpenHandle(int type);
	
	// 设置网络信息
	public static native int NASetNetInfo(long handle, byte[] buf, int len);
	
	// 关闭句柄
	public static native long NACloseHandle(long handle);
	
	// 初始化
	public static native int NAInit(long handle);
	
	// 反初始化
	public static native int NAUnInit(long handle);
	
	// 启动运行 
	public static native int NAStartRun(long handle);
	
	// 停止运行
	public static native int NAStopRun(long handle);	
	
	// 设置服务器
	public static native int NASetServer(long handle, String id);
	
	// 添加设备
	public static native int NAAddDev(long handle, byte[] buf, int len);
	
	// 删除设备
	public static native int NADelDev(long handle, String id);
	
	// 判断是否已经连接
	public static native boolean NAIsConnected(long handle, String id);
	
	// 判断设备是否处于P2P模式 
	public static native boolean NAIsP2pMode(long handle, String id);
	
	// 保持指定设备联机
	public static native int NAKeepAlive(long handle, String id, boolean keep);
	
	// 请求设备XML数据（登录）
	public static native int NAReqDeviceXmlLogin(long handle, String id, byte[] buf, int len);
	
	// 请求设备XML数据
	public static native int NAReqDeviceXml(long handle, String id, byte[] buf, int len);
	
	// Item 接口
	// 打开句柄 
	public static native long NMOpenHandle(int type);
	
	// 设置网络信息 
	public static native int NMSetNetInfo(long handle, byte[] buf, int len);
	
	// 关闭句柄 
	public static native long NMCloseHandle(long handle);
	
	// 初始化 
	public static native int NMInit(long handle);
	
	// 判断是否初始化
	public static native boolean NMIsInit(long handle);
	
	// 反初始化 
	public static native int NMUnInit(long handle);
	
	// 启动运行 
	public static native int NMStartRun(long handle);
	
	// 判断是否运行
	public static native boolean NMIsRunning(long handle);
	
	// 停止运行 
	public static native int NMStopRun(long handle);
	
	// 用户登录
	public static native int NMLogin(long handle);
	
	// 发送XML请求指令
	public static native int NMReqXml(long handle, byte[] buf, int len);
	
	// 发送XML 登陆请求
	public static native int NMReqXmlLogin(long handle, byte[] buf, int len);
	
	// 请求设备XML数据
	public static native int NMReqDeviceXml(long handle, byte[] buf, int len);
	
	// 发送TAP 请求指令
	public static native int NMReqTap(long handle, byte[] buf, int len_buf, int len_key);
	
	// 保持联机 
	public static native int NMKeepAlive(long handle, boolean keep);
	
	// 设置数据接收处理回调
	public static native int NMSetCallBack(long handle, Object obj);
	
	// 获取接收到的数据
	public static native int NMGetData(long handle, int id, byte[] buf, int len);
	
	// 获取基本信息
	public static native int NMGetDevInfo(long handle);
	
	// 获取网络信息
	public static native int NMGetNetworkPara(long handle);
	
	// 设置网络信息
	public static native int NMSetNetworkPara(long handle, byte[] buf, int len);
	
	// 获取无线网络信息
	public static native int NMGetWifiNetworkPara(long handle);
	
	// 获取在线设备信息
	public static native int NMGetOnlineDev(long handle);
	
	// 获取在线设备通道GPS及P2P信息
	public static native int NMGetOnlineDevChGpsP2p(long handle);
	
	// 设置报警状态
	public static native int NMSetAlarmStatus(long handle, int status);
	
	// 获取报警状态
	public static native int NMGetAlarmStatus(long handle);
	
	// 获取报警信息
	public static native int NMGetAlarmData(long handle, int type, byte[] buf, int len);
	
	// 格式化硬盘
	public static native int NMFromatHdd(long handle);
	
	// 远程重启
	public static native int NMReboot(long handle);
	
	// 设置开关量输出状态
	public static native int NMSetSwitchStatus(long handle, int chn, int status);
	
	// 获取开关量输出状态
	public static native int NMGetSwitchStatus(long handle, int chn);

	// 设置设备信息
	public static native int NMSetDeviceInfo(long handle, String time);
	
	// 获取随机码
	public static native int NMGetRandCode(long handle, String pwd);
	
	// 获取主画面信息
	public static native int NMGetMainPanelPara(long handle);
	
	// 设置主画面信息
	public static native int NMSetMainPanelPara(long handle, byte[] buf, int len);
	
	// 获取操作员信息
	public static native int NMGetOperatorInfo(long handle, String name);
		
	// 获取密码
	public static native int NMGetPassword(long handle, String pwd);
		
	// 获取权限信息
	public static native int NMGetPermiss(long handle);
	
	// 注册操作员
	public static native int NMRegisterOperator(long handle, byte[] buf, int len);
	
	// 修改操作员信息
	public static native int NMModifyOperatorInfo(long handle, byte[] buf, int len);
	
	// 注册推送
	public static native int NMRegisterPush(long handle, byte[] buf, int len);
	
	// 获取设备注册信息的未读信息
	public static native int NMGetDevRegInfoUnReadInfo(long handle);
	
	// 注册云账号信息
	public static native int NMRegisterComUserBasicInfo(long handle, byte[] buf, int len);
	
	// 修改云账号信息
	public static native int NMModifyComUserBasicInfo(long handle, byte[] buf, int len);
	
	// 删除云账号信息
	public static native int NMDeleteComUserBasicInfo(long handle, byte[] buf, int len);
	
	// 获取云账号信息
	public static native int NMGetComUserBasicInfo(long handle, String name);
	
	// 申请绑定MAC信息
	public static native int NMSetApplyBindMacInfo(long handle, byte[] buf, int len);
	
	// 获取用户绑定信息
	public static native int NMGetBindMacInfo(long handle, String name, String mac);
	
	// 注册手机操作员
	public static native int NMRegisterPhoneOperator(long handle, byte[] buf, int len);
	
	// 发送文件报警
	public static native int NMSendFileAlarm(long handle, byte[] buf, int len);
	
	// 发送文字报警
	public static native int NMSendTextAlarm(long handle, byte[] buf, int len);

	// 发送接收报警
	public static native int NMSendReceivingAlarm(long handle, String name);
	
	// 获取设备类型
	public static native int NMGetDeviceType(long handle);
	
	// 获取云录像数量
	public static native int NMGetCloudPlayBackCount(long handle, byte[] buf, int len);
	
	// 获取云录像清单
	public static native int NMGetCloudPlayBackList(long handle, byte[] buf, int len, int index);
	
	// 获取FTP 信息
	public static native int NMGetFtpServerInfo(long handle);
	
	// 获取XML P2P地址
	public static native int NMGetXmlP2pAddress(long handle);
	
	// 获取自动切换参数
	public static native int NMGetAutoSwchPara(long handle);
	
	// 获取FTP信息
	public static native int NMGetFtpInfo(long handle);
	
	// 获取CMS 账户类型
	public static native int NMGetCmsAccountType(long handle);
	
	// 获取CMS 属性
	public static native int NMGetCmsAttribute(long handle);
	
	// 获取机头摄像机的VDA 参数
	public static native int NMGetCameraVdaPara(long handle);
	
	// 设置机头摄像机的VDA 参数
	public static native int NMSetCameraVdaPara(long handle, byte[] buf, int len);
	
	// 获取区域信息
	public static native int NMGetAreaInfo(long handle);
	
	// 获取所有区域信息
	public static native int NMGetAllAreaInfo(long handle);
	
	// 获取普通日志
	public static native int NMGetEventLog(long handle, byte[] buf, int len);
	
	// 获取未读报警数量
	public static native int NMGetUnReadAlarmCount(long handle, byte[] buf, int len);
	
	// 获取未读报警信息
	public static native int NMGetUnReadAlarmInfo(long handle, byte[] buf, int len, int total, int req);
	
	// 获取未读报警防区信息
	public static native int NMGetUnReadAlarmZoneInfo(long handle, byte[] buf, int len, int type, int total);
	
	// 将所有报警信息设为已读
	public static native int NMSetAllReadAlarmInfo(long handle, byte[] buf, int len);
	
	// 获取已读报警信息
	public static native int NMGetAllReadAlarmInfo(long handle, byte[] buf, int len);
	
	// 发送获取所有报警数量的请求
	public static native int NMGetAllAlarmCount(long handle, byte[] buf, int len);

	// 获取所有报警信息(扩展类型)
	public static native int NMGetAllAlarmInfoEx(long handle, byte[] buf, int len, int total, int req);
	
	// 发送获取所有报警数量的请求(扩展类型)
	public static native int NMGetAllAlarmCountEx(long handle, byte[] buf, int len);
	
	// 获取报警心跳
	public static native int NMGetAlarmAlive(long handle, byte[] buf, int len);
	
	// 获取报警代码
	public static native int NMGetAlarmCode(long handle, byte[] buf, int len);
	
	// 设置无线网络信息
	public static native int NMSetWifiNetworkPara(long handle, byte[] buf, int len);
	
	// 获取回放列表
	public static native int NMGetPlayBackList(long handle, byte[] buf, int len);

	// 获取回放文件名
	public static native int NMGetPlayBackFileName(long handle, byte[] buf, int len);

	// vodset 接口
	// 打开句柄 
	public static native long VSOpenHandle();

	// 关闭句柄 
	public static native long VSCloseHandle(long handle);

	// 判断是否开启音频
	public static native boolean VSIsAudio(long handle);

	// 设置回调
	public static native int VSSetCallBack(long handle, Object obj);

	// 设置内核句柄
	public static native int VSSetNetManage(long handle, long hNM);

	// 设置外部句柄
	public static native int VSSetNetManageAll(long handle, long hNM);
	
	// 设置ID
	public static native int VSSetNetInfo(long handle, byte[] buf, int len);
	
	// 获取Surface宽度
	public static native int VSGetWidth(long handle);
	
	// 获取Surface高度
	public static native int VSGetHeight(long handle);	

	// 开始实时播放
	public static native int VSStartPlayReal(long handle);
	
	// 开始实时播放(主码流)
	public static native int VSStartPlayRealMain(long handle);
	
	// 停止实时播放
	public static native int VSStopPlayReal(long handle);

	// 触摸移动
	public static native int VSMove(long handle, float x, float y);
		
	// 触摸缩放
	public static native int VSZoom(long handle, float scale);
	
	// 处理命令
	public static native int VSProcessCmd(long handle, int cmd, int arg, float para);

	// 判断是否播放
	public static native boolean VSIsPlay(long handle);

	// 判断是否暂停
	public static native boolean VSIsPause(long handle);

	// 暂停播放
	public static native int VSPausePlay(long handle);
	
	// 继续播放
	public static native int VSContinuePlay(long handle);
		
	// 开始本地回看
	public static native int VSStartPlayLocalFile(long handle, String path);

	// 停止本地回看
	public static native int VSStopPlayLocalFile(long handle);

	// 开始回看
	public static native int VSStartPlayback(long handle, String path);

	// 停止回看
	public static native int VSStopPlayback(long handle);
	
	// 发送开始回看请求
	public static native int VSReqXmlStartPlayback(long handle, byte[] buf, int len);
	
	// 发送开始回看请求(扩展)
	public static native int VSReqXmlStartPlaybackEx(long handle, byte[] buf, int len, String path);
	
	// 发送暂停回看请求
	public static native int VSReqXmlPausePlayback(long handle);
	
	// 发送停止回看请求
	public static native int VSReqXmlStopPlayback(long handle, byte[] buf, int len);
	
	// 设置全景开始模式
	public static native int VSSetSurfaceNormal(long handle, boolean normal);

	// 判断是否为圆形模式
	public static native boolean VSIsCircle(long handle);
	
	// 判断是否首次展开
	public static native boolean VSIsFirstExpand(long handle);

	// 开始重播
	public static native int VSStartReplay(long handle, byte[] buf, int len);

	// 停止重播
	public static native int VSStopReplay(long handle);
	
	// 设置回看时间
	public static native int VSSetTimeToPlay(long handle, int index);
	
	// 判断是否快速播放
	public static native boolean VSIsFastMode(long handle);

	// 设置快速模式
	public static native int VSSetFastMode(long handle);

	// 设置普通模式
	public static native int VSSetNormalMode(long handle);
	
	// 设置硬解码
	public static native int VSSetHardDecode(long handle, boolean flag);
	
	// 截屏JPEG
	public static native int VSShotScreenJpeg(long handle, String path);
	
	// 截屏BGR
	public static native int VSGetShotScreenBGR(long handle, byte[] path, int len);
	
	// 截屏YUV
	public static native int VSGetShotScreenYUV(long handle, byte[] path, int len);
	
	// 截屏
	public static native int VSShotScreen(long handle, String path);

	// 按点旋转
	public static native int VSRotateByPoint(long handle, int cmd, float angle);

	// 开始音频
	public static native int VSStartAudio(long handle);

	// 开始指定通道音频
	public static native int VSStartAudioEx(long handle, int ch);

	// 停止音频
	public static native int VSStopAudio(long handle);
	
	// 按点平移
	public static native int VSTransByPoint(long handle, float trx, float try_param);

	// 按比例缩放
	public static native int VSScaleByFloat(long handle, float scale);

	// 云台控制
	public static native int VSSetPtzEx(long handle, int dir, int channl);

	// 云台控制
	public static native int VSSetPtz(long handle, int dir);

	// 设置云台预制位
	public static native int VSSetPtzPreset(long handle, int nPreset);
	
	// 获取云台预制位
	public static native int VSGetPtzPreset(long handle, int nPreset);
	
	// 设置音频静默
	public static native int VSSetSilent(long handle, boolean mute);

	// 设置音频AGC
	public static native int VSSetAgc(long handle, boolean aec);

	// 设置音频NSX
	public static native int VSSetNsx(long handle, boolean nsx);
	
	// 开始下载录像
	public static native int VSStartDownLoadVideoFile(long handle, int ch, String path);
	
	// 停止下载录像
	public static native int VSStopDownLoadVideoFile(long handle);

	// 开始下载云录像
	public static native int VSStartDownLoadCloudVideoFile(long handle, int ch, String path);
	
	// 开始录像
	public static native int VSStartRecordVideo(long handle, String path);
		
	// 停止录像
	public static native int VSStopRecordVideo(long handle);
		
	// 获取录像状态
	public static native boolean VSIsRecord(long handle);
	
	// 渲染线程
	public static native int VSOnNdkSurfaceCreatedFishEye(long handle);
	
	// 渲染线程
	public static native int VSOnNdkSurfaceCreated(long handle);
	
	// 渲染线程
	public static native int VSOnNdkSurfaceChanged(long handle, int w, int h);
	
	// 渲染线程
	public static native int VSOnNdkDrawFrame(long handle);
	
	// SS 接口
	// 打开句柄 
	public static native long SSOpenHandle();
	
	// 关闭句柄 
	public static native long SSCloseHandle(long handle);
	
	// 设置回调
	public static native int SSSetCallBack(long handle, Object obj);
	
	// 开始播放
	public static native int SSStartPlay(long handle);
	
	// 停止播放
	public static native int SSStopPlay(long handle);
	
	// 判断是否为圆形模式
	public static native boolean SSIsCircle(long handle);
	
	// 判断是否首次展开
	public static native boolean SSIsFirstExpand(long handle);
	
	// 处理命令
	public static native int SSProcessCmd(long handle, int cmd, int arg, float para);
	
	// 渲染线程
	public static native int SSOnNdkSurfaceCreatedFishEye(long handle);
	
	// 渲染线程
	public static native int SSOnNdkSurfaceCreated(long handle);
	
	// 渲染线程
	public static native int SSOnNdkSurfaceChanged(long handle, int w, int h);
	
	// 渲染线程
	public static native int SSOnNdkDrawFrame(long handle);
	
	// psy_set 接口 
	// 打开句柄 
	public static native int SDOpenHandle();
	
	// 关闭句柄 
	public static native int SDCloseHandle(long handle);
	
	// 设置回调 
	public static native int SDSetCallBack(long handle, Object obj);
	
	// 启动 
	public static native int SDStart(long handle);
	
	// 设置数据
	public static native int SDModify(long handle, byte[] buf, int len);
	
	// 获取数据
	public static native int SDGetData(long handle, byte[] buf, int len);

	// 公共接口 
	// NV21数据保存为JPEG
	public static native int VCSaveJpegWithNv21(String str, byte[] buf, int w, int h, int quality);
	
	// 保存为JPEG
	public static native int VCSaveJpeg(String str, byte[] buf, int w, int h, int quality);
	
	// video_control 接口 
	// 打开句柄 
	public static native long VMOpenHandle();
	
	// 关闭句柄 
	public static native int VMCloseHandle(long handle);
	
	// 设置回调
	public static native int VMSetCallBack(long handle, Object obj);
	
	// 设置内核句柄
	public static native int VMSetNetManage(long handle, long hNM);
	
	// 设置外部句柄
	public static native int VMSetNetManageAll(long handle, long hNM);
	
	// 设置ID
	public static native int VMSetNetInfo(long handle, byte[] buf, int len);

	// 获取Surface宽度
	public static native int VMGetWidth(long handle);

	// 获取Surface高度
	public static native int VMGetHeight(long handle);

	// 云台控制
	public static native int VMSetPtz(long handle, int dir);

	// 设置云台预制位
	public static native int VMSetPtzPreset(long handle, int nPreset);
	
	// 获取云台预制位
	public static native int VMGetPtzPreset(long handle, int nPreset);

	// 开始回看
	public static native int VMStartPlayback(long handle, String time);

	// 停止回看
	public static native int VMStopPlayback(long handle);

	// 视频状态
	public static native boolean VMIsPlay(long handle);

	// 视频状态
	public static native boolean VMIsPause(long handle);

	// 继续播放
	public static native int VMContinuePlay(long handle);

	// 暂停播放
	public static native int VMPausePlay(long handle);
	
	// 设置快速模式
	public static native int VMSetFastMode(long handle);
	
	// 设置普通模式
	public static native int VMSetNormalMode(long handle);
	
	// 判断是否快速播放
	public static native boolean VMIsFastMode(long handle);
	
	// 截屏BGR
	public static native int VMGetShotScreenBGR(long handle, byte[] buf, int len);
	
	// 截屏YUV
	public static native int VMGetShotScreenYUV(long handle, byte[] buf, int len);
	
	// 截屏
	public static native int VMShotScreen(long handle, String name);

	// 开始本地回看
	public static native int VMStartPlayLocalFile(long handle, String path);

	// 停止本地回看
	public static native int VMStopPlayLocalFile(long handle);

	// 开始音频
	public static native int VMStartAudio(long handle);

	// 停止音频
	public static native int VMStopAudio(long handle);

	// 判断是否开启音频
	public static native boolean VMIsAudio(long handle);
	
	// 判断是否录像
	public static native boolean VMIsRecord(long handle);

	// 开始录像
	public static native int VMStartRecordVideo(long handle, String filename);

	// 开始录像（指定文件名）
	public static native int VMStartRecordVideoWithName(long handle, String filename);

	// 停止录像
	public static native int VMStopRecordVideo(long handle);

	// 开始实时
	public static native int VMStartPlayReal(long handle, int channel);

	// 停止实时
	public static native int VMStopPlayReal(long handle);
	
	// 开始下载录像文件
	public static native int VMStartDownLoadVideoFile(long handle, int ch, String path);

	// 停止下载录像文件
	public static native int VMStopDownLoadVideoFile(long handle);
	
	// 开始下载云录像文件
	public static native int VMStartDownLoadCloudVideoFile(long handle, int ch, String path);
	
	// 添加画面
    public static native int VDAddScreen(long handle, long obj_screen);
	
	// 删除画面
    public static native int VDDelScreen(long handle, long obj_screen);
	
	// 视频控制渲染
	public static native int VMOnNdkSurfaceCreated(long handle);
	
	// 视频控制渲染
	public static native int VMOnNdkSurfaceChanged(long handle, int w, int h);
	
	// 视频控制渲染
	public static native int VMOnNdkDrawFrame(long handle);	
	
	// vod_playback 接口
	// 打开句柄 
	public static native long VPOpenHandle(int type);
	
	// 关闭句柄 
	public static native int VPCloseHandle(long handle);
	
	// 设置回调 
	public static native int VPSetCallBack(long handle, Object obj);
	
	// 设置内核句柄
	public static native int VPSetNetManage(long handle, long hNM);
	
	// 设置外部句柄
	public static native int VPSetNetManageAll(long handle, long hNM);
	
	// 设置ID
	public static native int VPSetNetInfo(long handle, byte[] buf, int len);
	
	// 获取Surface宽度
	public static native int VPGetWidth(long handle);
	
	// 获取Surface高度
	public static native int VPGetHeight(long handle);
	
	// 开始回看
	public static native int VPStartPlayback(long handle, String path);

	// 停止回看
	public static native int VPStopPlayback(long handle);

	// 视频状态
	public static native boolean VPIsPlay(long handle);

	// 视频状态
	public static native boolean VPIsPause(long handle);

	// 继续播放
	public static native int VPContinuePlay(long handle);

	// 暂停播放
	public static native int VPPausePlay(long handle);

	// 快速模式
	public static native int VPSetFastMode(long handle);

	// 正常模式
	public static native int VPSetNormalMode(long handle);
	
	// 判断是否快速模式
	public static native boolean VPIsFastMode(long handle);
	
	// 截屏BGR
	public static native int VPGetShotScreenBGR(long handle, byte[] buf, int len);
	
	// 截屏YUV
	public static native int VPGetShotScreenYUV(long handle, byte[] buf, int len);
	
	// 截屏
	public static native int VPShotScreen(long handle, String path);
	
	// 截屏JPEG
	public static native int VPShotScreenJpeg(long handle, String path);

	// 开始录像
	public static native int VPStartRecordVideo(long handle, String path);

	// 停止录像
	public static native int VPStopRecordVideo(long handle);
	
	// 录像状态
	public static native boolean VPIsRecord(long handle);

	// 开始回看本地视频
	public static native int VPStartPlayLocalFile(long handle, String path);

	// 停止回看本地视频
	public static native int VPStopPlayLocalFile(long handle);

	// 设置云台预制位
	public static native int VPSetPtzPreset(long handle, int index);

	// 获取云台预制位
	public static native int VPGetPtzPreset(long handle, int index);

	// 开始实时播放
	public static native int VPStartPlayReal(long handle);

	// 停止实时播放
	public static native int VPStopPlayReal(long handle);

	// 开始实时播放(主码流)
	public static native int VPStartPlayRealMain(long handle);
	
	// 发送开始回看请求
	public static native int VPReqXmlStartPlayback(long handle, byte[] buf, int len);

	// 发送暂停回看请求
	public static native int VPReqXmlPausePlayback(long handle);

	// 发送停止回看请求
	public static native int VPReqXmlStopPlayback(long handle, byte[] buf, int len);

	// 云台控制
	public static native int VPSetPtz(long handle, int dir);

	// 开始音频
	public static native int VPStartAudio(long handle);

	// 停止音频
	public static native int VPStopAudio(long handle);

	// 判断是否开启音频
	public static native boolean VPIsAudio(long handle);

	// 设置音频AGC
	public static native int VPSetAgc(long handle, boolean aec);

	// 设置音频NSX
	public static native int VPSetNsx(long handle, boolean nsx);

	// 云台控制
	public static native int VPSetPtzEx(long handle, int dir, int mode);

	// 回看时间条
	public static native int VPSetXmlTimeBar(long handle, byte[] buf, int len);

	// 开始下载录像文件
	public static native int VPStartDownLoadVideoFile(long handle, int ch, String path);

	// 停止下载录像文件
	public static native int VPStopDownLoadVideoFile(long handle);

	// 开始下载云端录像文件
	public static native int VPStartDownLoadCloudVideoFile(long handle, int ch, String path);
	
	// 视频控制渲染
	public static native int VPOnNdkSurfaceCreated(long handle);
	
	// 视频控制渲染
	public static native int VPOnNdkSurfaceChanged(long handle, int w, int h);
	
	// 视频控制渲染
	public static native int VPOnNdkDrawFrame(long handle);
	
	// talk_back 接口
	// 打开句柄 
	public static native long TBOpenHandle(int type);
	
	// 关闭句柄 
	public static native int TBCloseHandle(long handle);
	
	// 设置回调
	public static native int TBSetCallBack(long handle, Object obj);
	
	// 设置内核句柄
	public static native int TBSetNetManage(long handle, long hNM);
	
	// 设置ID
	public static native int TBSetNetInfo(long handle, byte[] buf, int len);
	
	// 全双工 
	public static native int TBSetFullDuplex(long handle, boolean flag);
	
	// 开始对讲
	public static native int TBStartPlay(long handle);

	// 停止对讲
	public static native int TBStopPlay(long handle);

	// 判断是否对讲
	public static native boolean TBIsPlay(long handle);
	
	// 设置音频静默
	public static native int TBSetSilent(long handle, boolean mute);

	// 设置音频VAD
	public static native int TBSetVad(long handle, boolean vad);

	// 设置音频NSX
	public static native int TBSetNsx(long handle, boolean nsx);
	

	// video_screen 接口
	// 打开句柄 
	public static native long VDOpenHandle();
	
	// 关闭句柄 
	public static native long VDCloseHandle(long handle);

	// 设置回调
	public static native int VDSetCallBack(long handle, Object obj);

	// 设置内核句柄
	public static native int VDSetNetManage(long handle, long hNM);
	
	// 设置外部句柄
	public static native int VDSetNetManageAll(long handle, long hNM);
	
	// 设置ID
	public static native int VDSetNetInfo(long handle, byte[] buf, int len);
	
	// 开始实时
	public static native int VDStartPlayReal(long handle);

	// 开始实时
	public static native int VDStartPlayRealMain(long handle);
	
	// 停止实时
	public static native int VDStopPlayReal(long handle);

	// 获取音频状态
	public static native boolean VDIsAudio(long handle);

	// 开始音频
	public static native int VDStartAudio(long handle);

	// 停止音频数据
	public static native int VDStopAudio(long handle);
	
	// 获取录像状态
	public static native boolean VDIsRecord(long handle);

	// 开始录像
	public static native int VDStartRecordVideo(long handle, String path);

	// 停止录像
	public static native int VDStopRecordVideo(long handle);

	// 播放状态
	public static native boolean VDIsPlay(long handle);
	
	// 截屏JPEG
	public static native int VDShotScreenJpeg(long handle, String path);
	
	// 设置音频AGC
	public static native int VDSetAgc(long handle, boolean agc);
	
	// 设置音频NSX
	public static native int VDSetNsx(long handle, boolean nsx);

}
