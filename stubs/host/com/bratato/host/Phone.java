/* The Android host's part (Robolectric stands in for the phone): the screen and the finger, used by the start and the tests.
 * It starts what the app asks the system to start (activities, services), hands results back, and prints the screen. */
package com.bratato.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public class Phone {
	public final Application app = RuntimeEnvironment.getApplication();
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	public final List<String> toasts = new ArrayList<>();
	private final Set<Activity> m_setForResult = new HashSet<>();
	private final Set<View> m_setSurfaces = new HashSet<>();   // the SurfaceViews that have their surface
	private int m_s32Toasts;
	/** windows left by an earlier launch in this JVM: not on this run's screen */
	private final List<View> m_listOldWindows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());

	/** Opens the launcher screen with the permissions the app asks for granted, as a user who taps "Allow". */
	public static Phone launch() throws Exception {
		newProcess();
		Phone phone = new Phone();
		PackageInfo info = phone.app.getPackageManager().getPackageInfo(phone.app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(phone.app).grantPermissions(info.requestedPermissions);
		}
		for (Field f : load(phone.app.getPackageName() + ".R$raw").getFields()) {   // the phone plays the app's own sounds
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + phone.app.getPackageName() + "/"
					+ f.getInt(null)), new ShadowMediaPlayer.MediaInfo());
		}
		shadowOf((WifiManager) phone.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(   // Wi-Fi nearby
				ShadowScanResult.newInstance("HomeWiFi", "00:1a:2b:00:00:10", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
				ShadowScanResult.newInstance("Guest", "00:1a:2b:00:00:11", "[ESS]", -70, 2412)));
		FakeWifi.join(phone.app);
		FakeCamera.reset();
		Intent intent = phone.app.getPackageManager().getLaunchIntentForPackage(phone.app.getPackageName());
		phone.app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		phone.settle();
		return phone;
	}

	/** A launch starts the app's process anew: the singletons that hold native handles or the account, and the database
	 * helpers bound to the old Application, go (Robolectric keeps static fields from one test to the next). */
	private static void newProcess() throws Exception {
		for (String name : new String[] {"com.seldeto.manage.NetManage", "com.seldeto.manage.NetManageAll",
				"com.seldeto.manage.SmartDeviceManage", "com.network.MaSingleton", "com.network.NetSingleton", "com.network.CmsUtil",
				"com.database.MaDataBase$DatabaseHelper", "com.database.UserDataBase$DatabaseHelper", "com.mediatek.elian.ElianNative",
				"com.mining.app.zxing.camera.CameraManager"}) {
			Class<?> c = load(name);
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** What `am start` does: opens a declared screen by class name with string ("quoted" when it reads as a number)/int/
	 * int[] ("1,2,3")/boolean/string list ("[a,b]") extras. */
	public Phone open(String className, String... extras) throws Exception {
		Intent intent = new Intent().setClassName(app, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (String extra : extras) {
			String[] kv = extra.split("=", 2);
			String v = kv.length > 1 ? kv[1] : "";
			if (v.matches("\".*\"")) {   // quoted: a string even when it reads as a number (am start --es)
				intent.putExtra(kv[0], v.substring(1, v.length() - 1));
			} else if (v.matches("\\[.*]")) {   // [a,b]: a list of strings (am start --esal)
				intent.putStringArrayListExtra(kv[0], new ArrayList<>(Arrays.asList(v.substring(1, v.length() - 1).split(","))));
			} else if (v.matches("-?\\d{1,9}")) {
				intent.putExtra(kv[0], Integer.parseInt(v));
			} else if (v.matches("-?\\d+(,-?\\d+)+")) {
				intent.putExtra(kv[0], Arrays.stream(v.split(",")).mapToInt(Integer::parseInt).toArray());
			} else if (v.equals("true") || v.equals("false")) {
				intent.putExtra(kv[0], Boolean.parseBoolean(v));
			} else {
				intent.putExtra(kv[0], v);
			}
		}
		app.startActivity(intent);
		settle();
		return this;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The activity whose screen is shown: the current tab's activity inside an ActivityGroup. */
	public Activity current() {
		Activity activity = top();
		if (activity instanceof ActivityGroup && ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity() != null) {
			return ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
		}
		return activity;
	}

	/** Runs the main looper and waits for background work until the app is quiet; follows what it started. */
	public Phone settle() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		int quiet = 0, frames = 0;
		while (quiet < 5 && System.currentTimeMillis() < deadline) {
			boolean worked = false;
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				worked = true;
			}
			worked |= follow();
			for (View w : windows()) {
				worked |= endPageTurns(w);
			}
			if (!worked && frames < 10 && frame()) {
				frames++;
				worked = true;
			}
			if (worked) {
				quiet = 0;
			} else {
				quiet = busy() ? 0 : quiet + 1;   // an AsyncTask still running is not quiet, however slow the machine
				Thread.sleep(30);
			}
		}
		List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
		while (shown.size() > m_s32Toasts) {   // each toast's own text, also when several came at once
			toasts.add(String.valueOf(ReflectionHelpers.<Object>getField(Shadow.extract(shown.get(m_s32Toasts++)), "text")));
		}
		return this;
	}

	private static boolean busy() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	/** The phone draws its screen: a frame passes when the shown screen waits for its layout or work is due within a
	 * frame (lists learn their size in the layout; short delays run). */
	private boolean frame() {
		Duration frame = ShadowChoreographer.getFrameDelay();
		Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		boolean bLayout = top() != null && top().getWindow().getDecorView().isLayoutRequested();
		if (!bLayout && (next.isZero() || next.toMillis() - SystemClock.uptimeMillis() > frame.toMillis())) {
			return false;
		}
		shadowOf(Looper.getMainLooper()).idleFor(frame);
		return true;
	}

	/** Lets time pass on the phone's clock (delayed work runs). */
	public Phone waitMs(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return settle();
	}

	/** Lets time pass on the wall's clock too (threads that sleep, java.util.Timer), the phone's clock keeping pace. */
	public Phone sleep(long ms) throws InterruptedException {
		long now = System.currentTimeMillis(), end = now + ms;
		while (now < end) {
			settle();
			long then = now;
			now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now, end) - then));
		}
		return settle();
	}

	private boolean follow() {
		boolean worked = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			worked = true;
			ComponentName cn = resolve(intent, false);
			if (cn == null) {
				continue;
			}
			ServiceController<? extends Service> sc = services.get(cn.getClassName());
			if (sc == null) {
				sc = Robolectric.buildService(load(cn.getClassName()).asSubclass(Service.class), intent).create();
				services.put(cn.getClassName(), sc);
			}
			sc.withIntent(intent).startCommand(0, 1);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			worked = true;
			ComponentName cn = resolve(intent, false);
			ServiceController<? extends Service> sc = cn == null ? null : services.remove(cn.getClassName());
			if (sc != null) {
				sc.destroy();
			}
		}
		List<Intent> order = new ArrayList<>();
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			order.add(0, intent);   // Robolectric hands the latest out first: open them in the order they were started
		}
		for (Intent next : order) {
			worked = true;
			ComponentName cn = resolve(next, true);
			if (cn == null) {
				continue;
			}
			ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(load(cn.getClassName()).asSubclass(Activity.class), next);
			ShadowActivity.IntentForResult started = shadowOf(ac.get()).getNextStartedActivityForResult();
			if (started != null && started.requestCode >= 0) {
				m_setForResult.add(ac.get());
			}
			stack.add(ac);
			ac.setup();
			surfaces(ac.get(), true);
			if (previous != null && !previous.get().isFinishing()) {
				previous.pause();
				surfaces(previous.get(), false);
				previous.stop();
			}
		}
		for (ActivityController<? extends Activity> ac : stack) {   // a tab's finish() finishes its ActivityGroup, as on a phone
			Activity tab = ac.get() instanceof ActivityGroup ? ((ActivityGroup) ac.get()).getLocalActivityManager().getCurrentActivity() : null;
			if (tab != null && tab.isFinishing() && !ac.get().isFinishing()) {
				ac.get().finish();
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> ac = stack.get(i);
			if (!ac.get().isFinishing()) {
				continue;
			}
			worked = true;
			boolean wasTop = i == stack.size() - 1;
			Activity finished = ac.get();
			if (wasTop) {
				ac.pause();
			}
			stack.remove(i);
			boolean bForResult = m_setForResult.remove(finished);
			if (wasTop && !stack.isEmpty()) {
				ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
				if (bForResult) { // started with a request code: its result goes back
					shadowOf(back.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
				}
				back.restart().resume();
				surfaces(back.get(), true);
			}
			surfaces(finished, false);
			ac.stop().destroy();
		}
		return worked;
	}

	/** The window gives each SurfaceView its surface while the activity shows (Robolectric's holder only keeps the
	 * callbacks). GL views draw on a thread of their own, which Robolectric has not: they get none. */
	private void surfaces(Activity activity, boolean bCreate) {
		List<View> views = new ArrayList<>(Collections.singletonList(activity.getWindow().getDecorView()));
		for (int i = 0; i < views.size(); i++) {
			View v = views.get(i);
			for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++) {
				views.add(((ViewGroup) v).getChildAt(j));
			}
			if (v instanceof SurfaceView && !(v instanceof GLSurfaceView) && (bCreate ? m_setSurfaces.add(v) : m_setSurfaces.remove(v))) {
				ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
				for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
					if (bCreate) {
						cb.surfaceCreated(holder);
						cb.surfaceChanged(holder, PixelFormat.OPAQUE, v.getWidth(), v.getHeight());
					} else {
						cb.surfaceDestroyed(holder);
					}
				}
			}
		}
	}

	private ComponentName resolve(Intent intent, boolean activity) {
		if (intent.getComponent() != null) {
			return intent.getComponent();
		}
		intent.setPackage(app.getPackageName());
		List<ResolveInfo> found = activity ? app.getPackageManager().queryIntentActivities(intent, 0)
				: app.getPackageManager().queryIntentServices(intent, 0);
		if (found.isEmpty()) {
			return null;
		}
		ResolveInfo ri = found.get(0);
		return activity ? new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name)
				: new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name, true, Phone.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The windows on screen, topmost first: popups and dialogs, then the shown activity. */
	public List<View> windows() {
		List<View> out = new ArrayList<>();
		List<View> decors = new ArrayList<>();
		for (ActivityController<? extends Activity> ac : stack) {
			decors.add(ac.get().getWindow().getDecorView());
		}
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (!decors.contains(v) && !m_listOldWindows.contains(v) && v.isShown()) {
				out.add(0, v);
			}
		}
		if (top() != null) {
			out.add(top().getWindow().getDecorView());
		}
		return out;
	}

	public int id(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
	}

	/** A shown view by id name, or else by its text; "list:row:id" is the view id in a row of a list, the row by its
	 * number or a text it shows. */
	public View find(String name) {
		String[] cell = name.split(":");
		if (cell.length == 3 && id(cell[0]) != 0 && id(cell[2]) != 0) {
			AdapterView<?> av = (AdapterView<?>) find(cell[0]);
			int position = cell[1].matches("\\d+") ? Integer.parseInt(cell[1]) : -1;
			for (int i = 0; i < av.getAdapter().getCount(); i++) {
				if (i == position || position < 0 && findText(made(av.getAdapter(), i, av), cell[1]) != null) {
					View v = findShown(row(av, i), id(cell[2]));
					if (v != null) {
						return v;
					}
				}
			}
		}
		int id = id(name);
		for (View root : windows()) {
			View v = id != 0 ? findShown(root, id) : null;
			if (v == null) {
				v = findText(root, name);
			}
			if (v != null) {
				return v;
			}
		}
		throw new IllegalArgumentException("no view on screen: " + name);
	}

	/** A ViewPager's page turn ends, as the phone's frames would end it (Robolectric draws none). */
	private static boolean endPageTurns(View v) {
		boolean worked = false;
		try {
			Scroller scroller = v instanceof ViewPager ? (Scroller) field(ViewPager.class, "mScroller").get(v) : null;
			if (scroller != null && !scroller.isFinished()) {
				scroller.abortAnimation();
				v.computeScroll();
				worked = true;
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			worked |= endPageTurns(((ViewGroup) v).getChildAt(i));
		}
		return worked;
	}

	/** A ViewPager shows only its current page; the others lie beside the screen. */
	private static boolean offPage(View v, int i) {
		return v instanceof ViewPager && ((ViewGroup) v).getChildAt(i).getLeft() != v.getScrollX();
	}

	private static View findShown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = offPage(v, i) ? null : findShown(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			View target = v;
			while (!target.isClickable() && target.getParent() instanceof View) {
				target = (View) target.getParent();
			}
			return target.isClickable() ? target : v;
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = offPage(v, i) ? null : findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View usable(View v, String name) {
		if (!v.isEnabled()) {
			throw new IllegalStateException(name + " is disabled");
		}
		return v;
	}

	public Phone click(String name) throws Exception {
		View v = usable(find(name), name);
		Object info = field(View.class, "mListenerInfo").get(v);
		boolean bTouch = info != null && field(info.getClass(), "mOnTouchListener").get(info) != null;
		if (!bTouch && !v.isClickable()) {   // a tap on a view that takes none goes to what lies under it (e.g. a video)
			int[] at = new int[2];
			v.getLocationInWindow(at);
			tap(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
		} else if (!bTouch) {
			v.performClick();
		} else {   // a view that follows the finger (a SlipButton, PTZ, hold to talk): pressed (on a switch's other half), let go
			tap(v, state(v).endsWith("[x]") ? 1 : v.getWidth() - 1, 1);
		}
		return settle();
	}

	private static void tap(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	public Phone longClick(String name) throws Exception {
		usable(find(name), name).performLongClick();
		return settle();
	}

	/** Types into a text field. A wheel (a view that tells its value as its description) the finger drags a row at a
	 * time until it shows the text: up for a higher number, else down. */
	public Phone type(String name, String text) throws Exception {
		View v = usable(find(name), name);
		if (v instanceof EditText) {
			((EditText) v).setText(text);
		}
		for (int i = 0; i < 400 && !(v instanceof EditText) && !text.contentEquals(v.getContentDescription()); i++) {
			String was = String.valueOf(v.getContentDescription());
			int dy = text.matches("\\d+") && was.matches("\\d+") && Long.parseLong(text) < Long.parseLong(was) ? 1 : -1;
			long t = 0;
			float y = 0;
			v.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 1, y, 0));
			while (was.contentEquals(v.getContentDescription()) && t < 100000) {
				v.dispatchTouchEvent(MotionEvent.obtain(0, t += 100, MotionEvent.ACTION_MOVE, 1, y += dy, 0));
			}
			v.dispatchTouchEvent(MotionEvent.obtain(0, t + 100, MotionEvent.ACTION_UP, 1, y, 0));
		}
		return settle();
	}

	/** Row n of a list: the shown one, else one the adapter makes. */
	private static View row(AdapterView<?> av, int position) {
		Adapter adapter = av.getAdapter();
		if (position < 0 || position >= adapter.getCount()) {
			throw new IllegalArgumentException(av + " has no row " + position);
		}
		int first = av.getFirstVisiblePosition();
		return position >= first && position - first < av.getChildCount() ? av.getChildAt(position - first)
				: made(adapter, position, av);
	}

	/** Row n as the adapter makes it; a cursor's position stays where the app left it, as on a phone, where only
	 * the list's own layout moves it. */
	private static View made(Adapter adapter, int position, ViewGroup parent) {
		Cursor cursor = adapter instanceof CursorAdapter ? ((CursorAdapter) adapter).getCursor() : null;
		int kept = cursor != null ? cursor.getPosition() : 0;
		try {
			return adapter.getView(position, null, parent);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.moveToPosition(kept);
			}
		}
	}

	public Phone item(String name, int position, boolean bLong) throws Exception {
		AdapterView<?> av = (AdapterView<?>) find(name);
		Adapter adapter = av.getAdapter();
		View row = row(av, position);
		if (av instanceof Spinner) {
			av.setSelection(position);
			return settle();
		}
		if (bLong) {
			if (row.isLongClickable()) {   // a row that takes long presses itself gets the finger, not the list
				row.performLongClick();
			} else if (av.getOnItemLongClickListener() != null) {
				av.getOnItemLongClickListener().onItemLongClick(av, row, position, adapter.getItemId(position));
			}
		} else {
			av.performItemClick(row, position, adapter.getItemId(position));
		}
		return settle();
	}

	public Phone menu(String name) throws Exception {
		shadowOf(current()).clickMenuItem(id(name));
		return settle();
	}

	/** The back key: to the topmost dialog or popup, else to the activity. */
	public Phone back() throws Exception {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				dialogs.get(i).onBackPressed();
				return settle();
			}
		}
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return settle();
		}
		Activity activity = top();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return settle();
	}

	/** A button of the shown alert dialog: positive, negative, neutral or its text. */
	public Phone dialog(String button) throws Exception {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) {
				AlertDialog alert = (AlertDialog) dialogs.get(i);
				int which = button.equals("positive") ? AlertDialog.BUTTON_POSITIVE : button.equals("negative")
						? AlertDialog.BUTTON_NEGATIVE : button.equals("neutral") ? AlertDialog.BUTTON_NEUTRAL : 0;
				if (which == 0) {
					for (int w : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
						if (alert.getButton(w) != null && button.contentEquals(alert.getButton(w).getText())) {
							which = w;
						}
					}
				}
				alert.getButton(which).performClick();
				return settle();
			}
		}
		return click(button);
	}

	/** The screen as text: the activity, each shown view with an id or a text, list rows, dialogs, popups and new toasts. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity activity = top();
		sb.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getName());
		if (current() != activity) {
			sb.append(" / ").append(current().getClass().getName());
		}
		sb.append('\n');
		List<View> windows = windows();
		for (int i = 0; i < windows.size(); i++) {
			if (i < windows.size() - 1) {
				sb.append("-- window\n");
			}
			print(windows.get(i), sb, 1);
		}
		for (String toast : toasts) {
			sb.append("toast: ").append(toast).append('\n');
		}
		toasts.clear();
		return sb.toString();
	}

	public void print(PrintStream out) {
		out.print(screen());
		out.flush();
	}

	private void print(View v, StringBuilder sb, int depth) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = describe(v);
		if (line != null) {
			for (int i = 0; i < depth; i++) {
				sb.append("  ");
			}
			sb.append(line).append('\n');
		}
		if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount() && i < 60; i++) {
				StringBuilder row = new StringBuilder();
				try {
					texts(made(adapter, i, (ViewGroup) v), row);
				} catch (RuntimeException e) {
					row.append("(row not shown: ").append(e).append(')');
				}
				for (int d = 0; d <= depth; d++) {
					sb.append("  ");
				}
				sb.append('[').append(i).append("]").append(row).append('\n');
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (!offPage(v, i)) {
					print(((ViewGroup) v).getChildAt(i), sb, depth + (line == null ? 0 : 1));
				}
			}
		}
	}

	private String name(View v) {
		if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) {   // none, or generated (View.generateViewId)
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A view of the app's layouts, or any view that shows a text or a state. */
	private String describe(View v) {
		String name = name(v);
		String state = state(v);
		boolean bOwn = name != null && v.getResources().getResourcePackageName(v.getId()).equals(app.getPackageName());
		if (!bOwn && state.isEmpty() && !(v instanceof AdapterView)) {
			return null;
		}
		return (name == null ? "-" : name) + " " + v.getClass().getSimpleName() + state;
	}

	private static String state(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" \"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
		} else if (!(v instanceof TextView) && v.getContentDescription() != null) {
			sb.append(" \"").append(v.getContentDescription()).append('"');
		}
		if (v instanceof Checkable) {
			sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
		} else {
			try {
				Method m = v.getClass().getMethod("isSelect");
				sb.append((Boolean) m.invoke(v) ? " [x]" : " [ ]");
			} catch (ReflectiveOperationException | RuntimeException e) {
				// not a switch
			}
		}
		if (!v.isEnabled()) {
			sb.append(" (disabled)");
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String state = state(v);
		if (!state.isEmpty()) {
			sb.append(state);
		}
		if (v instanceof ViewGroup && !(v instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
