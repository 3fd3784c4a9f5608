/*
 * Defines a Binder interface that delivers player events across processes: song changes, progress,
 * play, pause and stop state, repeat and shuffle settings, buffering and queue changes. The nested
 * stub is the receiving side. Subclasses implement the callbacks, and onTransact unpacks each
 * incoming Parcel by transaction code and calls the matching method. asInterface returns the local
 * object when the binder lives in the same process; otherwise it wraps the binder in the proxy.
 * The proxy writes the interface token and arguments, transacts synchronously and rethrows any
 * exception reported in the reply. Both sides must agree on the descriptor, the codes and the
 * argument order.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quadeno.mp3.data.model.ZingSong;

/**
 * Each call through the proxy blocks until the receiving side has run the method, because every
 * transaction is sent with flags 0 rather than one-way.
 */
public interface PlayerEventCallback extends IInterface {
    void onComplete() throws RemoteException;

    void onError() throws RemoteException;

    void onPause() throws RemoteException;

    void onPrepared() throws RemoteException;

    /**
     * Travels as a single long, written with writeLong and read back with readLong.
     */
    void onProgress(long progressMsec) throws RemoteException;

    void onRepeatModeChanged(int repeatMode) throws RemoteException;

    void onResume() throws RemoteException;

    void onSeekComplete() throws RemoteException;

    void onShuffleModeChanged(int shuffleMode) throws RemoteException;

    /**
     * The song may be null. It is preceded by a 1/0 presence int, and the progress int follows the
     * song.
     */
    void onSongBuffered(ZingSong song, int progress) throws RemoteException;

    /**
     * The song may be null. autoPlay travels as an int, where 1 is true and any nonzero value read
     * back is true.
     */
    void onSongChanged(ZingSong song, boolean autoPlay) throws RemoteException;

    void onSongLoaded(ZingSong song) throws RemoteException;

    void onSongStarted(ZingSong song) throws RemoteException;

    void onStop2() throws RemoteException;

    void onBufferingEnd() throws RemoteException;

    /**
     * Booleans in this interface cross the boundary as ints: the proxy writes 1 or 0, and the stub
     * treats any nonzero value as true.
     */
    void setLoadingState(boolean loading) throws RemoteException;

    void setRepeatEnabled(boolean enabled) throws RemoteException;

    void setShuffleEnabled(boolean enabled) throws RemoteException;

    void onQueueChanged() throws RemoteException;

    /**
     * Subclass this in the process that wants to receive events, and hand its binder to the
     * sender.
     */
    abstract class PlayerEventCallbackStub extends Binder implements PlayerEventCallback {
        /**
         * Written first by every proxy call and checked by enforceInterface in every stub case. A
         * mismatch makes enforceInterface throw, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.quadeno.mp3.player.PlayerEventCallback";
        /**
         * Proxy and stub both use these constants, so the numbering only has to stay unique and
         * within Binder's call-transaction range. The order of the switch cases in onTransact does
         * not matter.
         */
        static final int TRANSACTION_onComplete = 7;
        static final int TRANSACTION_onError = 8;
        static final int TRANSACTION_onPause = 4;
        static final int TRANSACTION_onPrepared = 9;
        static final int TRANSACTION_onProgress = 3;
        static final int TRANSACTION_onRepeatModeChanged = 10;
        static final int TRANSACTION_onResume = 5;
        static final int TRANSACTION_onSeekComplete = 11;
        static final int TRANSACTION_onShuffleModeChanged = 14;
        static final int TRANSACTION_onSongBuffered = 18;
        static final int TRANSACTION_onSongChanged = 1;
        static final int TRANSACTION_onSongLoaded = 16;
        static final int TRANSACTION_onSongStarted = 2;
        static final int TRANSACTION_onStop2 = 6;
        static final int TRANSACTION_onBufferingEnd = 12;
        static final int TRANSACTION_setLoadingState = 17;
        static final int TRANSACTION_setRepeatEnabled = 15;
        static final int TRANSACTION_setShuffleEnabled = 13;
        static final int TRANSACTION_onQueueChanged = 19;

