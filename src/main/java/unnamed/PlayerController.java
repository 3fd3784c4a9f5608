/*
 * Carries player calls across a Binder as Parcels. Proxy.call writes the interface token and the
 * arguments, then waits for one reply value. Stub.onTransact checks the token, reads the arguments
 * back in the same order, runs the real method and writes the result. Each method's number appears
 * in three places: its place in the list below, the Stub switch and the Proxy's call(n). All three
 * must change together, or a client would run the wrong method.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;
import java.util.List;

/**
 * The player service's binder interface, as PlayerClient (and the screens through
 * PlayerClient.controller) call it. PlayerService.PlayerBinder implements it; a client in another
 * process gets a Stub.Proxy that sends each call as transaction (method number + 1).
 */
public interface PlayerController extends IInterface {
    /**
     * Declaration order here equals the method numbers: clearQueue is 0, and so on down to
     * getBufferPercent at 35.
     */
    void clearQueue() throws RemoteException;
    void registerCallback(PlayerEventCallback cb) throws RemoteException;
    void unregisterCallback(PlayerEventCallback cb) throws RemoteException;
    void seekTo(int position) throws RemoteException;
    void setRepeatMode(int repeatMode) throws RemoteException;
    void enqueue(ArrayList songs) throws RemoteException;
    void setPlaylist(ArrayList songs, boolean first, boolean last, boolean append) throws RemoteException;
    int getAudioSessionId() throws RemoteException;
    int getCurrentPosition() throws RemoteException;
    ZingSong getCurrentSong() throws RemoteException;
    int getCurrentIndex() throws RemoteException;
    int getQuality() throws RemoteException;
    long getDuration() throws RemoteException;
    ZingSong getNextSong() throws RemoteException;
    int getPlaylistSize() throws RemoteException;
    List<ZingSong> getPlaylist() throws RemoteException;
    List<ZingSong> getSongRange(int start, int end) throws RemoteException;
    boolean isPaused() throws RemoteException;
    boolean isLooping() throws RemoteException;
    boolean isShuffleEnabled() throws RemoteException;
    void next() throws RemoteException;
    void previous() throws RemoteException;
    void restart() throws RemoteException;
    void pause() throws RemoteException;
    void play() throws RemoteException;
    void seek(int index) throws RemoteException;
    void addSong(ZingSong song) throws RemoteException;
    void setShuffle(boolean shuffle) throws RemoteException;
    void setCurrentIndex(int index) throws RemoteException;
    void setPlayMode(int mode) throws RemoteException;
    void insertSongs(ArrayList songs, int playMode, int startIndex) throws RemoteException;
    boolean isPlaying() throws RemoteException;
    void setQuality(int quality) throws RemoteException;
    /** 0 off, 1 the song, 2 the queue. */
    int getRepeatMode() throws RemoteException;

    /** Turns shuffle over and returns the new state. */
    default boolean toggleShuffle() throws RemoteException {
        // Through a Proxy this is two round trips. The state returned is read back from the
        // service, not assumed from the value that was sent.
        setShuffle(!isShuffleEnabled());
        return isShuffleEnabled();
    }

    /** Moves repeat on (off, then the queue, then the song) and returns the new mode. */
    int cycleRepeatMode() throws RemoteException;

    /** How much of the current song is buffered, in percent; 0 until its player is ready. */
    int getBufferPercent() throws RemoteException;

    /**
     * The service side: an implementation extends Stub, and the Binder framework delivers each
     * incoming call to onTransact.
     */
    abstract class Stub extends Binder implements PlayerController {
        /**
         * The Proxy writes this token first and enforceInterface checks it, so both processes must
         * use the same string.
         */
        public static final String DESCRIPTOR = "com.quadeno.mp3.player.PlayerController";
        public static final int DEFAULT_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION;

