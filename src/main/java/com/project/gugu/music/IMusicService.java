/*
 * Defines the Binder contract that clients use to drive a music playback service: queueing and
 * playing MusicEntity items, transport controls, seeking, querying playback and window state, and
 * service lifecycle calls. A service extends Stub, whose onTransact unpacks each incoming Parcel
 * by transaction code, calls the matching abstract method and writes the result back. A client in
 * another process gets a Proxy from asInterface. Each Proxy method writes an interface token and
 * its arguments in a fixed order, calls transact, then reads the exception header and the result
 * in the same order the Stub wrote them. A process-wide fallback, stored once through
 * setDefaultImpl, receives the call when transact returns false, and Default offers no-op bodies
 * that return zero, false or null.
 */
package com.project.gugu.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.project.gugu.music.service.database.collect.model.MusicEntity;

import java.util.List;

/**
 * Every method declares RemoteException because a call through a Proxy crosses a process boundary
 * and can fail in transport. Within one process, asInterface hands back the Stub itself, so calls
 * run directly with no marshalling.
 */
public interface IMusicService extends IInterface {
    /**
     * The entity travels as a presence int followed by its own parcel contents, so a null argument
     * is allowed and arrives as null on the service side.
     */
    void nextPlay(MusicEntity musicEntity) throws RemoteException;

    void playMusic(MusicEntity musicEntity) throws RemoteException;

    /**
     * The four arguments are written and read in declaration order: the typed list, id, pid, then
     * type. A null list or a null pid is carried through and rebuilt as null.
     */
    void playPlaylist(List<MusicEntity> playlist, int id, String pid, int type) throws RemoteException;

    /**
     * id crosses as a plain 32-bit int, with no range check on either side of the binder.
     */
    void play(int id) throws RemoteException;

    void playPause() throws RemoteException;

    void stop() throws RemoteException;

    void pause() throws RemoteException;

    void prev() throws RemoteException;

    void next() throws RemoteException;

    /**
     * msec is written with writeLong and read with readLong, so the full 64-bit value reaches the
     * service unchanged.
     */
    void seekTo(long msec) throws RemoteException;

    /**
     * Returned as a 32-bit int, while getDuration and getCurrentPosition return 64-bit longs.
     */
    int position() throws RemoteException;

    long getDuration() throws RemoteException;

    long getCurrentPosition() throws RemoteException;

    /**
     * Booleans cross the binder as an int, 1 for true and 0 for false, and the Proxy treats any
     * nonzero int as true.
     */
    boolean isPlaying() throws RemoteException;

    boolean isPause() throws RemoteException;

    int getPlayerState() throws RemoteException;

    int getWindowState() throws RemoteException;

    void changeWindowState(int state) throws RemoteException;

    /**
     * videoId is written as a string and currentSecond as a 32-bit float, in that order, and
     * onTransact reads them back in the same order.
     */
    void changeQuality(String videoId, float currentSecond) throws RemoteException;

    void updateBottomPosY(int posY) throws RemoteException;

    String getSongName() throws RemoteException;

    String getSongArtist() throws RemoteException;

    /**
     * May return null. The reply then carries only a 0 presence int and no entity data.
     */
    MusicEntity getPlayingMusic() throws RemoteException;

    int getCurMusicType() throws RemoteException;

    /**
     * The list is rebuilt from the reply with MusicEntity.CREATOR, so a Proxy caller gets a fresh
     * list on each call, not the service's own instance.
     */
    List<MusicEntity> getPlayQueue() throws RemoteException;

    /**
     * The value crosses as a plain int written after the no-exception header.
     */
    int AudioSessionId() throws RemoteException;

    void removeFromQueue(int position) throws RemoteException;

    void clearQueue() throws RemoteException;

    void resetFM() throws RemoteException;

    void stopService() throws RemoteException;

    void forceForeground() throws RemoteException;

    void notifyLanguageChanged() throws RemoteException;

