/*
 * Provides two drawing helpers: one builds a vertical three-colour gradient with given corner
 * radii, and one turns any Drawable into a Bitmap.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class GameUtils {

	/**
	 * A top-to-bottom gradient of the three colours with the given corner radii.
	 */
	public static Drawable getShape(int startColor, int centerColor, int endColor, float[] radii) {
		GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { startColor, centerColor, endColor });
		shape.setCornerRadii(radii);
		return shape;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable already holds a bitmap, which is returned as is instead of being
		// redrawn.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
		// each side is kept at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
