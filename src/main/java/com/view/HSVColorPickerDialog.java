package com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/*
 *    HSV 颜色选择对话框: 内含 HSVColorWheel, 确定时回调选中的颜色
 */
public class HSVColorPickerDialog extends AlertDialog {

	public interface OnColorSelectedListener {
		/** 选定颜色 (或色温条位置 0~100) */
		void colorSelected(Integer color);

		/** 拖动过程中的 HSV */
		void colorSelectedHSV(float[] hsv);

		/** 拖动结束时的 HSV */
		void colorSelectedEndHSV(float[] hsv);
	}

	public HSVColorPickerDialog(Context context, int s32InitialColor, final OnColorSelectedListener listener) {
		super(context);
		final HSVColorWheel colorWheel = new HSVColorWheel(context);
		colorWheel.setColor(s32InitialColor);
		setView(colorWheel);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.colorSelected(colorWheel.getColor());
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}
}