    /**
     * Service-side base class. An implementation subclasses it, fills in the abstract methods and
     * returns the instance as its binder. Construction registers the object under DESCRIPTOR so
     * that same-process lookups find it.
     */
    public static abstract class Stub extends Binder implements IMusicService {
        /**
         * Interface token written first into every request by Proxy and checked by
         * enforceInterface in each case of onTransact. It is also the key that queryLocalInterface
         * and attachInterface use, so both sides must hold the same string.
         */
        private static final String DESCRIPTOR = "com.project.gugu.music.IMusicService";
        /**
         * Each method has its own code; the values run from 1 to 32 with no gaps or repeats. Proxy
         * sends the code and onTransact switches on it, so both must agree, or a call reaches the
         * wrong method or falls to super.onTransact.
         */
        static final int TRANSACTION_AudioSessionId = 26;

        /**
         * The constants are sorted by name rather than by value. When adding a method, check the
         * whole block to find the next free code, which is 33, and to avoid a collision.
         */
        static final int TRANSACTION_changeQuality = 19;
        static final int TRANSACTION_changeWindowState = 18;
        static final int TRANSACTION_clearQueue = 28;
        static final int TRANSACTION_forceForeground = 31;
        static final int TRANSACTION_getCurMusicType = 24;
        static final int TRANSACTION_getCurrentPosition = 13;
        static final int TRANSACTION_getDuration = 12;
        static final int TRANSACTION_getPlayQueue = 25;
        static final int TRANSACTION_getPlayerState = 16;
        static final int TRANSACTION_getPlayingMusic = 23;
        static final int TRANSACTION_getSongArtist = 22;
        static final int TRANSACTION_getSongName = 21;
        static final int TRANSACTION_getWindowState = 17;

        /**
         * isPause is 15 and isPlaying is 14. Both cases in onTransact encode their result as 1 or
         * 0 in the shared __boolResult.
         */
        static final int TRANSACTION_isPause = 15;
        static final int TRANSACTION_isPlaying = 14;
        static final int TRANSACTION_next = 9;
        /**
         * 1 is also the value of IBinder.FIRST_CALL_TRANSACTION, the start of the range open to
         * user-defined codes.
         */
        static final int TRANSACTION_nextPlay = 1;
        /**
         * 32 is the highest code in use.
         */
        static final int TRANSACTION_notifyLanguageChanged = 32;
        static final int TRANSACTION_pause = 6;
        static final int TRANSACTION_play = 4;
        static final int TRANSACTION_playMusic = 2;
        static final int TRANSACTION_playPause = 5;
        static final int TRANSACTION_playPlaylist = 3;
        static final int TRANSACTION_position = 11;
        static final int TRANSACTION_prev = 8;
        /**
         * removeFromQueue carries a single int argument; its neighbours clearQueue and resetFM
         * carry none.
         */
        static final int TRANSACTION_removeFromQueue = 27;
        static final int TRANSACTION_resetFM = 29;
        static final int TRANSACTION_seekTo = 10;
        static final int TRANSACTION_stop = 7;
        static final int TRANSACTION_stopService = 30;
        static final int TRANSACTION_updateBottomPosY = 20;

        /**
         * attachInterface stores this object and DESCRIPTOR in the Binder, which is what lets
         * queryLocalInterface return it to callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder into an IMusicService. A null binder gives null. A binder owned by
         * this process whose registered interface is an IMusicService is returned as is. Anything
         * else, such as a proxy for a binder in another process, is wrapped in a new Proxy.
         */
        public static IMusicService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This returns non-null only when obj is a local Binder that called attachInterface
            // with the same descriptor. A binder from another process yields null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface of some other type under the same descriptor also fails the
            // instanceof test and goes through a Proxy instead of a bad cast.
            if (iin == null || !(iin instanceof IMusicService)) {
                return new Proxy(obj);
            }
            return (IMusicService) iin;
        }

