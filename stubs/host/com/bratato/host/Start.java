/* The start: runs the app under Robolectric as the phone would, prints the screen and reads commands from stdin. */
package com.bratato.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Start {
	static final String HELP = "commands: click <id|text|listId:n:id>, longclick <id>, type <id> <text>, item <listId> <n>, longitem <listId> <n>,\n"
			+ "  menu <id>, back, dialog <positive|negative|neutral|text>, wait <ms>, sleep <ms>, screen,\n"
			+ "  open <activity class> [extra=value ...], camera <image file|qr:text>, quit";

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Phone phone = Phone.launch();
		phone.print(System.out);
		phone.waitMs(2500);
		phone.print(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		System.out.println(HELP);
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+", 3);
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			String rest = w.length > 2 ? w[1] + " " + w[2] : w.length > 1 ? w[1] : "";   // a text may hold spaces
			try {
				switch (w[0]) {
					case "click": phone.click(rest); break;
					case "longclick": phone.longClick(rest); break;
					case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
					case "item": phone.item(w[1], Integer.parseInt(w[2]), false); break;
					case "longitem": phone.item(w[1], Integer.parseInt(w[2]), true); break;
					case "menu": phone.menu(w[1]); break;
					case "back": phone.back(); break;
					case "dialog": phone.dialog(rest); break;
					case "wait": phone.waitMs(Long.parseLong(w[1])); break;
					case "sleep": phone.sleep(Long.parseLong(w[1])); break;
					case "camera": {   // what the camera sees
						if (rest.startsWith("qr:")) {
							FakeCamera.seeQr(rest.substring(3));
						} else {
							FakeCamera.see(new java.io.File(rest));
						}
						phone.settle();
						break;
					}
					case "screen": phone.settle(); break;
					case "open": {
						String[] all = line.trim().split("\\s+");
						phone.open(all[1], Arrays.copyOfRange(all, 2, all.length));
						break;
					}
					case "quit": return;
					default: System.out.println(HELP); continue;
				}
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			phone.print(System.out);
		}
	}
}
