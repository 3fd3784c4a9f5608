package unnamed;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;
import android.annotation.SuppressLint;

public abstract class ResultLauncher<I> {
    @SuppressLint({"UnknownNullness"})
    public void launch(I i) {
        launch(i, null);
    }

    @SuppressLint({"UnknownNullness"})
    public abstract void launch(I i, ActivityOptionsCompat options);

    public abstract ActivityResultContract<I, ?> getContract();

    public abstract void unregister();
}
