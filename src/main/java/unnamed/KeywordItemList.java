package unnamed;

import com.quadeno.mp3.data.model.Keyword;

/** The keyword suggestions of a search ("keywords" of the suggestion answer). */
public class KeywordItemList extends ParcelableItemList<Keyword> {
}
