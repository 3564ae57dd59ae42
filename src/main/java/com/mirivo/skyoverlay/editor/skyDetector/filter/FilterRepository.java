/*
 * Loads filter definitions from asset JSON and keeps the current selection, the two flip flags and
 * the currently applied filter for one screen. One filter set is loaded from assets into a static
 * template. The home and photo instances are copies of it whose filters come from deepCopy, and
 * each copy gets its own selection and flags. applyFilter and the flag setters build and update a
 * FilterApplied from that state.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.ResourceUtil;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.applied.FilterApplied;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterRepository implements Cloneable {
  private static final String TAG = "FilterRepository";
  private List<String> filterNames = new ArrayList<>();
  /**
   * Each filter name maps to its position in filterNames paired with its Filter.
   */
  private Map<String, Pair<Integer, Filter>> filterMap = new HashMap<>();
  /**
   * One of filterMap's pairs, or null when the requested name is not in the map.
   */
  private Pair<Integer, Filter> selectedFilter;
  private FilterApplied appliedFilter;
  private boolean flipHorizontal;
  private boolean flipVertical;
  private static FilterRepository originalInstance;
  private static FilterRepository blossomInstance;
  /**
   * Loaded from assets at most once per process; both instances are cloned from it, so reset never
   * rereads the JSON.
   */
  private static FilterRepository blossomTemplate;

  private FilterRepository() {
    // 빈 생성자
  }

  private FilterRepository(String filterName) {
    loadFilters(filterName);
    init();
  }

  /**
   * Loads the template with Blossom selected, clones it, then selects Blossom with both flags on.
   */
  public static FilterRepository getHomeInstance() {
    if (blossomInstance == null) {
      blossomTemplate = new FilterRepository("Blossom");
      try {
        blossomInstance = blossomTemplate.clone();
      } catch (CloneNotSupportedException e) {
        Log.e(TAG, "getHomeInstance: Clone Fail");
      }

      blossomInstance.selectFilter("Blossom");
      blossomInstance.setFlipHorizontal(true);
      blossomInstance.setFlipVertical(true);
    }

    return blossomInstance;
  }

  /**
   * Reuses the template if the home instance built it; otherwise loads it with Original selected.
   * Either way the clone's Blossom selection is replaced by Original, with only the vertical flag
   * on.
   */
  public static FilterRepository getPhotoInstance() {
    if (originalInstance == null) {
      try {
        if (blossomTemplate == null)
          blossomTemplate = new FilterRepository("Original");
        originalInstance = blossomTemplate.clone();
      } catch (CloneNotSupportedException e2) {
        e2.printStackTrace();
        Log.e(TAG, "getPhotoInstance: Clone Fail");
      }

      originalInstance.selectFilter("Original");
      originalInstance.setFlipHorizontal(false);
      originalInstance.setFlipVertical(true);
    }

    return originalInstance;
  }

  /**
   * Only the photo instance is dropped and rebuilt from the template, so the home instance and its
   * state survive.
   */
  public static void reset() {
    originalInstance = null;
    getPhotoInstance();
  }

  public List<String> getFilterNames() {
    return filterNames;
  }

  public Map<String, Pair<Integer, Filter>> getFilterMap() {
    return filterMap;
  }

  public Pair<Integer, Filter> getSelectedFilter() {
    return selectedFilter;
  }

  @Override
  public FilterRepository clone() throws CloneNotSupportedException {
    FilterRepository repository = new FilterRepository();

    for (int i = 0; i < filterNames.size(); i++) {
      String name = filterNames.get(i);
      Filter filterClone = filterMap.get(name).second.deepCopy();
      repository.filterNames.add(name);
      repository.filterMap.put(name, new Pair<>(i, filterClone));
    }

    repository.selectedFilter = repository.filterMap.get("Blossom");
    return repository;
  }

  private void init() {
  }

  /**
   * The name list in FilterList.json fixes both iteration order and each filter's index; each name
   * then needs a matching json/<name>Filter.json asset.
   */
  private void loadFilters(String filterName) {
    Gson gson = new Gson();
    String json = ResourceUtil.readAssetText(MiriVoApp.getContext(), "json/FilterList.json", false);
    filterNames = gson.fromJson(json, (new TypeToken<ArrayList<String>>() {}).getType());

    for (int i = 0; i < filterNames.size(); i++) {
      String name = filterNames.get(i);
      Log.e("loadFilters: ", "filter JSON name => " + name);
      String filterJson = ResourceUtil.readAssetText(MiriVoApp.getContext(), "json/" + name + "Filter.json", false);
      Filter filter = gson.fromJson(filterJson, Filter.class);
      // Each underscore in the thumbnail becomes a path separator, e.g. "sky_blue_thumb.png"
      // becomes "sky/blue/thumb.png".
      String assetPath = filter.getThumbnail().replace("_", "/");
      filter.setThumbnail(assetPath);
      filterMap.put(name, new Pair<>(i, filter));
    }

    selectFilter(filterName);
    checkFilters(this.filterMap);
  }

  private void selectFilter(String filterName) {
    selectedFilter = this.filterMap.get(filterName);
  }

  public FilterApplied getAppliedFilter() {
    return appliedFilter;
  }

  /**
   * A new object is built on each call and not stored, without downsampling; it throws
   * NullPointerException if nothing is selected.
   */
  public FilterApplied getImageFilter() {
    return createFilterApplied(selectedFilter.second, false);
  }

  /**
   * Selection is found by the filter's nickname, so a nickname missing from the map leaves
   * selectedFilter null. The stored result wraps the passed object rather than the map's copy, and
   * it is null for Original, which leaves no filter applied.
   */
  public FilterApplied applyFilter(Filter filter) {
    clearAppliedFilter();
    String nickName = filter.getNickname();
    selectedFilter = filterMap.get(nickName);
    appliedFilter = createFilterApplied(filter, true);
    return appliedFilter;
  }

  /**
   * A null filter or the Original nickname yields null, meaning no filtering; the horizontal flag
   * goes to setSkyEnabled and the vertical flag to setSkyDetection.
   */
  private FilterApplied createFilterApplied(Filter filter, boolean downSample) {
    if (filter == null || filter.getNickname().equals("Original")) {
      return null;
    }

    FilterApplied filterApplied = new FilterApplied(filter);
    filterApplied.setSkyEnabled(flipHorizontal);
    filterApplied.setSkyDetection(flipVertical);
    filterApplied.setDownsampleBitmaps(downSample);
    Log.e("FilterRepository", "getImageFilter: " + filterApplied.toString());
    return filterApplied;
  }

  /**
   * @param intensity 필터 세기
   */
  public void setIntensity(int intensity) {
    // Intensity is not kept here, so a filter applied later does not inherit it.
    if (appliedFilter != null) {
      appliedFilter.setMixPercent(intensity);
    }
  }

  /**
   * The flag is stored for filters created later and also pushed to the one already applied.
   */
  public void setFlipHorizontal(boolean enable) {
    flipHorizontal = enable;
    if (appliedFilter != null) {
      appliedFilter.setSkyEnabled(enable);
    }
  }

  public void setFlipVertical(boolean enable) {
    flipVertical = enable;
    if (appliedFilter != null) {
      appliedFilter.setSkyDetection(enable);
    }
  }

  private void clearAppliedFilter() {
    appliedFilter = null;
  }

  /**
   * Observable.fromIterable without a scheduler runs synchronously, so every pair is logged in
   * list order before loadFilters returns.
   */
  private void checkFilters(final Map<String, Pair<Integer, Filter>> filters) {
    Observable.fromIterable(this.filterNames)
        .flatMap(new Function<String, ObservableSource<?>>() {
          public final ObservableSource<?> apply(final String name) {
            return Observable.just(filters.get(name));
          }
        }).subscribe(new Consumer<Object>() {
      public final void accept(Object o) {
        logFilterPair((Pair) o);
      }
    });
  }

  final static void logFilterPair(Pair pair) {
    Log.e(TAG, "checkFilters: " + pair);
  }

}