        /**
         * Registers this object under the descriptor, so queryLocalInterface on the same binder
         * returns it. That lets asInterface skip parcelling within one process.
         */
        public PlayerEventCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null rather than a proxy around nothing.
         */
        public static PlayerEventCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match is returned directly, so in-process calls are plain method calls. Any
            // other binder is remote and is wrapped in a new proxy.
            if (iin == null || !(iin instanceof PlayerEventCallback)) {
                return new PlayerEventCallbackProxy(obj);
            }
            return (PlayerEventCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Starts false on each call. The boolean cases set it only when the int they read is
            // nonzero, and every case returns, so no value carries over between calls.
            boolean _arg1 = false;
            switch (code) {
                case TRANSACTION_onSongChanged /*1*/:
                    // Verifies the interface token that the proxy wrote first. The remaining reads
                    // must follow exactly the proxy's write order.
                    data.enforceInterface(DESCRIPTOR);
                    ZingSong _arg0 = null;
                    // A leading int of 0 means the song is null, and a nonzero int means a
                    // parcelled song follows. The proxy writes 1 or 0 to match.
                    if (data.readInt() != 0) {
                        _arg0 = ZingSong.CREATOR.createFromParcel(data);
                    }
                    // The autoPlay flag comes after the song, because the proxy writes it second.
                    if (data.readInt() != 0) {
                        _arg1 = true;
                    }
                    onSongChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSongStarted /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The presence int is read first, and the song is unparcelled only when that
                    // int is nonzero.
                    onSongStarted(data.readInt() != 0 ? ZingSong.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgress /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads exactly one long, matching the proxy's writeLong.
                    onProgress(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPause /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    onPause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onResume /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    onResume();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStop2 /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    onStop2();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onComplete /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    onComplete();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    onError();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPrepared /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    onPrepared();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onRepeatModeChanged /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The mode int is passed through unchecked, so any value the sender writes
                    // reaches the callback.
                    onRepeatModeChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSeekComplete /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    onSeekComplete();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBufferingEnd /*12*/:
                    data.enforceInterface(DESCRIPTOR);
                    onBufferingEnd();
                    reply.writeNoException();
                    return true;
                // This case sits out of numeric order, but dispatch is by value, so placement has
                // no effect.
                case TRANSACTION_onQueueChanged /*19*/:
                    data.enforceInterface(DESCRIPTOR);
                    onQueueChanged();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setShuffleEnabled /*13*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg1 = true;
                    }
                    setShuffleEnabled(_arg1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onShuffleModeChanged /*14*/:
                    data.enforceInterface(DESCRIPTOR);
                    onShuffleModeChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setRepeatEnabled /*15*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg1 = true;
                    }
                    setRepeatEnabled(_arg1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSongLoaded /*16*/:
                    data.enforceInterface(DESCRIPTOR);
                    onSongLoaded(data.readInt() != 0 ? ZingSong.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setLoadingState /*17*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg1 = true;
                    }
                    setLoadingState(_arg1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSongBuffered /*18*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the song is read before the
                    // progress int, matching the proxy's write order.
                    onSongBuffered(data.readInt() != 0 ? ZingSong.CREATOR.createFromParcel(data) : null, data.readInt());
                    reply.writeNoException();
                    return true;
                // The standard descriptor query is answered with the descriptor alone. It needs no
                // token check and no writeNoException.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes this interface does not define fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side, used when the callback object lives in another process. Each method packs
         * its arguments and sends one synchronous transaction.
         */
        static final class PlayerEventCallbackProxy implements PlayerEventCallback {
            /**
             * The remote binder every call is sent to, which asBinder also returns.
             */
            private IBinder mRemote;

            PlayerEventCallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onSongChanged(ZingSong newSong, boolean autoPlay) throws RemoteException {
                // Starts at 1 and drops to 0 when autoPlay is false. The stub turns any nonzero
                // value back into true.
                int autoPlayValue = 1;
                Parcel _data = Parcel.obtain();
                // Both parcels come from the platform pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first, because the stub's enforceInterface reads
                    // it before any argument.
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    if (newSong != null) {
                        _data.writeInt(1);
                        // The song writes its own fields after the presence int. ZingSong.CREATOR
                        // on the stub side must read them back in the same order.
                        newSong.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!autoPlay) {
                        autoPlayValue = 0;
                    }
                    _data.writeInt(autoPlayValue);
                    // Blocks until the remote onTransact returns. It throws RemoteException if the
                    // remote process has gone away.
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onSongChanged, _data, _reply, 0);
                    // Rethrows an exception recorded in the reply. After the stub's
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    // The reply is recycled before the data. Both recycles run only after the
                    // reply has been fully read.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onSongStarted(ZingSong song) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    if (song != null) {
                        _data.writeInt(1);
                        // Same presence-int convention as onSongChanged, but there is no trailing
                        // flag, so the stub reads nothing after the song.
                        song.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onSongStarted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onProgress(long progressMsec) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    // The progress value is sent as a full long, so no range check or narrowing
                    // happens on either side.
                    _data.writeLong(progressMsec);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onPause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    // Events with no arguments send only the interface token. The stub simply
                    // checks it and calls the method.
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onPause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onResume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onResume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onStop2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    // Carries the onStop2 code, which the stub dispatches to its own onStop2.
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onStop2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onPrepared() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onPrepared, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onRepeatModeChanged(int newRepeatMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    // The new mode is written as a plain int, matching the stub's single readInt
                    // for code 10.
                    _data.writeInt(newRepeatMode);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onRepeatModeChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onSeekComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onSeekComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onQueueChanged() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    // Uses code 19, the highest of the defined transactions, which the stub
                    // handles in its out-of-order case.
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onQueueChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onBufferingEnd() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onBufferingEnd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void setShuffleEnabled(boolean enabled) throws RemoteException {
                // Starts at 0 and becomes 1 only when enabled is true. This is the reverse of
                // onSongChanged's starting default, but it gives the same 1/0 encoding.
                int enabledValue = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    if (enabled) {
                        enabledValue = 1;
                    }
                    _data.writeInt(enabledValue);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_setShuffleEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onShuffleModeChanged(int shuffleMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    // Differs from setShuffleEnabled: this sends a mode int as is, while the other
                    // sends a 1/0 flag under code 13.
                    _data.writeInt(shuffleMode);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onShuffleModeChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void setRepeatEnabled(boolean enabled) throws RemoteException {
                int enabledValue = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    if (enabled) {
                        enabledValue = 1;
                    }
                    // The stub for code 15 reads exactly this one int and maps any nonzero value
                    // to true.
                    _data.writeInt(enabledValue);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_setRepeatEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onSongLoaded(ZingSong song) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    // A null song is sent as a single 0, so the stub passes null to onSongLoaded
                    // instead of unparcelling.
                    if (song != null) {
                        _data.writeInt(1);
                        song.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onSongLoaded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void setLoadingState(boolean loading) throws RemoteException {
                int loadingValue = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    if (loading) {
                        loadingValue = 1;
                    }
                    // Read by the stub for code 17 as any nonzero value meaning true.
                    _data.writeInt(loadingValue);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_setLoadingState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onSongBuffered(ZingSong song, int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerEventCallbackStub.DESCRIPTOR);
                    // The song block comes first, and the stub relies on this order when it
                    // evaluates its two arguments.
                    if (song != null) {
                        _data.writeInt(1);
                        song.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Written after the song, so even a null song is followed by the progress int
                    // the stub expects.
                    _data.writeInt(progress);
                    this.mRemote.transact(PlayerEventCallbackStub.TRANSACTION_onSongBuffered, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
