/*
 * Asks a bound service for an authentication result over Messenger IPC and hands the reply to a
 * ResultCallback. Once bound, onServiceConnected sends a request of type 10001 (arg1 = 1, arg2 =
 * 1) carrying this app's ID, with replyHandler as the reply target. The handler accepts only a
 * reply of the same type with arg2 == 2, delivers it or null, then unbinds. A disconnect or a
 * failed send delivers null. Every path goes through deliverResult, so the callback fires at most
 * once each time waitingForResult is set.
 */
package com.ralravel.zalo.zalosdk.auth.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralravel.zalo.zalosdk.core.helper.AppInfo;
import com.ralravel.zalo.zalosdk.core.log.Log;

public final class AuthServiceConnection
  implements ServiceConnection
{
  final Context context;
  ResultCallback callback;
  private Messenger serviceMessenger;
  boolean waitingForResult;
  private int messageType;
  private final Handler replyHandler;
  public interface ResultCallback {
    void onResult(Bundle result);
  }

  AuthServiceConnection(Context context) {
    Context applicationContext = context.getApplicationContext();

    // Falls back to the given context when getApplicationContext returns null.
    this.context = (applicationContext != null ? applicationContext : context);
    messageType = 10001;
    // The main looper means replies, and so the callback, run on the main thread.
    replyHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public final void handleMessage(Message msg) {
        // Any other message is ignored and the connection stays bound.
        if ((msg.what == messageType) && 
          (msg.arg2 == 2)) {
          Bundle extras = msg.getData();
          // A missing error code reads as 0 and counts as success.
          if (extras.getInt("com.ralravel.zalo.platform.result.ERROR_CODE") != 0)
            deliverResult(null);
          else {
            deliverResult(extras);
          }
          try {
            // unbindService throws IllegalArgumentException if the connection is no longer bound,
            // so that case is only logged.
            AuthServiceConnection.this.context.unbindService(AuthServiceConnection.this);
          }
          catch (IllegalArgumentException e) {
            Log.v(e.toString());
          }
        }
      }
    };
  }

  @Override
  public final void onServiceConnected(ComponentName className, IBinder service)
  {
    serviceMessenger = new Messenger(service);

    Bundle extras = new Bundle();
    extras.putString("com.ralravel.zalo.platform.request.APPLICATION_ID", 
      AppInfo.getAppId(context));

    Message request = Message.obtain(null, messageType);
    request.arg1 = 1;
    request.arg2 = 1;

    request.setData(extras);
    request.replyTo = new Messenger(replyHandler);

    try {
      serviceMessenger.send(request);
    } catch (RemoteException e) {
      // A failed send reports null but leaves the service bound.
      deliverResult(null);
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName className)
  {
    serviceMessenger = null;
    try {
      context.unbindService(AuthServiceConnection.this);
    }
    catch (IllegalArgumentException illegalArgumentException) {
    }
    deliverResult(null);
  }

  /**
   * Clearing waitingForResult before the callback runs keeps a second reply or a later disconnect
   * from reporting again.
   */
  private void deliverResult(Bundle result) {
    if (waitingForResult) {
      waitingForResult = false;
      ResultCallback callback = this.callback;
      if (callback != null)
        callback.onResult(result);
    }
  }
}
