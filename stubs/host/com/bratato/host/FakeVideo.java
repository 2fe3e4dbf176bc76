/* Plays the cameras and players behind the VP/VM/VD/SS/TB/VC natives (netcore.md §2.4). A handle per view keeps its
 * play/pause/audio/record/fast state. Starting to play posts the view's callback on the main looper: VPCallBack(1, 0)
 * "playing" to VideoSurface, VideoSurfaceEx and ScreenShow, VDCallBack(1, 0) to FishViewEx, TBCallBack(10, 0)
 * "talkback opened" to TalkBack. A snapshot writes a small JPEG, a recording or download a file, where the app gives
 * (into the folder it names, by the time, or at the path). The state belongs to the test's FakePanel. */
package com.bratato.host;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class FakeVideo {
	public static final class Player {
		final String m_strCallBack;
		Object m_obj;
		public boolean m_bPlay, m_bPause, m_bAudio, m_bFast;
		public File m_fileRecord;
		public String m_strFile;   // the local or downloaded file it plays

		Player(String strCallBack) {
			m_strCallBack = strCallBack;
		}
	}

	public final Map<Long, Player> m_mapPlayers = new ConcurrentHashMap<>();
	private int m_s32Files;

	public static FakeVideo get() {
		return FakePanel.get().m_video;
	}

	long open(String strCallBack) {
		long h = FakePanel.get().handle();
		m_mapPlayers.put(h, new Player(strCallBack));
		return h;
	}

	int close(long h) {
		m_mapPlayers.remove(h);
		return 0;
	}

	public Player player(long h) {
		Player p = m_mapPlayers.get(h);
		return p != null ? p : new Player("");
	}

	int callBack(long h, Object obj) {
		player(h).m_obj = obj;
		return 0;
	}

	int play(long h, boolean bPlay) {
		final Player p = player(h);
		p.m_bPlay = bPlay;
		p.m_bPause = false;
		if (bPlay && p.m_obj != null) {
			final int s32Type = p.m_strCallBack.equals("TBCallBack") ? 10 : 1;
			FakePanel.post(() -> {
				try {
					p.m_obj.getClass().getMethod(p.m_strCallBack, int.class, int.class).invoke(p.m_obj, s32Type, 0);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			});
		}
		return 0;
	}

	int pause(long h, boolean b) {
		player(h).m_bPause = b;
		return 0;
	}

	int audio(long h, boolean b) {
		player(h).m_bAudio = b;
		return 0;
	}

	int fast(long h, boolean b) {
		player(h).m_bFast = b;
		return 0;
	}

	/** Starts recording into the folder given (a file named by the time), or stops with null. */
	int record(long h, String strPath) {
		player(h).m_fileRecord = strPath == null ? null : write(file(strPath, ".mp4"));
		return 0;
	}

	int shot(String strPath) {
		try {
			return ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", file(strPath, ".jpg")) ? 0 : -1;
		} catch (IOException e) {
			return -1;
		}
	}

	int playFile(long h, String strPath) {
		if (!new File(strPath).isFile()) {
			return -1;
		}
		player(h).m_strFile = strPath;
		return play(h, true);
	}

	/** Downloads a recording of the camera to the path given. */
	int download(long h, String strPath) {
		player(h).m_strFile = write(file(strPath, ".h264")).getPath();
		return 0;
	}

	private synchronized File file(String strPath, String strExt) {
		File f = new File(strPath);
		if (f.isDirectory()) {
			f = new File(f, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + "_" + ++m_s32Files + strExt);
		}
		f.getAbsoluteFile().getParentFile().mkdirs();
		return f;
	}

	private static File write(File f) {
		try (OutputStream out = new FileOutputStream(f)) {
			out.write(new byte[] {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e});   // an H.264 start code and sequence header
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return f;
	}
}
