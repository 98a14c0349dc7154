/*
 * Resolves this module's layouts to their binding classes for the data binding runtime. A layout
 * resource id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a local constant from 1 to 8.
 * The root view's tag is then checked against the expected layout tag before the matching
 * BindingImpl is constructed. getLayoutId works in the reverse direction, from tag string to
 * layout resource id, and convertBrIdToString turns BR ids back into variable names.
 * collectDependencies adds the base adapters mapper alongside this one.
 */
package com.project.gugu.music;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.project.gugu.music.databinding.ActivityPlaylistMusicManagerBindingImpl;
import com.project.gugu.music.databinding.AdItemNormalListLayoutBindingImpl;
import com.project.gugu.music.databinding.BaseListFragBindingImpl;
import com.project.gugu.music.databinding.FragmentMyMusicBindingImpl;
import com.project.gugu.music.databinding.FragmentSearchBindingImpl;
import com.project.gugu.music.databinding.ItemAudioBindingImpl;
import com.project.gugu.music.databinding.ItemCollectGroupLayoutBindingImpl;
import com.project.gugu.music.databinding.ItemLocalMusicBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
   * can mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYPLAYLISTMUSICMANAGER = 1;

  private static final int LAYOUT_ADITEMNORMALLISTLAYOUT = 2;

  private static final int LAYOUT_BASELISTFRAG = 3;

  private static final int LAYOUT_FRAGMENTMYMUSIC = 4;

  private static final int LAYOUT_FRAGMENTSEARCH = 5;

  private static final int LAYOUT_ITEMAUDIO = 6;

  private static final int LAYOUT_ITEMCOLLECTGROUPLAYOUT = 7;

  private static final int LAYOUT_ITEMLOCALMUSIC = 8;

  /**
   * Keys are R.layout ids and values are the LAYOUT_ constants; the capacity of 8 matches the
   * eight entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.project.gugu.music.R.layout.activity_playlist_music_manager, LAYOUT_ACTIVITYPLAYLISTMUSICMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.project.gugu.music.R.layout.ad_item_normal_list_layout, LAYOUT_ADITEMNORMALLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.project.gugu.music.R.layout.base_list_frag, LAYOUT_BASELISTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.project.gugu.music.R.layout.fragment_my_music, LAYOUT_FRAGMENTMYMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.project.gugu.music.R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.project.gugu.music.R.layout.item_audio, LAYOUT_ITEMAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.project.gugu.music.R.layout.item_collect_group_layout, LAYOUT_ITEMCOLLECTGROUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.project.gugu.music.R.layout.item_local_music, LAYOUT_ITEMLOCALMUSIC);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids yield 0 and fall through to return null, meaning this mapper does not
    // handle the layout. Example: R.layout.item_audio maps to 6, and the view's tag must then
    // equal layout/item_audio_0, or an IllegalArgumentException reporting the received tag is
    // thrown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag on a layout known to belong here is a hard error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPLAYLISTMUSICMANAGER: {
          if ("layout/activity_playlist_music_manager_0".equals(tag)) {
            return new ActivityPlaylistMusicManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_playlist_music_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ADITEMNORMALLISTLAYOUT: {
          if ("layout/ad_item_normal_list_layout_0".equals(tag)) {
            return new AdItemNormalListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad_item_normal_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_BASELISTFRAG: {
          if ("layout/base_list_frag_0".equals(tag)) {
            return new BaseListFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_list_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYMUSIC: {
          if ("layout/fragment_my_music_0".equals(tag)) {
            return new FragmentMyMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_music is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUDIO: {
          if ("layout/item_audio_0".equals(tag)) {
            return new ItemAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLLECTGROUPLAYOUT: {
          if ("layout/item_collect_group_layout_0".equals(tag)) {
            return new ItemCollectGroupLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_collect_group_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOCALMUSIC: {
          if ("layout/item_local_music_0".equals(tag)) {
            return new ItemLocalMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_local_music is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For the multi-root variant, a null or empty array returns null before any lookup. The switch
    // has no case for any layout in this module, so a known layout with a tagged first view still
    // returns null, and an untagged first view throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that nested class's static initializer, so
    // the tag map is built only when a tag lookup is made. A miss gives null, which is turned into
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0 to 5 comes back as
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below; a fresh list and mapper are built on each
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the BR id to name table, mirroring the constants in BR; for example, 4 maps to viewModel
   * and 5 to viewmodel, which differ only in case.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "groupItem");
      sKeys.put(2, "item");
      sKeys.put(3, "nativeAd");
      sKeys.put(4, "viewModel");
      sKeys.put(5, "viewmodel");
    }
  }

  /**
   * Keyed by the root tag strings that getDataBinder checks and valued by R.layout ids, so it
   * inverts the tag side of INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_playlist_music_manager_0", com.project.gugu.music.R.layout.activity_playlist_music_manager);
      sKeys.put("layout/ad_item_normal_list_layout_0", com.project.gugu.music.R.layout.ad_item_normal_list_layout);
      sKeys.put("layout/base_list_frag_0", com.project.gugu.music.R.layout.base_list_frag);
      sKeys.put("layout/fragment_my_music_0", com.project.gugu.music.R.layout.fragment_my_music);
      sKeys.put("layout/fragment_search_0", com.project.gugu.music.R.layout.fragment_search);
      sKeys.put("layout/item_audio_0", com.project.gugu.music.R.layout.item_audio);
      sKeys.put("layout/item_collect_group_layout_0", com.project.gugu.music.R.layout.item_collect_group_layout);
      sKeys.put("layout/item_local_music_0", com.project.gugu.music.R.layout.item_local_music);
    }
  }
}
