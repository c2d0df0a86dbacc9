/*
 * A Button whose every constructor gives it three rounded-corner state backgrounds through
 * ButtonBackgrounds, the first and third green and the second a darker green.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.util.ButtonBackgrounds;

public class PrimaryButton extends Button {

	public PrimaryButton(Context context) {
		super(context);

		applyStyle();
	}

	public PrimaryButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyStyle();
	}

	public PrimaryButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyStyle();
	}

	/**
	 * Called from each constructor, so an override in a subclass runs before that subclass's own
	 * fields are initialised.
	 */
	protected void applyStyle() {
		ButtonBackgrounds.setStateDrawables(this, Drawables.RoundCorner.create(getContext(), 0xff07bf44, 2),
				Drawables.RoundCorner.create(getContext(), 0xff05ac3d, 2), Drawables.RoundCorner.create(getContext(),
						0xff07bf44, 2));
	}
}
