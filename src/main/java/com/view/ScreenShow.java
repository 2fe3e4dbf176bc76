/*
 * Shows a native video player's frames in an OpenGL ES 2.0 surface and turns touch gestures into
 * numeric commands for that player. The constructor opens a native handle, registers this view for
 * the player's callbacks and starts playback. VPCallBack then requests redraws, and the GL
 * thread's onDrawFrame lets native code draw. onTouchEvent keeps a per-gesture mode (none, drag,
 * zoom, ignored), and ScaleListener handles pinches. finalClose zeroes the handle under the draw
 * lock and closes it on another thread, and every later call sees zero and does nothing.
 */
package com.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.seldeto.api.NetCore;
import com.util.LogUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ScreenShow extends GLSurfaceView implements
		GLSurfaceView.Renderer, GestureDetector.OnGestureListener
{
	public static final int PROGRESS_BAR_GONE = 1;
	public static final int PROGRESS_BAR_VISIBLE = 2;
	public static final int BUTTON_PLAY_GONE = 3;
	public static final int BUTTON_PLAY_VISIBLE = 4;
	public static final int IMAGE_BOX_GONE = 5;
	public static final int IMAGE_BOX_VISIBLE = 6;
	public static final int INIT_SURFACE = 7;
	public static final int DOWNLOAD_MODE = 8;
	public static final int PLAYFILE_MODE = 9;
	public static final int TEXT_SHOW_SPEED = 10;
	public static final int TEXT_SHOW_CH = 11;
	public static final int TEXT_SHOW_FINISH = 12;
	public static final int TEXT_SHOW_CLEAR = 13;
	public static final int TEXT_SHOW_DOWNLOAD = 14;
	public static final int TEXT_SHOW_TIME_START = 15;
	public static final int TEXT_SHOW_TIME_END = 16;
	public static final int SEEKBAR_SHOW_TIME_NOW = 17;
	public static final int REMOTE_VIDEO_FINISH = 18;
	public static final int IMAGE_GONE = 19;
	public static final int IMAGE_ALL_GONE = 20;
	public static final int IMAGE_LEFT_SHOW = 21;
	public static final int IMAGE_RIGHT_SHOW = 22;
	public static final int IMAGE_TOP_SHOW = 23;
	public static final int IMAGE_BOTTOM_SHOW = 24;
	public static final int VIDEO_PLAYED = 25;
	public static final int VIDEO_NO_SOURCE = 26;
	public static final int TIME_SEC_NOW = 27;

	public static final int MAX_PTZ_STEP = 5000;

	/**
	 * Read on both the UI and GL threads; zero means the player is closed, and every native call
	 * here is guarded by a zero check.
	 */
	private volatile long m_s64VideoPlayer = 0;
	/**
	 * Held by the three renderer callbacks and by finalClose, so the handle cannot be cleared
	 * while a native draw or surface call is running.
	 */
	private final Object m_drawLock = new Object();

	private static final int MODE_UNUSE = 3;
	private static final int MODE_NULL = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	/**
	 * NULL after the first finger goes down; DRAG once it moves a whole pixel; ZOOM when a second
	 * finger lands more than 10 px away; UNUSE after a second finger lifts, which ignores moves
	 * until the next first touch.
	 */
	private int m_s32Mode = MODE_NULL;

	/**
	 * During a drag these become the latest touch point, so each move's delta is measured from the
	 * previous move.
	 */
	private float m_fTouchDownX;
	private float m_fTouchDownY;

	private float m_fDistance;
	private float m_fPreDistance;
	private PointF m_pointMid;
	private boolean m_bIsPrePlayed;
	private float m_fDx;
	private float m_fDy;
	/**
	 * The last two horizontal drag deltas after halving; m_fDxLastEx, the one before the latest,
	 * is what ACTION_UP sends.
	 */
	private float m_fDxLastEx;
	private float m_fDxLast;

	private ScaleGestureDetector m_scaleDetector;
	private GestureDetector m_detector;

	private VideoBaseView.ICallBack m_iCallBack;

	/**
	 * Set when a downward drag on a circle view sent command 3, so that ACTION_UP sends command 4
	 * instead of the drag or tap command.
	 */
	private boolean m_bIsRecover = false;

	public ScreenShow(Context context) {
		super(context);

		m_s64VideoPlayer = NetCore.SSOpenHandle();
		NetCore.SSSetCallBack(m_s64VideoPlayer, this);
		// GLSurfaceView needs the GL version and config set before setRenderer and the render mode
		// set after it. The config is 8 bits per RGBA channel, 16-bit depth and no stencil.
		setEGLContextClientVersion(2);
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		setRenderer(this);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);

		// Render the view only when there is a change in the drawing data
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		NetCore.SSStartPlay(m_s64VideoPlayer);

		m_scaleDetector = new ScaleGestureDetector(context,
				new ScaleListener());
		m_detector = new GestureDetector(this.getContext(), this);
	}

	public void initPositionAndRotate(float fx, float fy, float fz) {
		if (m_s64VideoPlayer != 0) {
			// Each coordinate goes out as its own command, with the value in the float slot.
			NetCore.SSProcessCmd(m_s64VideoPlayer, 10, 0, fx);
			NetCore.SSProcessCmd(m_s64VideoPlayer, 11, 0, fy);
			NetCore.SSProcessCmd(m_s64VideoPlayer, 12, 0, fz);
		}
	}

	public void initMode(int s32Mode) {
		if (m_s64VideoPlayer != 0) {
			NetCore.SSProcessCmd(m_s64VideoPlayer, 13, s32Mode, 0);
		}
	}

	public long getHandle() {
		return m_s64VideoPlayer;
	}

	public void setICallBack(VideoBaseView.ICallBack callback) {
		m_iCallBack = callback;
	}

	public void refresh() {
		requestRender();
	}

	/**
	 * Receives events from the player registered in the constructor. In dirty-only render mode
	 * these requestRender calls are what bring new frames. m_bIsPrePlayed records that a type-1
	 * event has arrived.
	 */
	public void VPCallBack(int s32CallType, int param) {
		// only call types 1 and 14 need a redraw
		switch (s32CallType) {
		case 1:
			requestRender();
			if (m_bIsPrePlayed == false) {
				m_bIsPrePlayed = true;
			}
			break;

		case 14:
			requestRender();
			break;

		default:
			break;
		}
	}

	public void finalClose() {
		// Taking the lock waits for any running GL callback. A second call finds zero and starts
		// no thread.
		synchronized (m_drawLock) {
			if (m_s64VideoPlayer != 0) {
				new ThreadDestroy(m_s64VideoPlayer).start();
			}
			m_s64VideoPlayer = 0;
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (m_drawLock) {
			if (this.m_s64VideoPlayer != 0) {
				NetCore.SSOnNdkDrawFrame(m_s64VideoPlayer);
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		synchronized (m_drawLock) {
			if (this.m_s64VideoPlayer != 0) {
				NetCore.SSOnNdkSurfaceChanged(m_s64VideoPlayer, width, height);
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		synchronized (m_drawLock) {
			if (this.m_s64VideoPlayer != 0) {
				// Called again whenever the GL context is recreated.
				NetCore.SSOnNdkSurfaceCreatedFishEye(m_s64VideoPlayer);
			}
		}
	}

	// passes a raw command on to the native player
	public void processCmd(int s32PTZCmd, int s32View, float s32Step) {
		if (this.m_s64VideoPlayer != 0) {
			NetCore.SSProcessCmd(m_s64VideoPlayer, s32PTZCmd, s32View, s32Step);
		}
	}

	public boolean isCircle() {
		if (this.m_s64VideoPlayer != 0) {
			return NetCore.SSIsCircle(m_s64VideoPlayer);
		}
		return false;
	}

	public boolean isFirstExpand() {
		if (this.m_s64VideoPlayer != 0) {
			return NetCore.SSIsFirstExpand(m_s64VideoPlayer);
		}
		return false;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Needs two pointers; callers reach it only on ACTION_POINTER_DOWN or in ZOOM mode, which
	 * starts there. Example: fingers at (0,0) and (30,40) give 50.
	 */
	private float getDistance(MotionEvent event) {
		// 拿到两个手指的距离
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	// 中点
	public static PointF getMid(MotionEvent event) {

		float x = (event.getX(1) + event.getX(0)) / 2;
		float y = (event.getY(1) + event.getY(0)) / 2;
		return new PointF(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first, so pinches reach ScaleListener whatever the
		// mode switch does.
		m_scaleDetector.onTouchEvent(event);
		float fX = event.getX();
		float fY = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		//当屏幕上已经有一个点被按住，此时再按下其他点
		case MotionEvent.ACTION_POINTER_DOWN:
			// 计算两个手指间的距离
			m_fPreDistance = getDistance(event);
			//当两个手指间的距离大于某个值时认为它是多点模式
			if (m_fPreDistance > 10f) {
				m_s32Mode = MODE_ZOOM;
			}
			break;
		//按下屏幕
		case MotionEvent.ACTION_DOWN:
			m_fDxLastEx = 0;
			m_fDxLast = 0;
			m_bIsRecover = false;
			m_s32Mode = MODE_NULL;
			m_fTouchDownX = fX;
			m_fTouchDownY = fY;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			LogUtil.d("ACTION_POINTER_UP");
			if (this.m_s64VideoPlayer != 0) {
				// Lifting either pinch finger sends command 9, and the early return skips the
				// gesture detector.
				NetCore.SSProcessCmd(m_s64VideoPlayer, 9, 0, 0);
			}
			m_s32Mode = MODE_UNUSE;
			return true;

		case MotionEvent.ACTION_UP:
			// One command at most on release: 4 after a circle-view downward drag, else 6 with 0.6
			// times the second-to-last horizontal delta, else 0 for a tap. Example: deltas 12 then
			// 8 send 7.2. ZOOM and UNUSE releases send nothing.
			if (m_bIsRecover == true) {
				if (m_s64VideoPlayer != 0) {
					boolean bIsCircle = NetCore
							.SSIsCircle(m_s64VideoPlayer);
					if (bIsCircle) {
						NetCore.SSProcessCmd(m_s64VideoPlayer, 4, 0, 0);
					}
				}
			} else if (m_s32Mode == MODE_DRAG) {
				LogUtil.d("MODE_DRAG");
				if (m_s64VideoPlayer != 0) {
					NetCore.SSProcessCmd(m_s64VideoPlayer, 6, 0,
							m_fDxLastEx * 0.6f);
				}
				m_fDx = 0;
			} else if (m_s32Mode == MODE_NULL) {
				LogUtil.d("MODE_NULL");
				if (this.m_s64VideoPlayer != 0) {
					NetCore.SSProcessCmd(m_s64VideoPlayer, 0, 0, 0);
				}
				m_fDx = 0;
			}
			m_s32Mode = MODE_NULL;
			break;
		//手指在屏幕上滑动
		case MotionEvent.ACTION_MOVE:

			// 如果是多点模式，则无效
			if (m_s32Mode == MODE_ZOOM) {
				// ZOOM moves only track finger spacing and midpoint; the zooming itself comes from
				// ScaleListener.
				m_fDistance = getDistance(event);
				if (m_fDistance > 10f) { // 两个手指之间的距离大于某个值
					m_pointMid = getMid(event);
				}
				return true;
			} else if (m_s32Mode == MODE_UNUSE) {

			} else {

				// The casts truncate to whole pixels, so a move under 1 px on both axes keeps the
				// mode at NULL and a later release still counts as a tap.
				int s32DiffY = (int) (m_fTouchDownY - fY);
				if (s32DiffY < 0) {
					s32DiffY = -s32DiffY;
				}
				int s32DiffX = (int) (m_fTouchDownX - fX);
				if (s32DiffX < 0) {
					s32DiffX = -s32DiffX;
				}
				if (s32DiffY != 0 || s32DiffX != 0) {
					m_s32Mode = MODE_DRAG;
				}

				if (m_s32Mode == MODE_DRAG) {

					m_fDx = (float) (fX - m_fTouchDownX);
					m_fDy = (float) (fY - m_fTouchDownY);
					m_fTouchDownX = fX;
					m_fTouchDownY = fY;

					// A tie between the truncated differences counts as vertical.
					if (s32DiffX > s32DiffY) {
						// left or right
						if (m_fDx > 10 || m_fDx < -10) {
							
							// Halving changes only the stored history; each move sends a fixed
							// step of +2 or -2. Example: a delta of 24 is stored as 12 and sends
							// +2.
							m_fDx = m_fDx / 2;
						}
						if (this.m_s64VideoPlayer != 0) {
							if (m_fDx > 0) {
								
								NetCore.SSProcessCmd(m_s64VideoPlayer, 5, 0,
										2f);
							} else {
								
								NetCore.SSProcessCmd(m_s64VideoPlayer, 5, 0,
										-2f);
							}
						}
						m_fDxLastEx = m_fDxLast;
						m_fDxLast = m_fDx;
					} else {
						// top or bottom
						if (m_fDy < 0) {
							if (this.m_s64VideoPlayer != 0) {
								boolean bIsCircle = NetCore
										.SSIsCircle(m_s64VideoPlayer);
								if (bIsCircle) {
									// On a circle view an upward move acts only if it covers 20 px
									// in one event. Other views get command 7 with the signed
									// delta either way.
									if (m_fDy <= -20) {
										NetCore.SSProcessCmd(m_s64VideoPlayer,
												1, 0, 0);
									}
								} else {
									NetCore.SSProcessCmd(m_s64VideoPlayer, 7, 0,
											m_fDy);
								}
							}
						} else if (m_fDy > 0) {
							if (this.m_s64VideoPlayer != 0) {
								boolean bIsCircle = NetCore
										.SSIsCircle(m_s64VideoPlayer);
								if (bIsCircle) {
									NetCore.SSProcessCmd(m_s64VideoPlayer, 3, 0,
											0);
									m_bIsRecover = true;
								} else {
									NetCore.SSProcessCmd(m_s64VideoPlayer, 7, 0,
											m_fDy);
								}
							}
						}
					}
				}
				return true;
			}
			break;
		}
		// Because onDown returns true, ACTION_DOWN counts as handled here, so the view receives
		// the rest of the gesture.
		return m_detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// A circle view acts only on spreading fingers. Otherwise, when isFirstExpand holds, a
			// pinch in sends 2 and a spread sends 8 with the factor; when it does not, 8 goes out
			// with any factor. Returning true makes the detector measure each factor from the last
			// event, so values like 1.05 are steps, not totals.
			if (m_s64VideoPlayer != 0) {
				if (NetCore.SSIsCircle(m_s64VideoPlayer)) {
					if (detector.getScaleFactor() > 1) {
						if (m_s64VideoPlayer != 0) {
							NetCore.SSProcessCmd(m_s64VideoPlayer, 1, 0, 0);
						}
					}
				} else {
					boolean bIsFirstExpand = NetCore
							.SSIsFirstExpand(m_s64VideoPlayer);
					if (bIsFirstExpand) {
						if (detector.getScaleFactor() < 1.0d) {
							if (m_s64VideoPlayer != 0) {
								NetCore.SSProcessCmd(m_s64VideoPlayer, 2, 0, 0);
							}
						} else if (detector.getScaleFactor() > 1.0d) {
							if (m_s64VideoPlayer != 0) {
								NetCore.SSProcessCmd(m_s64VideoPlayer, 8, 0,
										detector.getScaleFactor());
							}
						}
					} else {
						if (m_s64VideoPlayer != 0) {
							NetCore.SSProcessCmd(m_s64VideoPlayer, 8, 0,
									detector.getScaleFactor());
						}
					}
				}
			}
			return true;
		}
	}

	/**
	 * Closes its copied handle on its own thread, so finalClose does not wait for the native
	 * close.
	 */
	class ThreadDestroy extends Thread {
		long	s_s64Handle	= 0;

		public ThreadDestroy(long s64Handle) {
			s_s64Handle = s64Handle;
		}

		public void run() {
			if (s_s64Handle != 0) {
				NetCore.SSCloseHandle(s_s64Handle);
			}
		}
	}
}
