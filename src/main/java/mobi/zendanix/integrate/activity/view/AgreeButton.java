/*
 * Button whose background is built from two nine-patch images, one for the normal state and one
 * for the pressed or focused state. Each of the three constructors runs the same setup after the
 * superclass constructor, so the images are applied after any XML attributes or style have been
 * processed.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.util.ButtonBackgrounds;

/**
 * 同意按钮
 */
public class AgreeButton extends Button {

    public AgreeButton(Context context) {
        super(context);
        applyBackground();
    }

    public AgreeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public AgreeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyBackground();
    }

    /**
     * Protected so a subclass can load other images. Because the constructors call it, an override
     * runs before the subclass's own field initialisers have run.
     */
    protected void applyBackground() {
        Drawable normal = ResourceLoader.getNinePatchDrawable(getContext(), "agree_normal.9.png");
        Drawable focus = ResourceLoader.getNinePatchDrawable(getContext(), "agree_press.9.png");
        ButtonBackgrounds.apply(this, normal, focus);
    }

}
