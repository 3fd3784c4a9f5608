package unnamed;

import android.annotation.SuppressLint;

public abstract class ResultLauncher<I> {
    @SuppressLint({"UnknownNullness"})
    public void launch(I i) {
        launch(i, null);
    }

    @SuppressLint({"UnknownNullness"})
    public abstract void launch(I i, LaunchOptions options);

    public abstract ResultContract<I, ?> getContract();

    public abstract void unregister();
}
