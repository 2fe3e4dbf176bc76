/* The phone's tabs. Robolectric's own TabHost shadow keeps the tabs in a list and starts no tab content, and the real
 * LocalActivityManager needs the system's ActivityThread: here the real TabHost and TabSpec run, and a tab's activity
 * (LocalActivityManager.startActivity) is built and driven through the lifecycle with its ActivityGroup as its parent. */
package com.bratato.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShadowTabs {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** Each tab's activity and its state: 0 created, 1 stopped, 2 started, 3 resumed. */
	@Implements(LocalActivityManager.class)
	public static class Manager {
		@RealObject private LocalActivityManager m_real;
		private final Map<String, ActivityController<? extends Activity>> m_mapTabs = new LinkedHashMap<>();
		private final Map<String, Integer> m_mapState = new LinkedHashMap<>();
		private String m_strCurrent;
		private boolean m_bResumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (m_strCurrent != null && !m_strCurrent.equals(id) && m_bResumed) {
				move(m_strCurrent, 2);
			}
			ActivityController<? extends Activity> ac = m_mapTabs.get(id);
			if (ac == null) {
				Class<?> c = Class.forName(intent.getComponent().getClassName(), true, Activity.class.getClassLoader());
				ac = Robolectric.buildActivity(c.asSubclass(Activity.class), intent).create();
				Activity parent = ReflectionHelpers.getField(m_real, "mParent");
				ReflectionHelpers.setField(Activity.class, ac.get(), "mParent", parent);
				Shadows.shadowOf(ac.get()).setParent(parent);
				m_mapTabs.put(id, ac);
				m_mapState.put(id, 0);
			}
			m_strCurrent = id;
			move(id, m_bResumed ? 3 : 1);
			return ac.get().getWindow();
		}

		private void move(String id, int want) {
			ActivityController<? extends Activity> ac = m_mapTabs.get(id);
			int state = m_mapState.get(id);
			if (state <= 1 && want > 1) {
				if (state == 0) {
					ac.start().postCreate(null);
				} else {
					ac.restart();
				}
			}
			if (want == 3 && state < 3) {
				ac.resume();
			}
			if (state == 3 && want < 3) {
				ac.pause();
			}
			if (state >= 2 && want == 1) {
				ac.stop();
			}
			m_mapState.put(id, state == 0 && want == 1 ? 0 : want);
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return m_strCurrent == null ? null : m_mapTabs.get(m_strCurrent).get();
		}

		@Implementation
		protected String getCurrentId() {
			return m_strCurrent;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return m_mapTabs.containsKey(id) ? m_mapTabs.get(id).get() : null;
		}

		@Implementation
		protected void dispatchResume() {
			m_bResumed = true;
			if (m_strCurrent != null) {
				move(m_strCurrent, 3);
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			m_bResumed = false;
			if (m_strCurrent != null) {
				move(m_strCurrent, 2);
			}
		}

		@Implementation
		protected void dispatchStop() {
			for (String id : m_mapTabs.keySet()) {
				move(id, 1);
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			dispatchStop();
			for (ActivityController<? extends Activity> ac : m_mapTabs.values()) {
				ac.destroy();
			}
			m_mapTabs.clear();
			m_strCurrent = null;
		}
	}
}
