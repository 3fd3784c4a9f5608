/*
 * One class holds unrelated pairs of values in two Object fields. Depending on the constructor,
 * the pair is an EditText with its EmojiHelper, a FileChannel with the FileLock taken on it, an
 * emitter with a synchronized map, or two empty maps. Each method casts the fields to the types
 * one constructor stores, so it only works on an instance built that way. The emoji methods wrap
 * key listeners and input connections and switch emoji processing on or off. acquireLock and
 * release2 bracket an exclusive lock on a file in the app's files directory.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class EmojiEditTextHelper {
    public final Object delegate;
    public final Object editText;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
        this.delegate = new EmojiHelper(editText);
    }

    /**
     * Returns null instead of throwing when the file cannot be opened or locked. On success the
     * caller owns both the channel and the lock, and must call release2 to free them.
     */
    public static EmojiEditTextHelper acquireLock(Context context) {
        FileChannel fileChannel;
        FileLock fileLockLock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
        } catch (IOException | Error | OverlappingFileLockException e) {
            return null;
        }
        try {
            // lock() blocks until no other process holds the file. If this process already holds
            // an overlapping lock, it throws OverlappingFileLockException, which yields null here.
            fileLockLock = fileChannel.lock();
            return new EmojiEditTextHelper(fileChannel, fileLockLock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            // On failure, whatever was obtained is released, so neither the lock nor the channel
            // stays open.
            if (fileLockLock != null) {
                try {
                    fileLockLock.release();
                } catch (IOException unused) {
                }
            }
            try {
                fileChannel.close();
            } catch (IOException unused) {
            }
            return null;
        }
    }

    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        // Reduces to: wrap only a non-null listener that is neither a NumberKeyListener nor
        // already an EmojiKeyListener. Null, number listeners and already wrapped listeners come
        // back unchanged, so calling twice never wraps twice.
        return ((((keyListener instanceof NumberKeyListener) ^ true) && (!(keyListener instanceof EmojiKeyListener))) && keyListener != null) && !(keyListener instanceof NumberKeyListener) ? new EmojiKeyListener(keyListener) : keyListener;
    }

    public final void loadEmojiEnabled(AttributeSet attributeSet, int i) {
        boolean zBooleanValue;
        Context context = ((EditText) this.editText).getContext();
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.AppCompatTextView, i, 0);
        try {
            int i2 = Styleable.AppCompatTextView_emojiCompatEnabled;
            // A missing attribute means enabled. The TypedArray is recycled in finally even if
            // reading fails.
            if (typedArrayObtainStyledAttributes.hasValue(i2)) {
                zBooleanValue = typedArrayObtainStyledAttributes.getBoolean(i2, true);
            } else {
                zBooleanValue = true;
            }
        } finally {
            typedArrayObtainStyledAttributes.recycle();
        }
        setEmojiEnabled(zBooleanValue);
    }

    public final InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        EmojiHelper emojiHelper = (EmojiHelper) this.delegate;
        if (inputConnection == null) {
            return null;
        }
        EmojiHelper.HelperImpl impl = emojiHelper.impl;
        // An already wrapped connection is returned as is, so repeated calls add no extra layers.
        if (inputConnection instanceof EmojiInputConnection) {
            return inputConnection;
        }
        return new EmojiInputConnection(impl.editText, inputConnection, editorInfo);
    }

    public final void setEmojiEnabled(boolean z) {
        EmojiTextWatcher emojiTextWatcher = ((EmojiHelper) this.delegate).impl.textWatcher;
        // Only a change of state does anything; repeated calls with the same value are no-ops.
        if (emojiTextWatcher.active != z) {
            if (emojiTextWatcher.watcherCallback != null) {
                androidx.emoji2.text.d compat = androidx.emoji2.text.d.a();
                EmojiTextWatcher.EmojiReloadCallback emojiReloadCallback = emojiTextWatcher.watcherCallback;
                AppUtils.checkNotNull(emojiReloadCallback, "initCallback cannot be null");
                ReentrantReadWriteLock reentrantReadWriteLock = compat.a;
                // The callback is removed while holding the write lock of the same object.
                // Unlocking in finally keeps an exception from leaving it locked.
                reentrantReadWriteLock.writeLock().lock();
                try {
                    compat.b.remove(emojiReloadCallback);
                } finally {
                    reentrantReadWriteLock.writeLock().unlock();
                }
            }
            emojiTextWatcher.active = z;
            if (z) {
                // Only enabling triggers refreshEmojiText on the field; disabling leaves the
                // current text alone.
                EmojiTextWatcher.refreshEmojiText(emojiTextWatcher.editText, androidx.emoji2.text.d.a().b());
            }
        }
    }

    public EmojiEditTextHelper(FileChannel fileChannel, FileLock fileLock) {
        this.editText = fileChannel;
        this.delegate = fileLock;
    }

    public final void release2() {
        // The lock is released before its channel is closed, and IOExceptions are swallowed.
        try {
            ((FileLock) this.delegate).release();
            ((FileChannel) this.editText).close();
        } catch (IOException unused) {
        }
    }

    public EmojiEditTextHelper(Emitter emitter) {
        // Wrapped with Collections.synchronizedMap, so each single call on the map is synchronized
        // across threads.
        this.delegate = Collections.synchronizedMap(new HashMap());
        this.editText = emitter;
    }

    public EmojiEditTextHelper() {
        this.editText = new HashMap();
        this.delegate = new HashMap();
    }
}
