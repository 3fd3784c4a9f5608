package unnamed;

import android.app.Application;

/** The application base class of the app (MainApplication). */
public class BaseApplication extends Application {
}
