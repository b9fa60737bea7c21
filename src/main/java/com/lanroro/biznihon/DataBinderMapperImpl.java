/*
 * Maps this app's layouts to their generated binding classes, and converts between view tags,
 * layout resource ids and property ids. getDataBinder turns a layout resource id into one of eight
 * local constants through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the
 * expected string, and builds the matching BindingImpl. getLayoutId goes the other way, from a tag
 * string to a layout resource id, and convertBrIdToString turns a BR id into its name. All three
 * lookup tables are filled once in static initializers and only read afterwards.
 * collectDependencies lists one more mapper, from the data binding library itself, alongside this
 * one.
 */
package com.lanroro.biznihon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanroro.biznihon.databinding.FragmentExoVideoBindingImpl;
import com.lanroro.biznihon.databinding.FragmentHomeBindingImpl;
import com.lanroro.biznihon.databinding.FragmentVideoBindingImpl;
import com.lanroro.biznihon.databinding.FragmentYoutubeBindingImpl;
import com.lanroro.biznihon.databinding.LessonListItemBindingImpl;
import com.lanroro.biznihon.databinding.SubListItemBindingImpl;
import com.lanroro.biznihon.databinding.SubPageItemBindingImpl;
import com.lanroro.biznihon.databinding.VideoListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so a
     * result of 0 can only mean the layout is not one of these eight.
     */
    private static final int LAYOUT_FRAGMENTEXOVIDEO = 1;
    private static final int LAYOUT_FRAGMENTHOME = 2;
    private static final int LAYOUT_FRAGMENTVIDEO = 3;
    private static final int LAYOUT_FRAGMENTYOUTUBE = 4;
    private static final int LAYOUT_LESSONLISTITEM = 5;
    private static final int LAYOUT_SUBLISTITEM = 6;
    private static final int LAYOUT_SUBPAGEITEM = 7;
    private static final int LAYOUT_VIDEOLISTITEM = 8;
    /**
     * Keys are the app's layout resource ids and values are the local constants above; the
     * capacity of 8 matches the eight entries put below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);
    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanroro.biznihon.R.layout.fragment_exo_video, LAYOUT_FRAGMENTEXOVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanroro.biznihon.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanroro.biznihon.R.layout.fragment_video, LAYOUT_FRAGMENTVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanroro.biznihon.R.layout.fragment_youtube, LAYOUT_FRAGMENTYOUTUBE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanroro.biznihon.R.layout.lesson_list_item, LAYOUT_LESSONLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanroro.biznihon.R.layout.sub_list_item, LAYOUT_SUBLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanroro.biznihon.R.layout.sub_page_item, LAYOUT_SUBPAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanroro.biznihon.R.layout.video_list_item, LAYOUT_VIDEOLISTITEM);
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // For a layout that is in the table, an untagged view throws instead of returning
            // null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTEXOVIDEO: {
                    if ("layout/fragment_exo_video_0".equals(tag)) {
                        return new FragmentExoVideoBindingImpl(component, view);
                    }
                    // A tag for any other layout or variant throws here, so a binding class is
                    // never built for a view whose tag names a different layout.
                    throw new IllegalArgumentException("The tag for fragment_exo_video is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTVIDEO: {
                    if ("layout/fragment_video_0".equals(tag)) {
                        return new FragmentVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_video is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTYOUTUBE: {
                    if ("layout/fragment_youtube_0".equals(tag)) {
                        return new FragmentYoutubeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_youtube is invalid. Received: " + tag);
                }
                case  LAYOUT_LESSONLISTITEM: {
                    if ("layout/lesson_list_item_0".equals(tag)) {
                        return new LessonListItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for lesson_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_SUBLISTITEM: {
                    if ("layout/sub_list_item_0".equals(tag)) {
                        return new SubListItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sub_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_SUBPAGEITEM: {
                    if ("layout/sub_page_item_0".equals(tag)) {
                        return new SubPageItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sub_page_item is invalid. Received: " + tag);
                }
                case  LAYOUT_VIDEOLISTITEM: {
                    if ("layout/video_list_item_0".equals(tag)) {
                        return new VideoListItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for video_list_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // HashMap.get gives null for a tag it does not hold; the null check stops that null from
        // being unboxed to int, which would throw.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list is sized for the single mapper it holds, which lets bindings defined in the
        // data binding library be found as well as this app's.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Its entries repeat the BR constants one for one, so a property added to BR needs a matching
     * entry here. Because the table sits in a nested class, it is filled only when
     * convertBrIdToString first reads it.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(17);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "currentPercent");
            sKeys.put(2, "highlight");
            sKeys.put(3, "id");
            sKeys.put(4, "lesson");
            sKeys.put(5, "locked");
            sKeys.put(6, "subUrl");
            sKeys.put(7, "subUrlEn");
            sKeys.put(8, "subUrlVi");
            sKeys.put(9, "subtitle");
            sKeys.put(10, "thumbnailUrl");
            sKeys.put(11, "title");
            sKeys.put(12, "translatedText");
            sKeys.put(13, "video");
            sKeys.put(14, "videoAdapter");
            sKeys.put(15, "videoUrl");
            sKeys.put(16, "videos");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Its keys are the same tag strings that getDataBinder compares against, so a renamed or
         * added layout has to change in both places.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

        static {
            sKeys.put("layout/fragment_exo_video_0", com.lanroro.biznihon.R.layout.fragment_exo_video);
            sKeys.put("layout/fragment_home_0", com.lanroro.biznihon.R.layout.fragment_home);
            sKeys.put("layout/fragment_video_0", com.lanroro.biznihon.R.layout.fragment_video);
            sKeys.put("layout/fragment_youtube_0", com.lanroro.biznihon.R.layout.fragment_youtube);
            sKeys.put("layout/lesson_list_item_0", com.lanroro.biznihon.R.layout.lesson_list_item);
            sKeys.put("layout/sub_list_item_0", com.lanroro.biznihon.R.layout.sub_list_item);
            sKeys.put("layout/sub_page_item_0", com.lanroro.biznihon.R.layout.sub_page_item);
            sKeys.put("layout/video_list_item_0", com.lanroro.biznihon.R.layout.video_list_item);
        }
    }
}
