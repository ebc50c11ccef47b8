/* Stand-in for the AdMob AdView: a view that layouts can inflate and that shows no ad. */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
