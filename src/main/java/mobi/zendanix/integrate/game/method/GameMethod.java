/*
 * Channel entry point whose private constructor leaves getInstance as the only way to obtain it.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.DefaultGameMethod;

/**
 * 渠道sdk方法实现
 * 
 */
public class GameMethod extends BaseSdkGameMethod {

	private GameMethod(Context context) {
		super(context);
	}

	public static DefaultGameMethod getInstance(Context context) {
		// Only the first call creates the object, so the first context passed is the one kept and
		// later arguments are ignored.
		if (instance == null) {
			instance = new GameMethod(context);
		}
		return instance;
	}
}
