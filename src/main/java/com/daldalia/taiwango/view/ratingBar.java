package com.daldalia.taiwango.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating used by the eat list rows (setRating from a shop's star_level) and the review
 * screen.
 */
public class ratingBar extends RatingBar {

	public ratingBar(Context context) {
		super(context);
	}

	public ratingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