        @Override
        public IBinder asBinder() {
            // A Stub is itself the Binder, so it returns itself; Proxy returns the remote Binder
            // instead.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside the user call range go to Binder's own handling, such as the
            // interface-descriptor query.
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws if the token written by the caller does not match DESCRIPTOR, so the call is
            // rejected before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            // Needed to rebuild ZingSong objects found in lists and values; without it those
            // Parcelables cannot be unparcelled.
            ClassLoader cl = ZingSong.class.getClassLoader();
            // Stays null for void methods, so the reply still carries a value; the Proxy's
            // readValue then returns null, and void callers ignore it.
            Object r = null;
            // For example, seekTo arrives as FIRST_CALL_TRANSACTION + 3, lands in case 3 and reads
            // one int.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: clearQueue(); break;
                // The callback comes in as a Binder and is wrapped by the callback Stub's
                // asInterface before the service registers it.
                case 1: registerCallback(PlayerEventCallback.PlayerEventCallbackStub.asInterface(data.readStrongBinder())); break;
                case 2: unregisterCallback(PlayerEventCallback.PlayerEventCallbackStub.asInterface(data.readStrongBinder())); break;
                case 3: seekTo(data.readInt()); break;
                case 4: setRepeatMode(data.readInt()); break;
                case 5: enqueue(data.readArrayList(cl)); break;
                // Three ints are read as booleans in the order the Proxy wrote them: first, last,
                // append.
                case 6: setPlaylist(data.readArrayList(cl), data.readInt() != 0, data.readInt() != 0, data.readInt() != 0); break;
                case 7: r = getAudioSessionId(); break;
                case 8: r = getCurrentPosition(); break;
                case 9: r = getCurrentSong(); break;
                case 10: r = getCurrentIndex(); break;
                case 11: r = getQuality(); break;
                // The long is boxed as a Long, which is why the Proxy casts this result to Long
                // and not Integer.
                case 12: r = getDuration(); break;
                case 13: r = getNextSong(); break;
                case 14: r = getPlaylistSize(); break;
                // Copied into an ArrayList so writeValue parcels a plain list and the Proxy reads
                // a list back.
                case 15: r = new ArrayList<>(getPlaylist()); break;
                // The two ints are read in argument order: start, then end.
                case 16: r = new ArrayList<>(getSongRange(data.readInt(), data.readInt())); break;
                case 17: r = isPaused(); break;
                case 18: r = isLooping(); break;
                case 19: r = isShuffleEnabled(); break;
                case 20: next(); break;
                case 21: previous(); break;
                case 22: restart(); break;
                case 23: pause(); break;
                case 24: play(); break;
                case 25: seek(data.readInt()); break;
                // Read with readValue because the Proxy writes a song through writeValue.
                case 26: addSong((ZingSong) data.readValue(cl)); break;
                case 27: setShuffle(data.readInt() != 0); break;
                case 28: setCurrentIndex(data.readInt()); break;
                case 29: setPlayMode(data.readInt()); break;
                // Argument order on the wire is the list, then playMode, then startIndex.
                case 30: insertSongs(data.readArrayList(cl), data.readInt(), data.readInt()); break;
                case 31: r = isPlaying(); break;
                case 32: setQuality(data.readInt()); break;
                case 33: r = getRepeatMode(); break;
                case 34: r = cycleRepeatMode(); break;
                case 35: r = getBufferPercent(); break;
                // Codes in range but past 35 are not ours and go to Binder.
                default: return super.onTransact(code, data, reply, flags);
            }
            // The reply layout is a no-exception marker followed by one value; Proxy.call reads
            // them in that same order.
            reply.writeNoException();
            reply.writeValue(r);
            return true;
        }

