/*
 * Class that extends PayGameMethodBase without adding behaviour, only forwarding the context.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class ExtendedGameMethod extends PayGameMethodBase {

	protected ExtendedGameMethod(Context context) {
		super(context);
	}

}
