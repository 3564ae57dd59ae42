/*
 * Tracks which filters listed in the asset json/FilterList.json the user has not yet checked. init
 * builds an in-memory set from that list, minus the built-in default names and the names already
 * stored under "checkedFilterNames" in the preferences. After that, the query methods read the set
 * and markChecked removes a name while adding it to the stored set. init must run exactly once
 * before the queries. Until then the set is empty and every query reports nothing unchecked.
 */
package com.mirivo.skyoverlay.editor.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.ResourceUtil;
import com.mirivo.skyoverlay.camera_common.galleryUtils.SharedPreferencesUtil;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.model.filter.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterInfo {

    private static final String TAG = "FilterInfo";

    /**
     * Created when the class is first used. Its constructor calls MiriVoApp.getContext(), so that
     * context must be available by then.
     */
    public static FilterInfo instance = new FilterInfo();

    /**
     * These names are always removed in init, so a default filter is never reported as unchecked.
     */
    private static final String[] FILTER_DEFAULT = new String[]{"Original", "Picnic", "Wash", "Sunday", "Ariel", "Forest", "Wherever", "Cream", "Brunch", "Candy", "Sheep", "Love", "Alice", "Winter", "Sunset", "Here", "Ending", "LALA", "Rainbow", "Walk", "Aloha", "Rain", "Milk", "Vanilla", "Rosewood", "Berry", "Diary", "Blossom", "Macaron", "Wine", "Aurora", "Lavender"};

    /**
     * Only init adds names and only markChecked removes them. Stored names are therefore never
     * re-added during a run.
     */
    private final Set<String> uncheckedFilterNameSet;

    private boolean initialized;

    /**
     * Opened under the name "FilterInfo" (TAG). Only the "checkedFilterNames" key is read or
     * written here.
     */
    private final SharedPreferences preferences;

    private FilterInfo() {
        this.uncheckedFilterNameSet = new HashSet();
        this.preferences = SharedPreferencesUtil.getPreferences(MiriVoApp.getContext(), TAG);
    }

    public static FilterInfo getInstance() {
        return instance;
    }

    /**
     * Writes to the preferences only when remove returns true, i.e. the first time a name is
     * checked. Repeat calls and unknown names change nothing. The stored set is loaded as a copy,
     * extended and written back whole.
     */
    public void markChecked(Filter filter) {
        if (this.uncheckedFilterNameSet.size() != 0) {
            String nickname = filter.getNickname();
            if (this.uncheckedFilterNameSet.remove(nickname)) {
                logState();
                Set<String> loadCheckedNames = loadCheckedNames();
                loadCheckedNames.add(nickname);
                SharedPreferencesUtil.putValue(this.preferences, "checkedFilterNames", loadCheckedNames, Set.class);
            }
        }
    }

    /**
     * Walks the set comparing with equals on the filter's nickname. For non-null nicknames this
     * gives the same answer as contains.
     */
    public boolean isUnchecked(Filter filter) {
        if (this.uncheckedFilterNameSet.size() <= 0) {
            return false;
        }
        for (String nickname : this.uncheckedFilterNameSet) {
            if (filter.getNickname().equals(nickname)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasUnchecked() {
        return !this.uncheckedFilterNameSet.isEmpty();
    }

    /**
     * Returns a new list, so callers may change it without touching the set. Its order follows
     * HashSet iteration and is not fixed.
     */
    public List<String> getUncheckedNames() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.uncheckedFilterNameSet);
        return arrayList;
    }

    public void init(Context context) {
        if (!this.initialized) {
            Set<String> loadFilterList = loadFilterList(context);
            // Order of the two removals does not matter. Example: the asset lists {Picnic, Neon,
            // Glow} and Glow is stored as checked; Picnic is a default, so only Neon remains
            // unchecked.
            loadFilterList.removeAll(defaultFilterNames());
            loadFilterList.removeAll(loadCheckedNames());
            this.uncheckedFilterNameSet.addAll(loadFilterList);
            this.initialized = true;
            logState();
            return;
        }
        // A second call throws instead of adding names again.
        throw new AssertionError("Already initialized");
    }

    private Set<String> defaultFilterNames() {
        return new HashSet(Arrays.asList(FILTER_DEFAULT));
    }

    private Set<String> loadCheckedNames() {
        HashSet hashSet = new HashSet();
        // Copies the stored set, because Android requires that the set returned by getStringSet
        // not be modified, and markChecked adds to the result.
        hashSet.addAll(this.preferences.getStringSet("checkedFilterNames", new HashSet()));
        return hashSet;
    }

    private Set<String> loadFilterList(Context context) {
        Set<String> set = (Set) new Gson().fromJson(ResourceUtil.readAssetText(context, "json/FilterList.json", false), new TypeToken<HashSet<String>>() {
        }.getType());
        // A null parse result becomes an empty set, so init can always call removeAll on it.
        return set == null ? new HashSet() : set;
    }

    /**
     * Logs at error level with a "debug: " prefix after init and after each successful
     * markChecked.
     */
    private void logState() {
        Log.e(TAG, "debug: " + this.uncheckedFilterNameSet);
    }
}
