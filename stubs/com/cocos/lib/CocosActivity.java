/*
 * Stand-in for the Cocos engine's game activity (com.cocos.lib.CocosActivity). The engine itself,
 * its GL surface and the game script are not part of this project; this class only gives the
 * project's AppActivity a plain Activity to run on and tells CocosHelper which activity is current.
 */
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        CocosHelper.activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CocosHelper.activity == this) {
            CocosHelper.activity = null;
        }
    }
}
