/*
 * A Button whose every constructor gives it three rounded-corner state backgrounds through
 * ButtonBackgrounds, the first and third a mid grey and the second a light grey.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.util.ButtonBackgrounds;

public class SecondaryButton extends Button {

	public SecondaryButton(Context context) {
		super(context);

		applyStyle();
	}

	public SecondaryButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyStyle();
	}

	public SecondaryButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyStyle();
	}

	/**
	 * Runs during construction, before any subclass fields are set, so an override must not rely
	 * on them.
	 */
	protected void applyStyle() {
		ButtonBackgrounds.setStateDrawables(this, Drawables.RoundCorner.create(getContext(), 0xff999999, 2),
				Drawables.RoundCorner.create(getContext(), 0xffe2e2e2, 2), Drawables.RoundCorner.create(getContext(),
						0xff999999, 2));
	}
}
