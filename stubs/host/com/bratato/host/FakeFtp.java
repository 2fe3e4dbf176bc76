/* The CMS's upload server (FTP) on this machine, where MaRecorderActivity sends its alarm picture and video: Apache
 * FtpServer on 127.0.0.1 at a free port, started when the app first asks the server for its FTP info
 * (NMGetFtpServerInfo). Its users are the accounts the info names (the session's account, with its password); each
 * may write anywhere under one root folder, ROOT (a temporary folder of this run, removed at its end): the app uploads
 * into ROOT/<account>. */
package com.bratato.host;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Stream;

public final class FakeFtp {
	public static final File ROOT;
	private static FtpServer s_server;
	private static UserManager s_users;
	private static int s_s32Port;

	static {
		try {
			ROOT = Files.createTempDirectory("ftp").toFile();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {   // the uploads go with the run
				try (Stream<Path> paths = Files.walk(ROOT.toPath())) {
					paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The server's port, started if it is not running, with the account as a user. */
	static synchronized int serve(String strUser, String strPsw) {
		try {
			if (s_server == null) {
				FtpServerFactory factory = new FtpServerFactory();
				ListenerFactory listener = new ListenerFactory();
				listener.setServerAddress("127.0.0.1");
				listener.setPort(0);
				factory.addListener("default", listener.createListener());
				PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
				users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
				s_users = users.createUserManager();
				factory.setUserManager(s_users);
				s_server = factory.createServer();
				s_server.start();
				s_s32Port = factory.getListener("default").getPort();
			}
			BaseUser user = new BaseUser();
			user.setName(strUser);
			user.setPassword(strPsw);
			user.setHomeDirectory(ROOT.getAbsolutePath());
			user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
			s_users.save(user);
			return s_s32Port;
		} catch (FtpException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The server goes down (uploads are refused until the app asks for the FTP info again). */
	public static synchronized void stop() {
		if (s_server != null) {
			s_server.stop();
			s_server = null;
		}
	}
}
