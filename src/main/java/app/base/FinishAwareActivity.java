/*
 * Base activity that sets its layout from getLayoutId() in onCreate and then listens on the
 * in-process LocalBroadcastManager for the "finishAllActivity" action. Each live subclass instance
 * registers its own FinishReceiver, so one such local broadcast finishes all of them. onDestroy
 * unregisters the receiver.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * add finish all activity.
 */
public abstract class FinishAwareActivity extends AppCompatActivity {
    public LocalBroadcastManager broadcastManager;
    public FinishReceiver mFinishReceiver;
    public Context context;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        context.getResources();
        // initContentView is public and not final, so subclasses can change how the content view
        // is set; it runs before the receiver is registered.
        initContentView();
        // register receiver that finishes this activity on a "finishAllActivity" broadcast.
        broadcastManager = LocalBroadcastManager.getInstance(context);
        mFinishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finishAllActivity");
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        this.broadcastManager.registerReceiver(mFinishReceiver, intentFilter);
    }

    public void initContentView() {
        setContentView(getLayoutId());
    }

    /**
     * return the resource id of root view.
     */
    public abstract int getLayoutId();

    /**
     * receiver for close all activity
     */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Stays -1 unless the action equals "finishAllActivity"; the hash switch only narrows
            // the case and the equals check decides.
            byte actionIndex = -1;
            switch (action.hashCode()) {
                case 953889085:
                    if (action.equals("finishAllActivity")) {
                        actionIndex = 0;
                    }
                    break;
            }

            if (actionIndex == 0) {
                // FinishReceiver is an inner class, so finish() closes the enclosing activity.
                finish();
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the manager no longer holds this activity's
        // receiver.
        this.broadcastManager.unregisterReceiver(mFinishReceiver);
    }
}
