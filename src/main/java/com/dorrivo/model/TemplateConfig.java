/*
 * Converts a template configuration between JSON and this object. fromJson reads the version, map,
 * three string arrays and the inventory nested under ext. It returns an instance only when the
 * version is positive and all three arrays are present, and returns null in every other case,
 * including an exception. toJson writes the same keys back, again nesting inventory under ext.
 */
package com.dorrivo.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TemplateConfig {
    public int templateVer;
    public String map;
    public ArrayList<String> css;
    public ArrayList<String> html;
    public ArrayList<String> img;
    public String inventory;

    public static TemplateConfig fromJson(JSONObject json) {
        if (json != null) {
            try {
                // optInt gives 0 when template_ver is missing or not numeric, and the check below
                // rejects 0.
                int ver = json.optInt("template_ver");
                String map = json.optString("map");

                ArrayList<String> css = null;
                // A missing or non-array css leaves the list null, so the whole config is
                // rejected. An empty array gives an empty list, which is accepted.
                JSONArray cssJSONArray = json.optJSONArray("css");
                if (cssJSONArray != null) {
                    css = new ArrayList<>();
                    for (int i = 0; i < cssJSONArray.length(); i++) {
                        String cssItem = cssJSONArray.optString(i);
                        // optString gives an empty string for unusable entries, and those are
                        // dropped, so ["a","","b"] becomes [a, b].
                        if ((cssItem != null) && (cssItem.length() != 0)) {
                            css.add(cssItem);
                        }
                    }
                }

                ArrayList<String> html = null;
                JSONArray htmlJSONArray = json.optJSONArray("html");
                if (htmlJSONArray != null) {
                    html = new ArrayList<>();
                    for (int i = 0; i < htmlJSONArray.length(); i++) {
                        String htmlItem = htmlJSONArray.optString(i);
                        if ((htmlItem != null) && (htmlItem.length() != 0)) {
                            html.add(htmlItem);
                        }
                    }
                }

                ArrayList<String> img = null;
                JSONArray imgArray = json.optJSONArray("img");
                if (imgArray != null) {
                    img = new ArrayList<>();
                    for (int i = 0; i < imgArray.length(); i++) {
                        String imgItem = imgArray.optString(i);
                        if ((imgItem != null) && (imgItem.length() != 0)) {
                            img.add(imgItem);
                        }
                    }

                }
                JSONObject extObject = json.optJSONObject("ext");
                // Inventory is null without ext, and an empty string when ext has no inventory
                // key.
                String inventory = extObject != null ? extObject.optString("inventory") : null;

                // For example, template_ver 2 with css [] and html ["x"] but no img key returns
                // null, because img stays null.
                if ((ver > 0) && (css != null) && (html != null) && (img != null)) {
                    TemplateConfig config = new TemplateConfig();
                    config.templateVer = ver;
                    config.map = map;
                    config.css = css;
                    config.html = html;
                    config.img = img;
                    config.inventory = inventory;
                    return config;
                }
            } catch (Exception ex) {
            }
        }

        return null;
    }

    /**
     * Serializes this config; on error returns what was built so far.
     */
    public final JSONObject toJson() {
        JSONObject jObj = null;
        try {
            jObj = new JSONObject();
            jObj.put("template_ver", templateVer);
            jObj.put("map", map);
            JSONArray jA = new JSONArray();
            // Iterating needs css, html and img to be non-null, which fromJson ensures for every
            // config it builds.
            for (String cssStr : css) {
                jA.put(cssStr);
            }
            jObj.put("css", jA);
            jA = new JSONArray();
            for (String htmlStr : html) {
                jA.put(htmlStr);
            }
            jObj.put("html", jA);
            jA = new JSONArray();
            for (String imgStr : img) {
                jA.put(imgStr);
            }
            jObj.put("img", jA);
            JSONObject extJson = new JSONObject();
            extJson.put("inventory", inventory);
            jObj.put("ext", extJson);

            return jObj;
        } catch (Exception ex) {
        }

        return jObj;
    }
}
