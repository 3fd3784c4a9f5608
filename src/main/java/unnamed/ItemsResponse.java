package unnamed;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Response when list of item returned
 */
public final class ItemsResponse<T> {

    /**
     * Filled from the "items" array of the JSON response.
     */
    @SerializedName("items")
    public ArrayList<T> mList;
}
