package unnamed;

import com.quadeno.mp3.data.model.ZingBase;

import java.util.ArrayList;

/** A titled section of items (home rows, search groups, artist overview sections). */
public interface Flaggable {
    String getTitle();

    <T extends ZingBase> ArrayList<T> getItems();
}
