package mobi.zendanix.integrate.game.method;

import android.content.Context;

/**
 * Adds no behaviour to SdkPayGameMethod; the constructor only forwards the context.
 */
public class PayGameMethodBase extends SdkPayGameMethod {

	protected PayGameMethodBase(Context context) {
		super(context);
	}

}
