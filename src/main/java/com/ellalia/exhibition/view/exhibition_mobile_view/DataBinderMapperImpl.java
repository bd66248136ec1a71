/*
 * Resolves data-binding layouts to their generated binding classes through three static lookup
 * tables. layoutIds turns a layout resource id into a local case number, tagLayouts turns a root
 * view tag string into a layout id, and brNames turns a binding id into its name. getDataBinder
 * first checks that the layout is in the table, then that the root view carries a tag, then that
 * the tag matches the expected string, and only then builds the binding. Layouts this mapper does
 * not know are left to the base-adapters mapper returned by collectDependencies.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PhotoCardBinding;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PlayerBinding;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.QrCodeBinding;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.ShareDialogBinding;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.VideoPlayerBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each layout resource to a local case number from 1 to 5, used by the switch in getDataBinder().
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        layoutIds.put(R.layout.activity_main_unity, 1);
        layoutIds.put(R.layout.exhibit_detail_dialog, 2);
        layoutIds.put(R.layout.qr_code_dialog, 3);
        layoutIds.put(R.layout.share_dialog, 4);
        layoutIds.put(R.layout.video_dialog, 5);
    }

    /**
     * Keys are the tag strings on the root views of the five layouts, each ending in "_0", and
     * values are layout resource ids; getLayoutId reads this table.
     */
    private static final HashMap<String, Integer> tagLayouts = new HashMap<>();
    /**
     * Binding ids to their names, read only by convertBrIdToString.
     */
    private static final SparseArray<String> brNames = new SparseArray<>();

    static {
        tagLayouts.put("layout/activity_main_unity_0", R.layout.activity_main_unity);
        tagLayouts.put("layout/exhibit_detail_dialog_0", R.layout.exhibit_detail_dialog);
        tagLayouts.put("layout/qr_code_dialog_0", R.layout.qr_code_dialog);
        tagLayouts.put("layout/share_dialog_0", R.layout.share_dialog);
        tagLayouts.put("layout/video_dialog_0", R.layout.video_dialog);
        brNames.put(BR._all, "_all");
        brNames.put(BR.dialog, "dialog");
        brNames.put(BR.item, "item");
        brNames.put(BR.viewModel, "viewModel");
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag skips the map lookup, and a tag that is null or unknown gives 0.
        Integer layoutId = tag == null ? null : tagLayouts.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id that is not among the four registered ones gives null.
        return brNames.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Adds the library's base-adapters mapper, so layouts that are not in this mapper's tables
        // can still be resolved through it.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key and every real case number is 1 to 5, so
        // an unknown layout skips the switch and ends in the final return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root view has no tag is an error rather than a miss, so it
            // throws instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // For example, activity_main_unity maps to case 1 and its root must be tagged
                    // exactly "layout/activity_main_unity_0"; any other tag throws below, naming
                    // the layout and the tag it received.
                    if("layout/activity_main_unity_0".equals(tag)) {
                        return new PlayerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main_unity is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/exhibit_detail_dialog_0".equals(tag)) {
                        return new PhotoCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for exhibit_detail_dialog is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/qr_code_dialog_0".equals(tag)) {
                        return new QrCodeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for qr_code_dialog is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/share_dialog_0".equals(tag)) {
                        return new ShareDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for share_dialog is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/video_dialog_0".equals(tag)) {
                        return new VideoPlayerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for video_dialog is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] is only read when at
        // least one view exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked, and only when the layout is known to this
            // mapper.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
