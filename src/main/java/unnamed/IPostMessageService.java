/*
 * Defines a Binder interface through which a remote caller reports post-message events together
 * with a custom tabs callback. The nested Stub registers the descriptor string and decodes
 * incoming parcels in onTransact: code 2 reads a callback binder and an optional Bundle and calls
 * onMessageChannelReady, while code 3 also reads an origin string before the Bundle and calls
 * onPostMessage. Subclasses of Stub supply the two methods; each handled call writes a
 * no-exception marker into the reply.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

public interface IPostMessageService extends IInterface
{
    void onMessageChannelReady(ICustomTabsCallback callback, Bundle extras) throws RemoteException;

    void onPostMessage(ICustomTabsCallback callback, String origin, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements IPostMessageService
    {
        public Stub()
        {
            // Registering the descriptor lets queryLocalInterface hand back this object to callers
            // in the same process instead of going through a parcel.
            attachInterface(this, "android.support.customtabs.IPostMessageService");
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the standard descriptor query by writing the same string used in
                // attachInterface.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("android.support.customtabs.IPostMessageService");
                    return true;
                }
                case 2:
                {
                    // Rejects parcels whose interface token does not match this descriptor before
                    // any fields are read.
                    data.enforceInterface("android.support.customtabs.IPostMessageService");
                    // Reads must follow the writer's order: binder, then an int flag, then the
                    // Bundle. A flag of 0 yields a null Bundle, and any other value means a Bundle
                    // follows.
                    this.onMessageChannelReady(ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()), data
                            .readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case 3:
                {
                    data.enforceInterface("android.support.customtabs.IPostMessageService");
                    // The origin string sits between the binder and the Bundle flag, so it must be
                    // read second.
                    this.onPostMessage(ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()), data.readString(), data
                            .readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Codes other than 2 and 3 go to the Binder base class, which handles its
                    // built-in codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