        /**
         * The client side: wraps the service's Binder and turns each method into a numbered
         * transaction.
         */
        public static class Proxy implements PlayerController {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends method number n with its arguments (ints, booleans as ints, lists, songs, binders). */
            public final Object call(int n, Object... args) throws RemoteException {
                // Both Parcels come from the pool and are recycled in the finally block, even when
                // the transaction throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object a : args) {
                        if (a instanceof Boolean) data.writeInt((Boolean) a ? 1 : 0);
                        else if (a instanceof Integer) data.writeInt((Integer) a);
                        else if (a instanceof ArrayList) data.writeList((ArrayList) a);
                        else if (a instanceof IInterface) data.writeStrongBinder(((IInterface) a).asBinder());
                        else data.writeValue(a);
                    }
                    // Flags 0 makes this a two-way call: the thread blocks until the service has
                    // written its reply.
                    remote.transact(FIRST_CALL_TRANSACTION + n, data, reply, 0);
                    // Rethrows an exception the service side wrote into the reply; after
                    // writeNoException it does nothing.
                    reply.readException();
                    // Returns the one value that onTransact wrote, which is null for void methods.
                    return reply.readValue(ZingSong.class.getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Each number here must equal the case that Stub.onTransact uses for the same method.
             */
            @Override public void clearQueue() throws RemoteException { call(0); }
            @Override public void registerCallback(PlayerEventCallback cb) throws RemoteException { call(1, cb); }
            @Override public void unregisterCallback(PlayerEventCallback cb) throws RemoteException { call(2, cb); }
            @Override public void seekTo(int position) throws RemoteException { call(3, position); }
            @Override public void setRepeatMode(int repeatMode) throws RemoteException { call(4, repeatMode); }
            @Override public void enqueue(ArrayList songs) throws RemoteException { call(5, songs); }
            @Override public void setPlaylist(ArrayList songs, boolean first, boolean last, boolean append) throws RemoteException { call(6, songs, first, last, append); }
            @Override public int getAudioSessionId() throws RemoteException { return (Integer) call(7); }
            @Override public int getCurrentPosition() throws RemoteException { return (Integer) call(8); }
            @Override public ZingSong getCurrentSong() throws RemoteException { return (ZingSong) call(9); }
            @Override public int getCurrentIndex() throws RemoteException { return (Integer) call(10); }
            @Override public int getQuality() throws RemoteException { return (Integer) call(11); }
            /**
             * Cast to Long because the Stub writes getDuration's long as a boxed Long.
             */
            @Override public long getDuration() throws RemoteException { return (Long) call(12); }
            @Override public ZingSong getNextSong() throws RemoteException { return (ZingSong) call(13); }
            @Override public int getPlaylistSize() throws RemoteException { return (Integer) call(14); }
            /**
             * The reply is the ArrayList that the Stub copied, read back as a list of songs.
             */
            @Override public List<ZingSong> getPlaylist() throws RemoteException { return (List<ZingSong>) call(15); }
            @Override public List<ZingSong> getSongRange(int start, int end) throws RemoteException { return (List<ZingSong>) call(16, start, end); }
            @Override public boolean isPaused() throws RemoteException { return (Boolean) call(17); }
            @Override public boolean isLooping() throws RemoteException { return (Boolean) call(18); }
            @Override public boolean isShuffleEnabled() throws RemoteException { return (Boolean) call(19); }
            @Override public void next() throws RemoteException { call(20); }
            @Override public void previous() throws RemoteException { call(21); }
            @Override public void restart() throws RemoteException { call(22); }
            @Override public void pause() throws RemoteException { call(23); }
            @Override public void play() throws RemoteException { call(24); }
            @Override public void seek(int index) throws RemoteException { call(25, index); }
            @Override public void addSong(ZingSong song) throws RemoteException { call(26, song); }
            @Override public void setShuffle(boolean shuffle) throws RemoteException { call(27, shuffle); }
            @Override public void setCurrentIndex(int index) throws RemoteException { call(28, index); }
            @Override public void setPlayMode(int mode) throws RemoteException { call(29, mode); }
            @Override public void insertSongs(ArrayList songs, int playMode, int startIndex) throws RemoteException { call(30, songs, playMode, startIndex); }
            @Override public boolean isPlaying() throws RemoteException { return (Boolean) call(31); }
            @Override public void setQuality(int quality) throws RemoteException { call(32, quality); }
            @Override public int getRepeatMode() throws RemoteException { return (Integer) call(33); }
            @Override public int cycleRepeatMode() throws RemoteException { return (Integer) call(34); }
            @Override public int getBufferPercent() throws RemoteException { return (Integer) call(35); }
        }
    }
}
