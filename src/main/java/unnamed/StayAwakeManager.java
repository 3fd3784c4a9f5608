/*
 * Keeps the CPU awake with a partial wake lock and, while a song is given, holds the Wi-Fi radio
 * with a full Wi-Fi lock. Both locks are created once in the constructor with reference counting
 * off. So acquireLocks can be called repeatedly, and a single release call frees both. Either lock
 * stays null if its system service is unavailable, and every method checks for that.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.quadeno.mp3.data.model.ZingSong;

public final class StayAwakeManager {

    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    public StayAwakeManager(Context context) {
        WifiManager wifiService = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiService != null) {
            this.wifiLock = wifiService.createWifiLock(WifiManager.WIFI_MODE_FULL,
                    "StayAwakeManager");
            this.wifiLock.setReferenceCounted(false);
        }

        PowerManager powerService = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerService != null) {
            this.wakeLock = powerService.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StayAwakeManager");
            this.wakeLock.setReferenceCounted(false);
        }
    }

    @SuppressLint("WakelockTimeout")
    public final void acquireLocks(ZingSong currentSong) {
        if (this.wakeLock != null && !this.wakeLock.isHeld()) {
            // No timeout is set, so the wake lock is held until release is called.
            this.wakeLock.acquire();
        }

        // the wifi lock is only taken when a song is given
        if (this.wifiLock != null && !this.wifiLock.isHeld() && currentSong != null) {
            this.wifiLock.acquire();
        }
    }

    public final void release() {
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        if (this.wifiLock != null && this.wifiLock.isHeld()) {
            this.wifiLock.release();
        }
    }
}
