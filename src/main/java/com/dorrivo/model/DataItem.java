package com.dorrivo.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data class for an item parsed from JSON
 */
public class DataItem {

    /**
     * the id of the item
     */
    public int itemId;

    /**
     * the data of items
     */
    public String itemData;

    /**
     * parse DataItem from json object
     *
     * @param json json object to parse into DataItem
     * @return the DataItem parse from json object, null if json is null or error occur
     */
    public static DataItem fromJson(JSONObject json) {
        if (json != null) {
            try {
                // A missing or non-numeric "id" reads as 0 and a missing "data" as an empty
                // string, so any non-null object yields an item.
                int id = json.optInt("id");
                String data = json.optString("data");

                DataItem item = new DataItem();
                item.itemId = id;
                item.itemData = data;
                return item;
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Parse a list of DataItem from the json array object
     *
     * @param json json array object to parse into DataItem
     * @return the array list of DataItems parse from json array object,
     * null if the array is null or empty; the items parsed so far if error occur
     */
    public static ArrayList<DataItem> listFromJson(JSONArray json) {
        ArrayList<DataItem> listDataItems;
        try {
            // An empty array gives null, not an empty list, so callers must check for null either
            // way.
            if ((json == null) || (json.length() == 0)) {
                return null;
            }

            listDataItems = new ArrayList<DataItem>();
        } catch (Exception ex) {
            return null;
        }
        try {
            for (int i = 0; i < json.length(); i++) {
                // getJSONObject throws on a non-object element, and the catch below then returns
                // the items added before it.
                DataItem item = DataItem.fromJson(json.getJSONObject(i));
                if (item != null) {
                    listDataItems.add(item);
                }
            }
            return listDataItems;
        } catch (Exception ex) {
            return listDataItems;
        }
    }
}
