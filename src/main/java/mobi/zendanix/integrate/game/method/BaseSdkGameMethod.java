/*
 * Class in the GameMethod inheritance chain that extends GameLoginMethod, only forwarding the
 * context.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class BaseSdkGameMethod extends GameLoginMethod {

	protected BaseSdkGameMethod(Context context) {
		super(context);
	}

}
