/*
 * Shows the view_null_container layout as an empty placeholder in place of a post; it binds no
 * data and installs no listeners.
 */
package com.luck.gaoxiao.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.luck.gaoxiao.R;

public class NullPostContainerView extends LinearLayout {

	AnimationDrawable spinner = null;
	protected Context _context = null;

	public NullPostContainerView(Context context) {
		super(context);
		_context = context;
		init(context);
	}

	public NullPostContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		init(context);
	}

	/**
	 * Passing this as the root attaches the inflated views directly under this LinearLayout.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_null_container, this);
	}
	
}
