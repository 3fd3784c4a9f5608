package unnamed;

import com.quadeno.mp3.data.model.Keyword;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;

/**
 * Maps the keyword-suggestion answer (a list of keyword groups) to the texts of the group at
 * index, in answer order; a missing group gives an empty list.
 */
public final class SuggestionMapper implements Function<ParcelableItemList<KeywordItemList>, ArrayList<String>> {
    public final int index;

    public SuggestionMapper(int index) {
        this.index = index;
    }

    @Override
    public ArrayList<String> apply(ParcelableItemList<KeywordItemList> groups) {
        ArrayList<String> texts = new ArrayList<>();
        if (groups.size() > index) {
            for (Keyword keyword : groups.getItems().get(index).getItems()) {
                texts.add(keyword.title);
            }
        }
        return texts;
    }
}
