package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleCropTransformationTest {
    @Test
    public void cropsTheCentredSquareOfTheShorterEdge() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Resource<Bitmap> out = new CircleCropTransformation(app)
                .transform(app, BitmapResource.obtain(wide, Glide.get(app).getBitmapPool()), 320, 240);
        assertEquals(300, out.get().getWidth());
        assertEquals(300, out.get().getHeight());
    }
}