        /**
         * The Stub is itself the Binder, so it returns this. A Proxy instead returns the remote
         * binder it wraps.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call. It checks the token, reads arguments in the order Proxy
         * wrote them, calls the abstract method, writes the no-exception header and then any
         * result, and returns true. Unknown codes go to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Holds the result for the cases that return an int. The cases that return a long,
            // String, MusicEntity or list use their own locals.
            int _result;
            // INTERFACE_TRANSACTION is the system's descriptor query. It is answered before the
            // switch and without enforceInterface, because such a request carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            int __boolResult;
            // Starts as null and is set only when the presence int is nonzero. A caller that
            // passed null therefore makes the method receive null.
            MusicEntity __musicEntityArg = null;
            switch (code) {
                case TRANSACTION_nextPlay /*1*/:
                    // enforceInterface must be the first read: it consumes the token that
                    // writeInterfaceToken put at the front and throws SecurityException on a
                    // mismatch before any argument is decoded.
                    data.enforceInterface(DESCRIPTOR);
                    // The Proxy wrote 1 before the entity data or 0 for null. For example, a null
                    // argument leaves only the 0 here and nothing for CREATOR to read.
                    if (data.readInt() != 0) {
                        __musicEntityArg = MusicEntity.CREATOR.createFromParcel(data);
                    }
                    nextPlay(__musicEntityArg);
                    // writeNoException puts the header that Proxy.readException consumes. If
                    // nextPlay throws, this line is skipped and the exception leaves onTransact.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_playMusic /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        __musicEntityArg = MusicEntity.CREATOR.createFromParcel(data);
                    }
                    playMusic(__musicEntityArg);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_playPlaylist /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads happen in the order the
                    // Proxy wrote them: list, id, pid, type. Moving any read into a local must
                    // keep that order, or id and type would swap values with other fields.
                    playPlaylist(data.createTypedArrayList(MusicEntity.CREATOR), data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_play /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read straight from data after the token, matching the single
                    // writeInt in Proxy.play.
                    play(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_playPause /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    playPause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pause /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_prev /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    prev();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_next /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    next();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_seekTo /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    // readLong matches Proxy's writeLong. A readInt here would take only half the
                    // value and misalign the parcel.
                    seekTo(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_position /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The result goes after the header, because the Proxy calls readException
                    // before readInt.
                    _result = position();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_getDuration /*12*/:
                    data.enforceInterface(DESCRIPTOR);
                    // A long result gets its own local and writeLong, so the Proxy must read it
                    // with readLong.
                    long _result2 = getDuration();
                    reply.writeNoException();
                    reply.writeLong(_result2);
                    return true;
                case TRANSACTION_getCurrentPosition /*13*/:
                    data.enforceInterface(DESCRIPTOR);
                    long _result3 = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeLong(_result3);
                    return true;
                case TRANSACTION_isPlaying /*14*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean becomes 1 or 0. For example, a paused player gives isPlaying
                    // false, and 0 is written.
                    __boolResult = isPlaying()?1:0;
                    reply.writeNoException();
                    reply.writeInt(__boolResult);
                    return true;
                case TRANSACTION_isPause /*15*/:
                    data.enforceInterface(DESCRIPTOR);
                    __boolResult = isPause()?1:0;
                    reply.writeNoException();
                    reply.writeInt(__boolResult);
                    return true;
                case TRANSACTION_getPlayerState /*16*/:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getPlayerState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_getWindowState /*17*/:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getWindowState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_changeWindowState /*18*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The window state arrives as a raw int and is passed on without any check of
                    // its value here.
                    changeWindowState(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_changeQuality /*19*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the float, mirroring the write order in
                    // Proxy.changeQuality.
                    changeQuality(data.readString(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateBottomPosY /*20*/:
                    data.enforceInterface(DESCRIPTOR);
                    // posY is read as a single int and passed on unchanged.
                    updateBottomPosY(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSongName /*21*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The name may be null. writeString and readString carry null through
                    // unchanged.
                    String _result4 = getSongName();
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                case TRANSACTION_getSongArtist /*22*/:
                    data.enforceInterface(DESCRIPTOR);
                    String _result5 = getSongArtist();
                    reply.writeNoException();
                    reply.writeString(_result5);
                    return true;
                case TRANSACTION_getPlayingMusic /*23*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The result may be null, so it is written with the same presence-flag scheme
                    // used for entity arguments.
                    MusicEntity _result6 = getPlayingMusic();
                    reply.writeNoException();
                    if (_result6 != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the write as a return value; the
                        // Proxy passes 0 when it writes an entity argument.
                        _result6.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getCurMusicType /*24*/:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getCurMusicType();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_getPlayQueue /*25*/:
                    data.enforceInterface(DESCRIPTOR);
                    List<MusicEntity> _result7 = getPlayQueue();
                    reply.writeNoException();
                    // writeTypedList writes the element count, then a presence flag and data for
                    // each entry. A null list is written as count -1, which createTypedArrayList
                    // turns back into null.
                    reply.writeTypedList(_result7);
                    return true;
                case TRANSACTION_AudioSessionId /*26*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result8 = AudioSessionId();
                    reply.writeNoException();
                    // Written after the header like every other int result.
                    reply.writeInt(_result8);
                    return true;
                case TRANSACTION_removeFromQueue /*27*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The position int is forwarded as given; any bounds handling happens only in
                    // the implementation.
                    removeFromQueue(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clearQueue /*28*/:
                    data.enforceInterface(DESCRIPTOR);
                    clearQueue();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resetFM /*29*/:
                    data.enforceInterface(DESCRIPTOR);
                    resetFM();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopService /*30*/:
                    data.enforceInterface(DESCRIPTOR);
                    stopService();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_forceForeground /*31*/:
                    data.enforceInterface(DESCRIPTOR);
                    forceForeground();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyLanguageChanged /*32*/:
                    data.enforceInterface(DESCRIPTOR);
                    notifyLanguageChanged();
                    reply.writeNoException();
                    return true;
                default:
                    // Binder.onTransact handles system codes and returns false for anything else.
                    // That false is what makes a Proxy fall back to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation for a service in another process. It holds only the remote
         * binder and turns each method into one synchronous transact with flags 0. Every method
         * builds its request in the same order that the matching onTransact case reads it.
         */
        private static class Proxy implements IMusicService {
            /**
             * One slot shared by all Proxy instances in the process. Stub.setDefaultImpl writes
             * it, and each Proxy method calls it when transact returns false.
             */
            public static IMusicService sDefaultImpl;
            /**
             * The binder that every transact goes to, and the value that asBinder returns.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, so passing the proxy onward hands over the same
             * underlying connection.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Same shape as every Proxy method: obtain two pooled parcels, write the token and
             * arguments, transact, then read the reply or call the fallback, and recycle both
             * parcels in finally.
             */
            public void nextPlay(MusicEntity music) throws RemoteException {
                // Parcels come from a pool and must be recycled. The finally block does this on
                // every path, including when transact or readException throws.
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    // The token goes first because onTransact's enforceInterface reads it before
                    // anything else.
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // Null-safe encoding: for example, a non-null entity is written as 1 followed
                    // by its fields, and null as a lone 0.
                    if (music != null) {
                        __data.writeInt(1);
                        // Flags are 0 here because this is an argument; only return values use
                        // PARCELABLE_WRITE_RETURN_VALUE.
                        music.writeToParcel(__data, 0);
                    } else {
                        __data.writeInt(0);
                    }
                    // The reply is read when transact returns true, and also when it returns false
                    // but no default implementation is set. Only a false result with a default
                    // present skips to the fallback call below.
                    if (this.mRemote.transact(Stub.TRANSACTION_nextPlay, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows an exception that the service wrote in the reply
                        // header, and otherwise returns so that any result can be read.
                        __reply.readException();
                        return;
                    }
                    // The fallback receives the caller's own entity object, not one rebuilt from a
                    // parcel.
                    Stub.getDefaultImpl().nextPlay(music);
                } finally {
                    // Both parcels go back to the pool in finally, so no path leaks them.
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void playMusic(MusicEntity music) throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (music != null) {
                        __data.writeInt(1);
                        music.writeToParcel(__data, 0);
                    } else {
                        __data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_playMusic, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().playMusic(music);
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void playPlaylist(List<MusicEntity> playlist, int id, String pid, int type) throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // The list must come first, followed by id, pid and type, to match the single
                    // left-to-right read expression in onTransact.
                    __data.writeTypedList(playlist);
                    __data.writeInt(id);
                    // pid may be null; writeString encodes null and readString on the service side
                    // returns null.
                    __data.writeString(pid);
                    __data.writeInt(type);
                    if (this.mRemote.transact(Stub.TRANSACTION_playPlaylist, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().playPlaylist(playlist, id, pid, type);
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void play(int id) throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    __data.writeInt(id);
                    if (this.mRemote.transact(Stub.TRANSACTION_play, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().play(id);
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void playPause() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // This if/else has the same effect as the return-based form used by methods
                    // with arguments.
                    if (this.mRemote.transact(Stub.TRANSACTION_playPause, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                    } else {
                        Stub.getDefaultImpl().playPause();
                    }
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void stop() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_stop, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                    } else {
                        Stub.getDefaultImpl().stop();
                    }
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void pause() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_pause, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                    } else {
                        Stub.getDefaultImpl().pause();
                    }
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void prev() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_prev, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                    } else {
                        Stub.getDefaultImpl().prev();
                    }
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void next() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_next, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                    } else {
                        Stub.getDefaultImpl().next();
                    }
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void seekTo(long msec) throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // writeLong puts all 64 bits of msec on the wire, and onTransact reads them
                    // with readLong.
                    __data.writeLong(msec);
                    if (this.mRemote.transact(Stub.TRANSACTION_seekTo, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().seekTo(msec);
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public int position() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_position, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // The int is read only after readException has consumed the header that
                        // the service wrote first.
                        return __reply.readInt();
                    }
                    return Stub.getDefaultImpl().position();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public long getDuration() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getDuration, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // The duration is read with readLong to match the service's writeLong.
                        return __reply.readLong();
                    }
                    return Stub.getDefaultImpl().getDuration();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public long getCurrentPosition() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getCurrentPosition, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // Same long result path as getDuration, read after the header.
                        return __reply.readLong();
                    }
                    return Stub.getDefaultImpl().getCurrentPosition();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public boolean isPlaying() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    boolean playing;
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_isPlaying, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // Any nonzero int counts as true. The service writes only 1 or 0.
                        if (__reply.readInt() != 0) {
                            playing = true;
                        } else {
                            playing = false;
                        }
                        return playing;
                    }
                    // The fallback's answer is returned directly, without going through a parcel.
                    playing = Stub.getDefaultImpl().isPlaying();
                    return playing;
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public boolean isPause() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    boolean paused;
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_isPause, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // Decoded like isPlaying: any nonzero int from the service's 1-or-0
                        // encoding means paused.
                        if (__reply.readInt() != 0) {
                            paused = true;
                        } else {
                            paused = false;
                        }
                        return paused;
                    }
                    paused = Stub.getDefaultImpl().isPause();
                    return paused;
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public int getPlayerState() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getPlayerState, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // Returns the int as the service wrote it; this layer gives no meaning to
                        // particular values.
                        return __reply.readInt();
                    }
                    return Stub.getDefaultImpl().getPlayerState();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public int getWindowState() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getWindowState, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // Same int result path as getPlayerState.
                        return __reply.readInt();
                    }
                    return Stub.getDefaultImpl().getWindowState();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void changeWindowState(int state) throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // The state is written as a single int after the token.
                    __data.writeInt(state);
                    if (this.mRemote.transact(Stub.TRANSACTION_changeWindowState, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().changeWindowState(state);
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void changeQuality(String videoId, float currentSecond) throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // videoId must precede currentSecond, because onTransact reads a string and
                    // then a float.
                    __data.writeString(videoId);
                    __data.writeFloat(currentSecond);
                    if (this.mRemote.transact(Stub.TRANSACTION_changeQuality, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().changeQuality(videoId, currentSecond);
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void updateBottomPosY(int posY) throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // posY is written as a single int, matching the one readInt in onTransact.
                    __data.writeInt(posY);
                    if (this.mRemote.transact(Stub.TRANSACTION_updateBottomPosY, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().updateBottomPosY(posY);
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public String getSongName() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getSongName, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // May return null if the service wrote a null string.
                        return __reply.readString();
                    }
                    return Stub.getDefaultImpl().getSongName();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public String getSongArtist() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getSongArtist, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // Read like getSongName. Null passes through as null.
                        return __reply.readString();
                    }
                    return Stub.getDefaultImpl().getSongArtist();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public MusicEntity getPlayingMusic() throws RemoteException {
                MusicEntity musicEntity;
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getPlayingMusic, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // A 0 flag means the service returned null, so no entity data follows and
                        // none is read.
                        if (__reply.readInt() != 0) {
                            musicEntity = MusicEntity.CREATOR.createFromParcel(__reply);
                        } else {
                            musicEntity = null;
                        }
                        return musicEntity;
                    }
                    // The fallback's entity or null is returned as the fallback gives it.
                    return Stub.getDefaultImpl().getPlayingMusic();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public int getCurMusicType() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getCurMusicType, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // Returns the service's int unchanged.
                        return __reply.readInt();
                    }
                    return Stub.getDefaultImpl().getCurMusicType();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public List<MusicEntity> getPlayQueue() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getPlayQueue, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // A new list is built from the reply on each call. A count of -1 yields
                        // null instead of an empty list.
                        return __reply.createTypedArrayList(MusicEntity.CREATOR);
                    }
                    return Stub.getDefaultImpl().getPlayQueue();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public int AudioSessionId() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_AudioSessionId, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        // The session id comes back as a plain int after the header.
                        return __reply.readInt();
                    }
                    return Stub.getDefaultImpl().AudioSessionId();
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void removeFromQueue(int position) throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // The position is sent as given; the proxy checks no range and leaves that to
                    // the implementation.
                    __data.writeInt(position);
                    if (this.mRemote.transact(Stub.TRANSACTION_removeFromQueue, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().removeFromQueue(position);
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void clearQueue() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments and no result, so the reply holds only the header that
                    // readException checks.
                    if (this.mRemote.transact(Stub.TRANSACTION_clearQueue, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                    } else {
                        Stub.getDefaultImpl().clearQueue();
                    }
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void resetFM() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // Same no-argument, no-result pattern as clearQueue.
                    if (this.mRemote.transact(Stub.TRANSACTION_resetFM, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                    } else {
                        Stub.getDefaultImpl().resetFM();
                    }
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void stopService() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // The call is synchronous like the others, so it returns only after the
                    // service's reply or a transport failure.
                    if (this.mRemote.transact(Stub.TRANSACTION_stopService, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                    } else {
                        Stub.getDefaultImpl().stopService();
                    }
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void forceForeground() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // Same no-argument, no-result pattern as the other control calls.
                    if (this.mRemote.transact(Stub.TRANSACTION_forceForeground, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                    } else {
                        Stub.getDefaultImpl().forceForeground();
                    }
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }

            public void notifyLanguageChanged() throws RemoteException {
                Parcel __data = Parcel.obtain();
                Parcel __reply = Parcel.obtain();
                try {
                    __data.writeInterfaceToken(DESCRIPTOR);
                    // The last transaction code, 32; it sends only the token.
                    if (this.mRemote.transact(Stub.TRANSACTION_notifyLanguageChanged, __data, __reply, 0) || Stub.getDefaultImpl() == null) {
                        __reply.readException();
                    } else {
                        Stub.getDefaultImpl().notifyLanguageChanged();
                    }
                } finally {
                    __reply.recycle();
                    __data.recycle();
                }
            }
        }

        /**
         * Installs the process-wide fallback for all proxies. Once set, it cannot be replaced: a
         * second call throws even when it passes the same object. Passing null stores nothing and
         * returns false; for example, setDefaultImpl(null) followed by setDefaultImpl(new
         * Default()) returns false and then true.
         */
        public static boolean setDefaultImpl(IMusicService impl) {
            // This check comes before the null test, so once a fallback is set, even a null
            // argument throws.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Returns null until setDefaultImpl succeeds. Each Proxy method reads it twice: once in
         * its condition and once to make the call.
         */
        public static IMusicService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation whose every method does nothing and returns zero, false or null. It suits
     * setDefaultImpl or any place that needs an IMusicService with no real service behind it.
     */
    public static class Default implements IMusicService {
        public int AudioSessionId() throws RemoteException {
            return 0;
        }

        public IBinder asBinder() {
            // Has no binder behind it, so callers that ask for one get null.
            return null;
        }

        public void changeQuality(String videoId, float currentSecond) throws RemoteException {
        }

        public void changeWindowState(int state) throws RemoteException {
        }

        public void clearQueue() throws RemoteException {
        }

        public void forceForeground() throws RemoteException {
        }

        public int getCurMusicType() throws RemoteException {
            // Returns 0, the same placeholder as the other int methods here.
            return 0;
        }

        public long getCurrentPosition() throws RemoteException {
            return 0L;
        }

        public long getDuration() throws RemoteException {
            return 0L;
        }

        public List<MusicEntity> getPlayQueue() throws RemoteException {
            // Returns null, not an empty list. A Proxy caller whose call reached this fallback
            // must handle a null queue.
            return null;
        }

        public int getPlayerState() throws RemoteException {
            return 0;
        }

        public MusicEntity getPlayingMusic() throws RemoteException {
            // Returns null, the same as a service reporting no current entity.
            return null;
        }

        public String getSongArtist() throws RemoteException {
            return null;
        }

        public String getSongName() throws RemoteException {
            return null;
        }

        public int getWindowState() throws RemoteException {
            return 0;
        }

        public boolean isPause() throws RemoteException {
            // Both state queries answer false, so a caller sees neither playing nor paused.
            return false;
        }

        public boolean isPlaying() throws RemoteException {
            return false;
        }

        public void next() throws RemoteException {
        }

        public void nextPlay(MusicEntity music) throws RemoteException {
        }

        public void notifyLanguageChanged() throws RemoteException {
        }

        public void pause() throws RemoteException {
        }

        public void play(int id) throws RemoteException {
        }

        public void playMusic(MusicEntity music) throws RemoteException {
        }

        public void playPause() throws RemoteException {
        }

        public void playPlaylist(List<MusicEntity> playlist, int id, String pid, int type) throws RemoteException {
        }

        public int position() throws RemoteException {
            // Returns 0, which a caller cannot tell apart from a real position of 0.
            return 0;
        }

        public void prev() throws RemoteException {
        }

        public void removeFromQueue(int position) throws RemoteException {
        }

        public void resetFM() throws RemoteException {
        }

        public void seekTo(long msec) throws RemoteException {
        }

        public void stop() throws RemoteException {
        }

        public void stopService() throws RemoteException {
        }

        /**
         * Like the other void methods here, it ignores its argument.
         */
        public void updateBottomPosY(int posY) throws RemoteException {
        }
    }
}
