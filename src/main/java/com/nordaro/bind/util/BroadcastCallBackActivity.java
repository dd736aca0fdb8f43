/*
 * Short-lived activity that forwards a received token to the activity class named in its extras,
 * then closes itself. It expects a Class under ACTIVITY_CLASS_NAME and a string under "token",
 * which is how GashBroadcastReceiver sends them.
 */
package com.nordaro.bind.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BroadcastCallBackActivity extends Activity {

    public final static String ACTIVITY_CLASS_NAME = "ACTIVITY_CLASS_NAME";
    /**
     * Static flag that is true between onStart and onStop, shared by all instances.
     */
    public static boolean isRunning;
    @Override
    public void onStart() {
        super.onStart();
        isRunning = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isRunning = false;
    }

    private String GASH_OPEN_ID = "gash_open_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent receive = getIntent();
            Bundle bundle = receive.getExtras();
            Class<?> gameActivityClass = (Class<?>) bundle.getSerializable(ACTIVITY_CLASS_NAME);

            //gameActivityClass.name 就為 game's Activity route
            String token = bundle.getString("token");
            Log.d("BroadcastCallBack", "token received");
            Intent intent = new Intent(this, gameActivityClass);
            // REORDER_TO_FRONT brings an instance of the target activity that is already in the
            // task forward instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("token", token);
            Log.d("class name", gameActivityClass.toString());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(this.GASH_OPEN_ID, e.toString());
        } finally {
            // finish runs on both paths, so this activity never stays on screen.
            finish();
        }
    }
}
