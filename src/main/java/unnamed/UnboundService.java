/*
 * A Service that cannot be bound, because onBind always throws UnsupportedOperationException. The
 * nested Config2.bufferSize returns the fixed value 512.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class UnboundService extends Service {
    public static final int NONE = 0;

    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException();
    }

    public static final class Config2 {

        public static int bufferSize() {
            return 512;
        }
    }
}
