/* Plays the cameras and players behind the VP/VM/VD/SS/TB/VC natives. A handle per view keeps its
 * play/pause/audio/record/fast state. Starting to play posts the view's callback on the main looper: VPCallBack(1, 0)
 * "playing" to VideoSurface, VideoSurfaceEx and ScreenShow, VDCallBack(1, 0) to FishViewEx, TBCallBack(10, 0)
 * "talkback opened" to TalkBack. A live stream or talkback starts only when its camera (StructNetInfo: address, id,
 * channel) is on line at this machine's address, else it fails. The camera keeps the PTZ commands, a fish-eye player
 * its screens and each screen its dewarp mode. A snapshot (of what plays) writes a small JPEG, a recording or download
 * a file, where the app gives (into the folder it names, by the time, or at the path). Playback and downloads take the
 * recordings the session's last search found (FakePanel.m_listFound, m_listCloudFound). The state belongs to the
 * test's FakePanel. */
package com.bratato.host;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class FakeVideo {
	public static final class Player {
		public final String m_strCallBack;   // the view method it calls back: VPCallBack, VDCallBack or TBCallBack
		Object m_obj;
		public boolean m_bPlay, m_bPause, m_bAudio, m_bFast;
		public File m_fileRecord;
		public String m_strFile;   // the local or downloaded file it plays
		public String m_strDomain = "", m_strId = "";   // the camera it reaches (StructNetInfo) and its channel
		public int m_s32Ch, m_s32Mode;   // a fish-eye screen's dewarp mode (SSProcessCmd 13)
		public final List<Integer> m_listPtz = new ArrayList<>();   // PTZ commands the camera received
		public final List<Long> m_listScreens = new ArrayList<>();   // the fish-eye screens a player draws on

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
		if (bPlay) {
			post(p, p.m_strCallBack.equals("TBCallBack") ? 10 : 1);
		}
		return 0;
	}

	/** A camera's live stream or talkback starts when the camera is on line at this machine's address and has the
	 * channel; else the start fails (talkback reports 11, "failed"). */
	int real(long h) {
		Player p = player(h);
		FakePanel.Device dev = FakePanel.get().device(p.m_strId);
		if ((p.m_strDomain.equals("127.0.0.1") || p.m_strDomain.equalsIgnoreCase("localhost")) && dev != null
				&& dev.m_s32Online == 1 && p.m_s32Ch < Math.max(1, dev.m_s64Type & 0xFF)) {
			return play(h, true);
		}
		if (p.m_strCallBack.equals("TBCallBack")) {
			post(p, 11);
		}
		return -1;
	}

	private static void post(Player p, int s32Type) {
		post(p, s32Type, 0);
	}

	private static void post(final Player p, final int s32Type, final int s32Param) {
		if (p.m_obj != null) {
			FakePanel.post(() -> {
				try {
					p.m_obj.getClass().getMethod(p.m_strCallBack, int.class, int.class).invoke(p.m_obj, s32Type, s32Param);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			});
		}
	}

	/** StructNetInfo (294): domain at 64, id at 196, channel at 292. */
	int netInfo(long h, byte[] au8) {
		Player p = player(h);
		p.m_strDomain = FakePanel.fixed(au8, 64, 128, StandardCharsets.ISO_8859_1);
		p.m_strId = FakePanel.fixed(au8, 196, 32, StandardCharsets.ISO_8859_1);
		p.m_s32Ch = au8[292] & 0xFF;
		return 0;
	}

	int ptz(long h, int s32Cmd) {
		player(h).m_listPtz.add(s32Cmd);
		return 0;
	}

	int screen(long h, long s64Screen, boolean bAdd) {
		if (bAdd) {
			player(h).m_listScreens.add(s64Screen);
		} else {
			player(h).m_listScreens.remove(s64Screen);
		}
		return 0;
	}

	int cmd(long h, int s32Cmd, int s32Arg) {
		if (s32Cmd == 13) {
			player(h).m_s32Mode = s32Arg;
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

	/** Starts recording what plays into the folder given (a file named by the time), or stops with null. */
	int record(long h, String strPath) {
		if (strPath != null && !player(h).m_bPlay) {
			return -1;
		}
		player(h).m_fileRecord = strPath == null ? null : write(file(strPath, ".mp4"));
		return 0;
	}

	/** A snapshot of what plays. */
	int shot(long h, String strPath) {
		return player(h).m_bPlay ? shot(strPath) : -1;
	}

	int shot(String strPath) {
		try {
			return ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", file(strPath, ".jpg")) ? 0 : -1;
		} catch (IOException e) {
			return -1;
		}
	}

	/** Plays a file on the phone: one that holds no H.264 stream cannot be played. */
	int playFile(long h, String strPath) {
		byte[] au8 = new byte[4];
		try (java.io.InputStream in = new java.io.FileInputStream(strPath)) {
			if (in.read(au8) != 4 || au8[2] != 0 || au8[3] != 1) {
				return -1;
			}
		} catch (IOException e) {
			return -1;
		}
		player(h).m_strFile = strPath;
		return play(h, true);
	}

	/** Plays the device's recording at the time the PlaybackTime XML names (DateTime DTA,19|y.M.d.H.m.s), of those the
	 * last search found; at a time none holds, or with the device off line, nothing plays and the view hears 7,
	 * "finished". */
	int playback(long h, byte[] au8Xml) {
		Player p = player(h);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("DTA,19\\|([\\d.]+)").matcher(new String(au8Xml, StandardCharsets.UTF_8));
		FakePanel.Device dev = FakePanel.get().current();
		if (m.find() && dev != null && dev.m_s32Online == 1) {
			long s64Ms = FakePanel.ms(m.group(1).split("\\."));
			for (FakePanel.Recording r : FakePanel.get().m_listFound) {
				if (r.holds(s64Ms)) {
					p.m_strFile = r.m_strName;
					return play(h, true);
				}
			}
		}
		p.m_bPlay = false;
		post(p, 7);
		return -1;
	}

	/** Downloads recording n of the last search (the device's or the cloud's) to the path given and plays it as it
	 * comes: the view hears it play, then its start and end (seconds). One the search did not list, or a device
	 * recording with the device off line, fails. */
	int download(long h, int s32Slice, String strPath, boolean bCloud) {
		List<FakePanel.Recording> list = bCloud ? FakePanel.get().m_listCloudFound : FakePanel.get().m_listFound;
		FakePanel.Device dev = FakePanel.get().current();
		if (s32Slice < 0 || s32Slice >= list.size() || !bCloud && (dev == null || dev.m_s32Online != 1)) {
			return -1;
		}
		Player p = player(h);
		p.m_strFile = write(file(strPath, ".h264")).getPath();
		play(h, true);
		post(p, 3, 0);
		post(p, 4, list.get(s32Slice).m_s32Secs);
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
