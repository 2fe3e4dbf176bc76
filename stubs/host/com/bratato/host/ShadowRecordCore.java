/* Stands in for libNetCore's recorder behind com.seldeto.api.RecordCore (MaRecorderActivity): writes the recording
 * file it is given, from RMStartRun on, with the YUV and PCM it is fed appended. */
package com.bratato.host;

import com.seldeto.api.RecordCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(value = RecordCore.class, isInAndroidSdk = false)
public class ShadowRecordCore {
	private static final Map<Long, String> s_mapFiles = new ConcurrentHashMap<>();

	@Implementation protected static void __staticInitializer__() {}

	@Implementation protected static long RMOpenHandle() { return FakePanel.get().handle(); }
	@Implementation protected static int RMCloseHandle(long h) { s_mapFiles.remove(h); return 0; }
	@Implementation protected static int RMSetFileInfo(long h, String path, int w, int hi) { s_mapFiles.put(h, path); return 0; }
	@Implementation protected static int RMStartRun(long h) { return write(h, new byte[0], false); }
	@Implementation protected static int RMStopRun(long h) { return 0; }
	@Implementation protected static int RMEnqueueYuv(long h, byte[] buf, int len) { return write(h, java.util.Arrays.copyOf(buf, len), true); }
	@Implementation protected static int RMEnqueuePcm(long h, byte[] buf, int len) { return write(h, java.util.Arrays.copyOf(buf, len), true); }

	private static int write(long h, byte[] au8, boolean bAppend) {
		String strPath = s_mapFiles.get(h);
		if (strPath == null) {
			return -1;
		}
		new File(strPath).getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(strPath, bAppend)) {
			out.write(au8);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}
}
