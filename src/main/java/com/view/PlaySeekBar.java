/*
 * A SeekBar that ignores all touch input, so its progress changes only through code.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class PlaySeekBar extends SeekBar{

	public PlaySeekBar(Context context) {
		super(context);
	}
	public PlaySeekBar(Context context, AttributeSet attrs) {
	        this(context, attrs, android.R.attr.seekBarStyle);
	}
	public PlaySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
    public boolean onTouchEvent(MotionEvent event){
    	// Returning false reports the touch as unhandled and skips SeekBar's drag handling.
    	return false;
    }
}
