/*
 * Binds an ExhibitionViewModel to a 58-view player layout: it observes 34 LiveData slots on the
 * model and turns their values into view visibilities, texts, drawables, sizes, margins and
 * paddings, and it routes 18 click sources back to model methods. A value change arrives at
 * onFieldChange, which sets that slot's bit in mDirtyFlags and lets the base class schedule a
 * rebind. setViewModel and invalidateAll set bits 34 and 35, which every section mask includes, so
 * they recompute everything. executeBindings snapshots and clears the flags under the object lock,
 * recomputes only the sections whose bits are set, re-registers their LiveData, and then writes
 * the results to the views. Clicks reach onItemClick with a fixed source id and call the current
 * controller, doing nothing while it is null.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.flexbox.FlexboxLayout;
import com.ellalia.exhibition.view.exhibition_mobile_view.BR;
import com.ellalia.exhibition.view.exhibition_mobile_view.R;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblprojectautovisit;
import com.ellalia.exhibition.view.exhibition_mobile_view.click.listener.PositionClickListener;
import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.DimensionUtils;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.TextForceView;

import java.util.List;

/**
 * Implements ItemClickCallback so that each PositionClickListener built in the constructor can
 * call onItemClick with its own source id.
 */
public class PlayerBinding extends ExhibitionDetailBinding implements PositionClickListener.ItemClickCallback {
    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that need a field but carry no binding expression to their slots in
     * the bindings array; the constructor passes these slots to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 48 to 57 come after the 48 views found by their binding tags (slots 0 to 47),
        // which is why mapBindings is asked for an array of 58.
        sViewsWithIds.put(R.id.back, 48);
        sViewsWithIds.put(R.id.logo, 49);
        sViewsWithIds.put(R.id.gl_button_bottom, 50);
        sViewsWithIds.put(R.id.speedIco, 51);
        sViewsWithIds.put(R.id.nAutoIco, 52);
        sViewsWithIds.put(R.id.nAutoText, 53);
        sViewsWithIds.put(R.id.oAutoVerticalLine, 54);
        sViewsWithIds.put(R.id.oAutoNext, 55);
        sViewsWithIds.put(R.id.unityLayout, 56);
        sViewsWithIds.put(R.id.star_ico, 57);
    }

    // Dirty bits: one per observed LiveData, plus the controller variable and "invalidate all"
    private long mDirtyFlags = -1L;
    /**
     * Second word of dirty bits. Both words start at -1, every bit set, until the constructor's
     * invalidateAll replaces them. After that, only invalidateAll and executeBindings write this
     * field, each time to zero; executeBindings keeps a local copy that gathers the branch bits of
     * the current pass.
     */
    private long mDirtyFlags_1 = -1L;

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Content area root; visible while viewModel.showContent (slot 3) is true and hidden when it
     * is false or null.
     */
    @NonNull
    private final ConstraintLayout mboundView1;
    /**
     * Shows viewModel.moveSpeed (slot 26) as text.
     */
    @NonNull
    private final TextView mboundView11;
    /**
     * Given a fixed height of 116 on each full rebind; visible while showSpeedMenu, read through
     * slot 30, is true.
     */
    @NonNull
    private final FlexboxLayout mboundView12;
    /**
     * Clicking it passes 3.0x to setSpeed (source 7).
     */
    @NonNull
    private final TextView mboundView13;
    /**
     * Clicking it passes 2.0x to setSpeed (source 8).
     */
    @NonNull
    private final TextView mboundView14;
    /**
     * Clicking it passes 1.0x to setSpeed (source 9).
     */
    @NonNull
    private final TextView mboundView15;
    /**
     * Clicking it passes 0.5x to setSpeed (source 10).
     */
    @NonNull
    private final TextView mboundView16;
    /**
     * Group shown while autoVisitMode (slot 4) is false; mboundView19 always gets the opposite
     * visibility.
     */
    @NonNull
    private final Group mboundView18;
    /**
     * Group shown while autoVisitMode is true.
     */
    @NonNull
    private final Group mboundView19;
    /**
     * Top bar: visible only while expanded is true; its height is insetTop + 36 and its padding is
     * the four safe insets.
     */
    @NonNull
    private final ConstraintLayout mboundView2;
    /**
     * Clicking it calls toggleAutoVisit (source 12).
     */
    @NonNull
    private final View mboundView21;
    /**
     * Left menu: width is leftIconCount × 43 − 15 and right margin is insetRight + 17.
     */
    @NonNull
    private final FlexboxLayout mboundView26;
    /**
     * Favorite icon: collection_4 when favorite holds "1", otherwise collection_3; clicking calls
     * clickFavorite with this view's Context (source 17).
     */
    @NonNull
    private final ImageView mboundView28;
    /**
     * Like icon: star_1 when liked holds "1", otherwise star; clicking calls clickLike with this
     * view's Context (source 18).
     */
    @NonNull
    private final ImageView mboundView29;
    /**
     * Shows the project name without brackets; mboundView34 shows the same value.
     */
    @NonNull
    private final TextView mboundView3;
    /**
     * Visible only while isError (slot 0) is true.
     */
    @NonNull
    private final ConstraintLayout mboundView30;
    /**
     * Visible only while isBusy (slot 31) is true.
     */
    @NonNull
    private final ConstraintLayout mboundView31;
    /**
     * Shows blurredBackground (slot 5).
     */
    @NonNull
    private final ImageView mboundView32;
    /**
     * Padded by the safe insets while isReady is false and by zero on all sides while it is true.
     */
    @NonNull
    private final ConstraintLayout mboundView33;
    @NonNull
    private final TextView mboundView34;
    /**
     * Its visibility follows isReady: shown when true, gone when false or null.
     */
    @NonNull
    private final Button mboundView38;
    /**
     * Shows the loading text and is visible only while isLoadingState is true.
     */
    @NonNull
    private final TextView mboundView39;
    /**
     * Right menu: width is rightIconCount × 37 − 17 and visibility follows controlsVisible (slot
     * 25).
     */
    @NonNull
    private final FlexboxLayout mboundView4;
    /**
     * Visible only while isLoadingState is false, the opposite of mboundView39.
     */
    @NonNull
    private final ConstraintLayout mboundView42;
    /**
     * Shows starCount (slot 2).
     */
    @NonNull
    private final TextView mboundView44;
    /**
     * Its bottom margin, right margin and end-to-end constraint all switch with isLoadingState.
     */
    @NonNull
    private final TextView mboundView47;
    /**
     * Clicking it calls toggleHighQuality (source 1).
     */
    @NonNull
    private final ImageView mboundView5;
    /**
     * Clicking it calls toggleNpc (source 2); visible only while npcTargetsSet is true.
     */
    @NonNull
    private final ImageView mboundView6;
    /**
     * Clicking it calls toggleSimpleMoveStyle (source 3).
     */
    @NonNull
    private final ImageView mboundView7;
    /**
     * Clicking it calls toggleMinimap (source 4).
     */
    @NonNull
    private final ImageView mboundView8;
    /**
     * Expand toggle (source 5): up icon at 20 by 20 when expanded, down icon at 28 by 28
     * otherwise, offset from the top right by the safe insets.
     */
    @NonNull
    private final ImageView mboundView9;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback14;
    /**
     * Source 15, attached to rightProgressText: switchAutoVisit(false).
     */
    @Nullable
    private final View.OnClickListener mCallback15;
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback12;
    @Nullable
    private final View.OnClickListener mCallback7;
    /**
     * Source 13, attached to remText3; source 14 on remText5 calls the same toggleRouteList.
     */
    @Nullable
    private final View.OnClickListener mCallback13;
    /**
     * Source 6, attached to userLike: toggleSpeedMenu.
     */
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback10;
    /**
     * Source 11, attached to remNoData: switchAutoVisit(true).
     */
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Source 18, attached to mboundView29: clickLike.
     */
    @Nullable
    private final View.OnClickListener mCallback18;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback16;
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * Source 17, attached to mboundView28: clickFavorite.
     */
    @Nullable
    private final View.OnClickListener mCallback17;
    @Nullable
    private final View.OnClickListener mCallback2;

    /**
     * Scans root for all 58 bound views, 48 by their binding tags and 10 by the ids in
     * sViewsWithIds, then hands the array to the private constructor.
     */
    public PlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }

    /**
     * Takes each view from a fixed slot of the bindings array; each cast assumes the view in that
     * slot has that type, and a mismatch fails with ClassCastException.
     */
    private PlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 34 matches the observer slots 0 to 33 that onFieldChange and the
        // updateLiveDataRegistration calls use.
        super(bindingComponent, root, 34
            , (ConstraintLayout) bindings[17]
            , (FlexboxLayout) bindings[25]
            , (ImageView) bindings[43]
            , (ImageView) bindings[48]
            , (Guideline) bindings[50]
            , (ImageView) bindings[35]
            , (ImageView) bindings[49]
            , (ImageView) bindings[27]
            , (ImageView) bindings[52]
            , (TextView) bindings[53]
            , (ImageView) bindings[55]
            , (ImageView) bindings[20]
            , (TextForceView) bindings[22]
            , (ImageView) bindings[23]
            , (View) bindings[54]
            , (ImageView) bindings[24]
            , (TextView) bindings[45]
            , (TextView) bindings[37]
            , (ProgressBar) bindings[40]
            , (ImageView) bindings[51]
            , (ConstraintLayout) bindings[10]
            , (TextView) bindings[46]
            , (ImageView) bindings[57]
            , (TextView) bindings[41]
            , (TextView) bindings[36]
            , (ConstraintLayout) bindings[56]
            );
        // Clears the tags mapBindings used to find each bound view, so they do not remain on the
        // views.
        this.remNoData.setTag(null);
        this.tagContainer.setTag(null);
        this.mAvatarImage.setTag(null);
        this.mRoundedAvatarImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (FlexboxLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (Group) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (Group) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (View) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView26 = (FlexboxLayout) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView28 = (ImageView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (ImageView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView30 = (ConstraintLayout) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (ConstraintLayout) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (ImageView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView33 = (ConstraintLayout) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView34 = (TextView) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView38 = (Button) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView39 = (TextView) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView4 = (FlexboxLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView42 = (ConstraintLayout) bindings[42];
        this.mboundView42.setTag(null);
        this.mboundView44 = (TextView) bindings[44];
        this.mboundView44.setTag(null);
        this.mboundView47 = (TextView) bindings[47];
        this.mboundView47.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.musicIcco.setTag(null);
        this.nAutoImage.setTag(null);
        this.remText3.setTag(null);
        this.remText5.setTag(null);
        this.rightProgressText.setTag(null);
        this.rightRemText.setTag(null);
        this.rightText.setTag(null);
        this.songListText.setTag(null);
        this.userLike.setTag(null);
        this.userName.setTag(null);
        this.loadTipsText.setTag(null);
        this.projectTitleText.setTag(null);
        // Stores this binding on the root view so it can be looked up from the root later.
        setRootTag(root);
        // listeners
        mCallback14 = new PositionClickListener(this, 14);
        mCallback15 = new PositionClickListener(this, 15);
        mCallback8 = new PositionClickListener(this, 8);
        mCallback12 = new PositionClickListener(this, 12);
        mCallback7 = new PositionClickListener(this, 7);
        mCallback13 = new PositionClickListener(this, 13);
        mCallback6 = new PositionClickListener(this, 6);
        mCallback10 = new PositionClickListener(this, 10);
        mCallback11 = new PositionClickListener(this, 11);
        mCallback9 = new PositionClickListener(this, 9);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback18 = new PositionClickListener(this, 18);
        mCallback5 = new PositionClickListener(this, 5);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback16 = new PositionClickListener(this, 16);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback17 = new PositionClickListener(this, 17);
        mCallback2 = new PositionClickListener(this, 2);
        // Replaces the all-ones start state with bit 35 alone, so the first executeBindings
        // recomputes every value and attaches the click listeners.
        invalidateAll();
    }

    /**
     * Slot 17 (autoVisits). A LiveData observer reports fieldId 0; only that id sets bit 17
     * (0x20000) and returns true so a rebind is scheduled. The next pass recomputes tagContainer's
     * height. Any other id returns false and changes nothing.
     */
    private boolean onChangeControllerAutoVisits(MutableLiveData<List<Tblprojectautovisit>> autoVisits, int fieldId) {
        if (fieldId == 0) {
            // Flags change under the same lock executeBindings takes, so a bit set during a pass
            // is either in that pass's snapshot or kept for the next pass.
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 22 (avatar): sets bit 22 so the next pass refreshes mAvatarImage's drawable.
     */
    private boolean onChangeControllerAvatar(MutableLiveData<Drawable> avatar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 18 (leftIconCount): sets bit 18 so the next pass recomputes mboundView26's width.
     */
    private boolean onChangeControllerLeftIconCount(LiveData<Integer> leftIconCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4 (autoVisitMode): sets bit 4 so the next pass swaps the visibilities of groups
     * mboundView18 and mboundView19.
     */
    private boolean onChangeControllerShowAutoVisit(MutableLiveData<Boolean> showAutoVisit, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 7 (musicReady): sets bit 7 so the next pass updates musicIcco's visibility.
     */
    private boolean onChangeControllerShowMusic(MutableLiveData<Boolean> showMusic, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 24 (npcTargetsSet): sets bit 24 so the next pass updates mboundView6's visibility.
     */
    private boolean onChangeControllerShowShare(MutableLiveData<Boolean> showShare, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 29 (favorite): sets bit 29 so the next pass picks mboundView28's icon again.
     */
    private boolean onChangeControllerCollectStatus(MutableLiveData<String> collectStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 25 (controlsVisible): sets bit 25 so the next pass updates mboundView4's visibility.
     */
    private boolean onChangeControllerShowRightMenu(MutableLiveData<Boolean> showRightMenu, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 33 (dotsText): sets bit 33, which only the loading-text mask 0xe00000200 includes, so
     * the text is rebuilt without touching the progress value.
     */
    private boolean onChangeControllerLoadMessage(MutableLiveData<String> loadMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 21 (pageViews): sets bit 21 so the next pass refreshes rightRemText's text.
     */
    private boolean onChangeControllerRemText(LiveData<String> remText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 8 (autoVisitOn): sets bit 8 so the next pass switches nAutoImage between the play and
     * pause icons.
     */
    private boolean onChangeControllerAutoPlaying(MutableLiveData<Boolean> autoPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 15 (roundedAvatar): sets bit 15 so the next pass refreshes mRoundedAvatarImage's
     * drawable.
     */
    private boolean onChangeControllerCoverImage(MutableLiveData<BitmapDrawable> coverImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 11 (projectTheme): sets bit 11 so the next pass rebuilds rightText's wrapped text.
     */
    private boolean onChangeControllerSubTitle(LiveData<String> subTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 9 (progress): sets bit 9, which drives both the loading text and the progress value of
     * songListText.
     */
    private boolean onChangeControllerLoadProgress(MutableLiveData<Integer> loadProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 6 (safeBound): sets bit 6, which is in the masks of the expand-icon margins, the inset
     * section and the title padding, so one inset change updates all three.
     */
    private boolean onChangeControllerSafeInsets(MutableLiveData<int[]> safeInsets, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 16 (selectedAutoVisit): sets bit 16 so the next pass shows the selected visit's
     * pathname in remText3.
     */
    private boolean onChangeControllerCurrentVisit(MutableLiveData<Tblprojectautovisit> currentVisit, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 14 (the LiveData returned by hasAutoVisits): sets bit 14 so the next pass updates
     * remNoData's visibility.
     */
    private boolean onChangeControllerNoDataVisible(LiveData<Boolean> noDataVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 13 (isReady): sets bit 13 so the next pass updates the title views' visibility and
     * mboundView33's padding.
     */
    private boolean onChangeControllerTitleVisible(LiveData<Boolean> titleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 12 (showSpeedMenu): sets bit 12 so the next pass updates userLike's visibility.
     */
    private boolean onChangeControllerShowSpeedMenu(MutableLiveData<Boolean> showSpeedMenu, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 31 (isBusy): sets bit 31 so the next pass updates mboundView31's visibility.
     */
    private boolean onChangeControllerShowPopup(LiveData<Boolean> showPopup, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 (isError): sets bit 0 so the next pass updates mboundView30's visibility.
     */
    private boolean onChangeControllerShowInfoPanel(LiveData<Boolean> showInfoPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 23 (isLoadingState): sets bit 23, which switches the cover's size and scale type,
     * mboundView47's margins and the visibility of four views in one step.
     */
    private boolean onChangeControllerBigScreen(LiveData<Boolean> bigScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 27 (showRouteList): sets bit 27 so the next pass updates tagContainer's visibility.
     */
    private boolean onChangeControllerShowAutoList(MutableLiveData<Boolean> showAutoList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 30, which holds showSpeedMenu as slot 12 does: sets bit 30 so the next pass updates
     * mboundView12's visibility.
     */
    private boolean onChangeControllerShowTags(MutableLiveData<Boolean> showTags, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 (showContent): sets bit 3 so the next pass updates mboundView1's visibility.
     */
    private boolean onChangeControllerShowContent(LiveData<Boolean> showContent, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 (expanded): sets bit 1 so the next pass recomputes the expand icon, its size and
     * margins, and the top bar's visibility.
     */
    private boolean onChangeControllerExpanded(MutableLiveData<Boolean> expanded, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 26 (moveSpeed): sets bit 26 so the next pass refreshes mboundView11's text.
     */
    private boolean onChangeControllerDetailText(MutableLiveData<String> detailText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 28 (liked): sets bit 28 so the next pass picks mboundView29's icon again.
     */
    private boolean onChangeControllerLikeStatus(MutableLiveData<String> likeStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 32 (userName): sets bit 32 so the next pass refreshes userName's text.
     */
    private boolean onChangeControllerDisplayName(LiveData<String> displayName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5 (blurredBackground): sets bit 5 so the next pass refreshes mboundView32's drawable.
     */
    private boolean onChangeControllerPanelImage(MutableLiveData<BitmapDrawable> panelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 20 (tipText): sets bit 20 so the next pass refreshes loadTipsText's text.
     */
    private boolean onChangeControllerLoadTips(MutableLiveData<String> loadTips, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 10 (projectName): sets bit 10 so the next pass updates the two plain project-name views
     * and the bracketed title.
     */
    private boolean onChangeControllerProjectName(LiveData<String> projectName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 19 (rightIconCount): sets bit 19 so the next pass recomputes mboundView4's width.
     */
    private boolean onChangeControllerRightIconCount(LiveData<Integer> rightIconCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 (starCount): sets bit 2 so the next pass refreshes mboundView44's text.
     */
    private boolean onChangeControllerInfoText(LiveData<String> infoText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel and casts the value to ExhibitionViewModel, so a value of another
     * type throws ClassCastException; any other id returns false and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ExhibitionViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Bit 34 belongs to every section mask (0xc00000000 plus one slot bit), so a new controller,
     * or null, recomputes every value and moves every observer registration to the new
     * controller's LiveData. Listeners are not reattached here, because they read controller at
     * click time.
     */
    @Override
    public void setViewModel(@Nullable ExhibitionViewModel controller) {
        // Assigned before the flag is set, so the pass that sees bit 34 reads this controller.
        this.controller = controller;
        synchronized (this) {
            mDirtyFlags |= 0x400000000L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings rather than running it now, so several changes in a row are
        // merged into one pass.
        super.requestRebind();
    }

    /**
     * Sets only bit 35, which also belongs to every section mask; bit 35 is, in addition, the only
     * trigger for attaching click listeners and fixing mboundView12's height. The second word is
     * cleared because its bits are only derived during executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x800000000L;
            mDirtyFlags_1 = 0L;
        }
        requestRebind();
    }

    /**
     * Reads controller at each click, so a click while no view model is set does nothing; unknown
     * source ids fall to the default and are ignored.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        ExhibitionViewModel viewModel;
        switch (sourceId) {
            case 1:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.toggleHighQuality();
                }
                return;
            case 2:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.toggleNpc();
                }
                return;
            case 3:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.toggleSimpleMoveStyle();
                }
                return;
            case 4:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.toggleMinimap();
                }
                return;
            case 5:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.toggleExpanded();
                }
                return;
            case 6:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.toggleSpeedMenu();
                }
                return;
            // Sources 7 to 10 pass fixed speed labels to setSpeed, 3.0x, 2.0x, 1.0x and 0.5x in
            // that order.
            case 7:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.setSpeed("3.0x");
                }
                return;
            case 8:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.setSpeed("2.0x");
                }
                return;
            case 9:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.setSpeed("1.0x");
                }
                return;
            case 10:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.setSpeed("0.5x");
                }
                return;
            // Source 11 switches auto visit on; source 15 passes false to the same method.
            case 11:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.switchAutoVisit(true);
                }
                return;
            case 12:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.toggleAutoVisit();
                }
                return;
            // Sources 13 and 14 come from remText3 and remText5, and both toggle the route list.
            case 13:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.toggleRouteList();
                }
                return;
            case 14:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.toggleRouteList();
                }
                return;
            case 15:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.switchAutoVisit(false);
                }
                return;
            case 16:
                viewModel = controller;
                if (viewModel != null) {
                    viewModel.toggleMusic();
                }
                return;
            // clickFavorite needs the clicked view's Context, so a null view skips the call.
            case 17:
                viewModel = controller;
                if (viewModel != null && view != null) {
                    viewModel.clickFavorite(view.getContext());
                }
                return;
            case 18:
                viewModel = controller;
                if (viewModel != null && view != null) {
                    viewModel.clickLike(view.getContext());
                }
                return;
            default:
                return;
        }
    }

    /**
     * Works in two phases: first computes each value whose mask matches the dirty bits, then
     * writes only those values to their views, so an unrelated change leaves a view untouched.
     * Each mask 0xc000000XX joins bits 34 and 35 with one slot bit; a new autoVisits list, for
     * example, sets bit 17, so only the section under 0xc00020000 runs and only tagContainer's
     * height is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags_1;
        // Snapshot and clear under the lock the onChange handlers use; a change that arrives while
        // the views update sets new bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0L;
        }
        // Read once, so the whole pass works against a single controller.
        ExhibitionViewModel viewModel = controller;
        boolean titleShown;
        String displayNameValue;
        Drawable expandIcon;
        int expandIconMarginRight;
        int musicVisibility;
        String bracketTitle;
        int topBarVisibility;
        int expandIconMarginTop;
        int leftMenuMarginRight;
        int topBarHeight;
        String infoTextValue;
        BitmapDrawable panelImageValue;
        int popupVisibility;
        Drawable autoPlayIcon;
        String loadingText;
        int bottomTextMarginRight;
        int loadProgressValue;
        String subTitleText;
        int noDataVisibility;
        BitmapDrawable coverImageValue;
        String pathname;
        int autoListHeight;
        String loadTipsValue;
        String remTextValue;
        int coverHeight;
        ImageView.ScaleType coverScaleType;
        int coverWidth;
        int shareVisibility;
        int rightMenuVisibility;
        int autoListVisibility;
        Drawable likeIcon;
        Drawable collectIcon;
        int tagsVisibility;
        int[] insets;
        int leftMenuWidth;
        int contentVisibility;
        int autoGroupVisibility;
        int manualGroupVisibility;
        int speedVisibility;
        Drawable avatarValue;
        int smallScreenVisibility;
        int bottomTextMarginBottom;
        int infoPanelVisibility;
        int speedMarginLeft;
        int rightMenuWidth;
        int bigScreenVisibility;
        String detailTextValue;
        int bottomTextEndToEnd;
        int insetRight;
        int insetLeft;
        LiveData safeInsetsData;
        int insetBottom;
        int insetTop;
        int expandIconSize;
        String projectNameValue;
        int titleVisibility;
        // 0xfffffffff covers bits 0 to 35, every slot plus both full-rebind bits; when none of
        // them is set, the else branch gives every value its default and no section runs.
        if ((0xfffffffffL & dirtyFlags) != 0L) {
            // Bit 0 (isError) or either full-rebind bit.
            long infoPanelDirty = dirtyFlags & 0xc00000001L;
            if (infoPanelDirty != 0L) {
                LiveData<Boolean> showInfoPanel;
                if (viewModel != null) {
                    showInfoPanel = viewModel.isError;
                } else {
                    showInfoPanel = null;
                }
                // Re-registering the slot whenever its section runs keeps the observer on the
                // current controller's LiveData; passing null drops the slot's observer.
                updateLiveDataRegistration(0, showInfoPanel);
                // safeUnbox turns a null LiveData or a null value into false, so a missing
                // controller hides the info panel.
                boolean showInfoPanelValue = ViewDataBinding.safeUnbox(showInfoPanel != null ? showInfoPanel.getValue() : null);
                if (infoPanelDirty != 0L) {
                    // The branch bits added here and in later sections exist only in this pass's
                    // local copies of the flags; just bits 52 and 54 of dirtyFlags and bits 16 and
                    // 18 of dirtyFlags_1 are read again, by the inset re-read after the sections.
                    dirtyFlags |= showInfoPanelValue ? 137438953472L : 68719476736L;
                }
                if (!showInfoPanelValue) {
                    infoPanelVisibility = View.GONE;
                } else {
                    infoPanelVisibility = View.VISIBLE;
                }
            } else {
                infoPanelVisibility = 0;
            }
            // Bits 1 (expanded) and 6 (safeBound) share one section because the expand icon's
            // margins need both values.
            long expandedInsetsDirty = dirtyFlags & 0xc00000042L;
            if (expandedInsetsDirty != 0L) {
                LiveData expandedData;
                if (viewModel != null) {
                    expandedData = viewModel.expanded;
                    safeInsetsData = viewModel.safeBound;
                } else {
                    safeInsetsData = null;
                    expandedData = null;
                }
                // Both slots are re-registered even when only one of them changed.
                updateLiveDataRegistration(1, expandedData);
                updateLiveDataRegistration(6, safeInsetsData);
                Boolean expandedValue = expandedData != null ? (Boolean) expandedData.getValue() : null;
                if (safeInsetsData != null) {
                    insets = (int[]) safeInsetsData.getValue();
                } else {
                    insets = null;
                }
                // A null expanded value counts as collapsed.
                boolean expanded = ViewDataBinding.safeUnbox(expandedValue);
                long expandedDirty = dirtyFlags & 0xc00000002L;
                if (expandedDirty != 0L) {
                    if (expanded) {
                        dirtyFlags_1 = dirtyFlags_1 | 8L | 0x80L | 0x800000000L;
                    } else {
                        dirtyFlags_1 = dirtyFlags_1 | 4L | 0x40L | 0x400000000L;
                    }
                }
                if (expandedInsetsDirty != 0L) {
                    long flagsWithMargin;
                    long marginFlag;
                    if (expanded) {
                        flagsWithMargin = dirtyFlags_1 | 0x20L;
                        marginFlag = 33554432L;
                    } else {
                        flagsWithMargin = dirtyFlags_1 | 0x10L;
                        marginFlag = 16777216L;
                    }
                    dirtyFlags_1 = flagsWithMargin | marginFlag;
                }
                if (insets != null) {
                    // Index 2 feeds insetRight and index 1 insetTop; getFromArray returns 0 for an
                    // index past the end, so a short array leaves those insets at 0.
                    insetRight = ViewDataBinding.getFromArray(insets, 2);
                    insetTop = ViewDataBinding.getFromArray(insets, 1);
                } else {
                    insetRight = 0;
                    insetTop = 0;
                }
                // Icon, size and top-bar visibility depend on expanded alone, so they are computed
                // only for bit 1 or a full rebind; otherwise the defaults below are left, and the
                // step that would apply them does not run.
                if (expandedDirty != 0L) {
                    if (expanded) {
                        expandIcon = AppCompatResources.getDrawable(mboundView9.getContext(), R.drawable.up);
                    } else {
                        expandIcon = AppCompatResources.getDrawable(mboundView9.getContext(), R.drawable.down);
                    }
                    if (expanded) {
                        expandIconSize = 20;
                    } else {
                        expandIconSize = 28;
                    }
                    if (expanded) {
                        topBarVisibility = View.VISIBLE;
                    } else {
                        topBarVisibility = View.GONE;
                    }
                } else {
                    expandIconSize = 0;
                    topBarVisibility = 0;
                    expandIcon = null;
                }
                // With insetTop 24 and insetRight 0, expanded gives a top margin of 32 and a right
                // margin of 15, collapsed gives 28 and 11.
                expandIconMarginTop = insetTop + (expanded ? 8 : 4);
                expandIconMarginRight = (expanded ? 15 : 11) + insetRight;
                long insetsDirty = dirtyFlags & 0xc00000040L;
                // These three values depend on the insets only. With insets {30, 24, 0, 10},
                // leftMenuMarginRight is 17, topBarHeight is 60 and speedMarginLeft is 45.
                if (insetsDirty != 0L) {
                    leftMenuMarginRight = insetRight + 17;
                    topBarHeight = insetTop + 36;
                } else {
                    leftMenuMarginRight = 0;
                    topBarHeight = 0;
                }
                if (insetsDirty != 0L) {
                    if (insets != null) {
                        // Index 0 is read as the left inset and index 3 as the bottom, matching
                        // the order the later padding call receives them.
                        insetLeft = ViewDataBinding.getFromArray(insets, 0);
                        insetBottom = ViewDataBinding.getFromArray(insets, 3);
                    } else {
                        insetLeft = 0;
                        insetBottom = 0;
                    }
                    speedMarginLeft = insetLeft + 15;
                } else {
                    speedMarginLeft = 0;
                    insetLeft = 0;
                    insetBottom = 0;
                }
            } else {
                speedMarginLeft = 0;
                insetRight = 0;
                insets = null;
                safeInsetsData = null;
                expandIcon = null;
                expandIconSize = 0;
                expandIconMarginRight = 0;
                insetTop = 0;
                topBarVisibility = 0;
                expandIconMarginTop = 0;
                insetLeft = 0;
                leftMenuMarginRight = 0;
                topBarHeight = 0;
                insetBottom = 0;
            }
            // starCount text for mboundView44; a null LiveData or value leaves the text null.
            if ((dirtyFlags & 0xc00000004L) != 0L) {
                LiveData<String> infoText;
                if (viewModel != null) {
                    infoText = viewModel.starCount;
                } else {
                    infoText = null;
                }
                updateLiveDataRegistration(2, infoText);
                if (infoText != null) {
                    infoTextValue = infoText.getValue();
                } else {
                    infoTextValue = null;
                }
            } else {
                infoTextValue = null;
            }
            // showContent decides mboundView1's visibility; null counts as false and hides it.
            long contentDirty = dirtyFlags & 0xc00000008L;
            if (contentDirty != 0L) {
                LiveData<Boolean> showContent;
                if (viewModel != null) {
                    showContent = viewModel.showContent;
                } else {
                    showContent = null;
                }
                updateLiveDataRegistration(3, showContent);
                boolean showContentValue = ViewDataBinding.safeUnbox(showContent != null ? showContent.getValue() : null);
                if (contentDirty != 0L) {
                    dirtyFlags |= showContentValue ? 576460752303423488L : 288230376151711744L;
                }
                if (!showContentValue) {
                    contentVisibility = View.GONE;
                } else {
                    contentVisibility = View.VISIBLE;
                }
            } else {
                contentVisibility = 0;
            }
            // One value drives two groups in opposite directions, so exactly one of mboundView18
            // and mboundView19 is visible after the step runs.
            long autoVisitDirty = dirtyFlags & 0xc00000010L;
            if (autoVisitDirty != 0L) {
                LiveData showAutoVisit;
                if (viewModel != null) {
                    showAutoVisit = viewModel.autoVisitMode;
                } else {
                    showAutoVisit = null;
                }
                updateLiveDataRegistration(4, showAutoVisit);
                boolean showAutoVisitValue = ViewDataBinding.safeUnbox(showAutoVisit != null ? (Boolean) showAutoVisit.getValue() : null);
                if (autoVisitDirty != 0L) {
                    long flagsWithGroup;
                    long groupFlag;
                    if (showAutoVisitValue) {
                        flagsWithGroup = dirtyFlags | 0x20000000000L;
                        groupFlag = 2251799813685248L;
                    } else {
                        flagsWithGroup = dirtyFlags | 0x10000000000L;
                        groupFlag = 1125899906842624L;
                    }
                    dirtyFlags = flagsWithGroup | groupFlag;
                }
                if (showAutoVisitValue) {
                    manualGroupVisibility = View.GONE;
                } else {
                    manualGroupVisibility = View.VISIBLE;
                }
                if (showAutoVisitValue) {
                    autoGroupVisibility = View.VISIBLE;
                } else {
                    autoGroupVisibility = View.GONE;
                }
            } else {
                autoGroupVisibility = 0;
                manualGroupVisibility = 0;
            }
            // blurredBackground is cast to BitmapDrawable for mboundView32; a value of another
            // Drawable type would throw ClassCastException.
            if ((dirtyFlags & 0xc00000020L) != 0L) {
                LiveData panelImage;
                if (viewModel != null) {
                    panelImage = viewModel.blurredBackground;
                } else {
                    panelImage = null;
                }
                updateLiveDataRegistration(5, panelImage);
                if (panelImage != null) {
                    panelImageValue = (BitmapDrawable) panelImage.getValue();
                } else {
                    panelImageValue = null;
                }
            } else {
                panelImageValue = null;
            }
            // musicReady decides musicIcco's visibility; null counts as false.
            long musicDirty = dirtyFlags & 0xc00000080L;
            if (musicDirty != 0L) {
                LiveData showMusic;
                if (viewModel != null) {
                    showMusic = viewModel.musicReady;
                } else {
                    showMusic = null;
                }
                updateLiveDataRegistration(7, showMusic);
                boolean showMusicValue = ViewDataBinding.safeUnbox(showMusic != null ? (Boolean) showMusic.getValue() : null);
                if (musicDirty != 0L) {
                    dirtyFlags |= showMusicValue ? 144115188075855872L : 72057594037927936L;
                }
                if (!showMusicValue) {
                    musicVisibility = View.GONE;
                } else {
                    musicVisibility = View.VISIBLE;
                }
            } else {
                musicVisibility = 0;
            }
            // autoVisitOn true shows the auto_pause icon on nAutoImage; false or null shows
            // auto_play.
            long autoPlayingDirty = dirtyFlags & 0xc00000100L;
            if (autoPlayingDirty != 0L) {
                LiveData autoPlaying;
                if (viewModel != null) {
                    autoPlaying = viewModel.autoVisitOn;
                } else {
                    autoPlaying = null;
                }
                updateLiveDataRegistration(8, autoPlaying);
                boolean autoPlayingValue = ViewDataBinding.safeUnbox(autoPlaying != null ? (Boolean) autoPlaying.getValue() : null);
                if (autoPlayingDirty != 0L) {
                    dirtyFlags_1 |= autoPlayingValue ? 2097152L : 1048576L;
                }
                autoPlayIcon = AppCompatResources.getDrawable(nAutoImage.getContext(),
                        autoPlayingValue ? R.drawable.auto_pause : R.drawable.auto_play);
            } else {
                autoPlayIcon = null;
            }
            // Bits 9 (progress) and 33 (dotsText) both rebuild the loading text; the progress
            // value below is recomputed only when bit 9 or a full-rebind bit is set.
            if ((dirtyFlags & 0xe00000200L) != 0L) {
                LiveData loadProgress;
                LiveData loadMessage;
                if (viewModel != null) {
                    loadProgress = viewModel.progress;
                    loadMessage = viewModel.dotsText;
                } else {
                    loadMessage = null;
                    loadProgress = null;
                }
                updateLiveDataRegistration(9, loadProgress);
                updateLiveDataRegistration(33, loadMessage);
                Integer loadProgressInteger;
                if (loadProgress != null) {
                    loadProgressInteger = (Integer) loadProgress.getValue();
                } else {
                    loadProgressInteger = null;
                }
                String loadMessageValue = loadMessage != null ? (String) loadMessage.getValue() : null;
                // The text is a fixed prefix, the progress number, a percent sign with a fixed
                // closing character, then the message; for progress 42 the number part reads 42%.
                // String concatenation writes a null progress or message as the text null.
                String loadingPrefix = "\u6b63\u5728\u52a0\u8f7d\uff08" + loadProgressInteger;
                String loadingPercent = loadingPrefix + "%\uff09";
                loadingText = loadingPercent + loadMessageValue;
                // A null progress unboxes to 0 for the bar value.
                if ((0xc00000200L & dirtyFlags) != 0L) {
                    loadProgressValue = ViewDataBinding.safeUnbox(loadProgressInteger);
                } else {
                    loadProgressValue = 0;
                }
            } else {
                loadingText = null;
                loadProgressValue = 0;
            }
            // The name goes unchanged to mboundView3 and mboundView34 and wrapped between two
            // fixed bracket characters to projectTitleText; a null name stays null for the plain
            // views but becomes the text null inside the brackets.
            if ((0xc00000400L & dirtyFlags) != 0L) {
                LiveData<String> projectName;
                if (viewModel != null) {
                    projectName = viewModel.projectName;
                } else {
                    projectName = null;
                }
                updateLiveDataRegistration(10, projectName);
                if (projectName != null) {
                    projectNameValue = projectName.getValue();
                } else {
                    projectNameValue = null;
                }
                String bracketPrefix = "\u3010" + projectNameValue;
                bracketTitle = bracketPrefix + "\u3011";
            } else {
                bracketTitle = null;
                projectNameValue = null;
            }
            // projectTheme is wrapped between two of the same fixed character; a null value
            // becomes the text null between them.
            if ((dirtyFlags & 0xc00000800L) != 0L) {
                LiveData subTitle;
                if (viewModel != null) {
                    subTitle = viewModel.projectTheme;
                } else {
                    subTitle = null;
                }
                updateLiveDataRegistration(11, subTitle);
                String dashPrefix = "\u2014" + (subTitle != null ? (String) subTitle.getValue() : null);
                subTitleText = dashPrefix + "\u2014";
            } else {
                subTitleText = null;
            }
            // showSpeedMenu true hides userLike here; the same LiveData, read again through slot
            // 30, shows mboundView12 when true, so the two views swap.
            long speedMenuDirty = dirtyFlags & 0xc00001000L;
            if (speedMenuDirty != 0L) {
                LiveData showSpeedMenu;
                if (viewModel != null) {
                    showSpeedMenu = viewModel.showSpeedMenu;
                } else {
                    showSpeedMenu = null;
                }
                updateLiveDataRegistration(12, showSpeedMenu);
                boolean showSpeedMenuValue = ViewDataBinding.safeUnbox(showSpeedMenu != null ? (Boolean) showSpeedMenu.getValue() : null);
                if (speedMenuDirty != 0L) {
                    dirtyFlags_1 |= showSpeedMenuValue ? 8388608L : 4194304L;
                }
                if (showSpeedMenuValue) {
                    speedVisibility = View.GONE;
                } else {
                    speedVisibility = View.VISIBLE;
                }
            } else {
                speedVisibility = 0;
            }
            // Bit 6 is in this mask because the title padding uses the insets; bit 13 alone
            // decides titleShown.
            if ((dirtyFlags & 0xc00002040L) != 0L) {
                LiveData<Boolean> titleVisible;
                if (viewModel != null) {
                    titleVisible = viewModel.isReady;
                } else {
                    titleVisible = null;
                }
                updateLiveDataRegistration(13, titleVisible);
                titleShown = ViewDataBinding.safeUnbox(titleVisible != null ? titleVisible.getValue() : null);
                if ((dirtyFlags & 0xc00002000L) != 0L) {
                    dirtyFlags |= titleShown ? 549755813888L : 274877906944L;
                }
                // A hidden title sets the four bits that make the step after the sections re-read
                // each inset; a shown title sets other bits, so no re-read happens and the padding
                // stays zero.
                if ((dirtyFlags & 0xc00002040L) != 0L) {
                    if (titleShown) {
                        dirtyFlags = dirtyFlags | 0x20000000000000L | 0x80000000000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x20000L | 0x80000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x10000000000000L | 0x40000000000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x10000L | 0x40000L;
                    }
                }
                // The value is applied only under 0xc00002000, so when only the insets changed
                // this result is not used.
                if ((dirtyFlags & 0xc00002000L) != 0L && !titleShown) {
                    titleVisibility = View.GONE;
                } else {
                    titleVisibility = View.VISIBLE;
                }
            } else {
                titleShown = false;
                titleVisibility = 0;
            }
            // The LiveData comes from a method call, and whatever it returns is what slot 14
            // observes; true shows remNoData, false or null hides it.
            long noDataDirty = dirtyFlags & 0xc00004000L;
            if (noDataDirty != 0L) {
                LiveData<Boolean> noDataVisible;
                if (viewModel != null) {
                    noDataVisible = viewModel.hasAutoVisits();
                } else {
                    noDataVisible = null;
                }
                updateLiveDataRegistration(14, noDataVisible);
                boolean noDataVisibleValue = ViewDataBinding.safeUnbox(noDataVisible != null ? noDataVisible.getValue() : null);
                if (noDataDirty != 0L) {
                    dirtyFlags_1 |= noDataVisibleValue ? 8192L : 4096L;
                }
                if (!noDataVisibleValue) {
                    noDataVisibility = View.GONE;
                } else {
                    noDataVisibility = View.VISIBLE;
                }
            } else {
                noDataVisibility = 0;
            }
            // roundedAvatar is cast to BitmapDrawable for mRoundedAvatarImage; a null LiveData
            // clears the drawable.
            if ((dirtyFlags & 0xc00008000L) != 0L) {
                LiveData coverImage;
                if (viewModel != null) {
                    coverImage = viewModel.roundedAvatar;
                } else {
                    coverImage = null;
                }
                updateLiveDataRegistration(15, coverImage);
                if (coverImage != null) {
                    coverImageValue = (BitmapDrawable) coverImage.getValue();
                } else {
                    coverImageValue = null;
                }
            } else {
                coverImageValue = null;
            }
            // A null LiveData, visit or pathname leaves remText3 with null text.
            if ((dirtyFlags & 0xc00010000L) != 0L) {
                LiveData currentVisit;
                if (viewModel != null) {
                    currentVisit = viewModel.selectedAutoVisit;
                } else {
                    currentVisit = null;
                }
                updateLiveDataRegistration(16, currentVisit);
                Tblprojectautovisit tblprojectautovisit;
                if (currentVisit != null) {
                    tblprojectautovisit = (Tblprojectautovisit) currentVisit.getValue();
                } else {
                    tblprojectautovisit = null;
                }
                if (tblprojectautovisit != null) {
                    pathname = tblprojectautovisit.getPathname();
                } else {
                    pathname = null;
                }
            } else {
                pathname = null;
            }
            // 29 per visit: five visits give a tagContainer height of 145; a null LiveData or list
            // gives 0.
            if ((dirtyFlags & 0xc00020000L) != 0L) {
                LiveData autoVisits;
                if (viewModel != null) {
                    autoVisits = viewModel.autoVisits;
                } else {
                    autoVisits = null;
                }
                updateLiveDataRegistration(17, autoVisits);
                List list;
                if (autoVisits != null) {
                    list = (List) autoVisits.getValue();
                } else {
                    list = null;
                }
                autoListHeight = (list != null ? list.size() : 0) * 29;
            } else {
                autoListHeight = 0;
            }
            // Three icons give a width of 3 × 43 − 15 = 114; a null count unboxes to 0 and gives
            // −15.
            if ((dirtyFlags & 0xc00040000L) != 0L) {
                LiveData<Integer> leftIconCount;
                if (viewModel != null) {
                    leftIconCount = viewModel.leftIconCount;
                } else {
                    leftIconCount = null;
                }
                updateLiveDataRegistration(18, leftIconCount);
                leftMenuWidth = ViewDataBinding.safeUnbox(ViewDataBinding.safeUnbox(leftIconCount != null ? leftIconCount.getValue() : null) * 43 - 15);
            } else {
                leftMenuWidth = 0;
            }
            // Four icons give a width of 4 × 37 − 17 = 131; a null count unboxes to 0 and gives
            // −17.
            if ((dirtyFlags & 0xc00080000L) != 0L) {
                LiveData<Integer> rightIconCount;
                if (viewModel != null) {
                    rightIconCount = viewModel.rightIconCount;
                } else {
                    rightIconCount = null;
                }
                updateLiveDataRegistration(19, rightIconCount);
                rightMenuWidth = ViewDataBinding.safeUnbox(ViewDataBinding.safeUnbox(rightIconCount != null ? rightIconCount.getValue() : null) * 37 - 17);
            } else {
                rightMenuWidth = 0;
            }
            // tipText is shown by loadTipsText, which is visible only while isLoadingState is
            // true.
            if ((dirtyFlags & 0xc00100000L) != 0L) {
                LiveData loadTips;
                if (viewModel != null) {
                    loadTips = viewModel.tipText;
                } else {
                    loadTips = null;
                }
                updateLiveDataRegistration(20, loadTips);
                if (loadTips != null) {
                    loadTipsValue = (String) loadTips.getValue();
                } else {
                    loadTipsValue = null;
                }
            } else {
                loadTipsValue = null;
            }
            // pageViews text goes to rightRemText.
            if ((dirtyFlags & 0xc00200000L) != 0L) {
                LiveData<String> remText;
                if (viewModel != null) {
                    remText = viewModel.pageViews;
                } else {
                    remText = null;
                }
                updateLiveDataRegistration(21, remText);
                if (remText != null) {
                    remTextValue = remText.getValue();
                } else {
                    remTextValue = null;
                }
            } else {
                remTextValue = null;
            }
            // avatar is cast to Drawable for mAvatarImage; a null LiveData clears the image.
            if ((dirtyFlags & 0xc00400000L) != 0L) {
                LiveData avatar;
                if (viewModel != null) {
                    avatar = viewModel.avatar;
                } else {
                    avatar = null;
                }
                updateLiveDataRegistration(22, avatar);
                if (avatar != null) {
                    avatarValue = (Drawable) avatar.getValue();
                } else {
                    avatarValue = null;
                }
            } else {
                avatarValue = null;
            }
            // One flag switches between two layouts: true gives a 400 by 201 FIT_CENTER cover and
            // shows mboundView39, songListText and loadTipsText while hiding mboundView42; false
            // or null gives a 165 by 93 FIT_XY cover and the reverse visibilities.
            long bigScreenDirty = dirtyFlags & 0xc00800000L;
            if (bigScreenDirty != 0L) {
                LiveData<Boolean> bigScreen;
                if (viewModel != null) {
                    bigScreen = viewModel.isLoadingState;
                } else {
                    bigScreen = null;
                }
                updateLiveDataRegistration(23, bigScreen);
                boolean bigScreenValue = ViewDataBinding.safeUnbox(bigScreen != null ? bigScreen.getValue() : null);
                if (bigScreenDirty != 0L) {
                    long flagsWithScreen;
                    long screenFlag;
                    if (bigScreenValue) {
                        dirtyFlags = dirtyFlags | 0x80000000000L | 0x800000000000L;
                        flagsWithScreen = dirtyFlags_1 | 2L | 0x200L | 0x8000000L | 0x20000000L | 0x200000000L;
                        screenFlag = 137438953472L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x40000000000L | 0x400000000000L;
                        flagsWithScreen = dirtyFlags_1 | 1L | 0x100L | 0x4000000L | 0x10000000L | 0x100000000L;
                        screenFlag = 68719476736L;
                    }
                    dirtyFlags_1 = flagsWithScreen | screenFlag;
                }
                coverWidth = bigScreenValue ? 400 : 165;
                if (bigScreenValue) {
                    bigScreenVisibility = View.VISIBLE;
                } else {
                    bigScreenVisibility = View.GONE;
                }
                smallScreenVisibility = bigScreenValue ? View.GONE : View.VISIBLE;
                if (bigScreenValue) {
                    coverHeight = 201;
                } else {
                    coverHeight = 93;
                }
                // Bottom margin of mboundView47: 11 when isLoadingState is true, 30 otherwise.
                bottomTextMarginBottom = bigScreenValue ? 11 : 30;
                // Only the small screen constrains mboundView47's end to the parent.
                bottomTextEndToEnd = bigScreenValue ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
                if (bigScreenValue) {
                    coverScaleType = ImageView.ScaleType.FIT_CENTER;
                } else {
                    coverScaleType = ImageView.ScaleType.FIT_XY;
                }
                // True gives a right margin of 11; false gives Integer.MIN_VALUE, which is passed
                // to DimensionUtils.setRightMargin as it is.
                if (bigScreenValue) {
                    bottomTextMarginRight = 11;
                } else {
                    bottomTextMarginRight = Integer.MIN_VALUE;
                }
            } else {
                coverWidth = 0;
                bigScreenVisibility = 0;
                bottomTextMarginRight = 0;
                smallScreenVisibility = 0;
                coverHeight = 0;
                bottomTextMarginBottom = 0;
                bottomTextEndToEnd = 0;
                coverScaleType = null;
            }
            // npcTargetsSet decides mboundView6's visibility; null counts as false.
            long shareDirty = dirtyFlags & 0xc01000000L;
            if (shareDirty != 0L) {
                LiveData showShare;
                if (viewModel != null) {
                    showShare = viewModel.npcTargetsSet;
                } else {
                    showShare = null;
                }
                updateLiveDataRegistration(24, showShare);
                boolean showShareValue = ViewDataBinding.safeUnbox(showShare != null ? (Boolean) showShare.getValue() : null);
                if (shareDirty != 0L) {
                    dirtyFlags |= showShareValue ? 2305843009213693952L : 1152921504606846976L;
                }
                if (!showShareValue) {
                    shareVisibility = View.GONE;
                } else {
                    shareVisibility = View.VISIBLE;
                }
            } else {
                shareVisibility = 0;
            }
            // controlsVisible decides the right menu's visibility; its width comes from the
            // separate rightIconCount section.
            long rightMenuDirty = dirtyFlags & 0xc02000000L;
            if (rightMenuDirty != 0L) {
                LiveData showRightMenu;
                if (viewModel != null) {
                    showRightMenu = viewModel.controlsVisible;
                } else {
                    showRightMenu = null;
                }
                updateLiveDataRegistration(25, showRightMenu);
                boolean showRightMenuValue = ViewDataBinding.safeUnbox(showRightMenu != null ? (Boolean) showRightMenu.getValue() : null);
                if (rightMenuDirty != 0L) {
                    dirtyFlags_1 |= showRightMenuValue ? 32768L : 16384L;
                }
                if (!showRightMenuValue) {
                    rightMenuVisibility = View.GONE;
                } else {
                    rightMenuVisibility = View.VISIBLE;
                }
            } else {
                rightMenuVisibility = 0;
            }
            // moveSpeed is cast to String for mboundView11.
            if ((dirtyFlags & 0xc04000000L) != 0L) {
                LiveData detailText;
                if (viewModel != null) {
                    detailText = viewModel.moveSpeed;
                } else {
                    detailText = null;
                }
                updateLiveDataRegistration(26, detailText);
                if (detailText != null) {
                    detailTextValue = (String) detailText.getValue();
                } else {
                    detailTextValue = null;
                }
            } else {
                detailTextValue = null;
            }
            // showRouteList decides tagContainer's visibility; its height comes from the separate
            // autoVisits section.
            long autoListDirty = dirtyFlags & 0xc08000000L;
            if (autoListDirty != 0L) {
                LiveData showAutoList;
                if (viewModel != null) {
                    showAutoList = viewModel.showRouteList;
                } else {
                    showAutoList = null;
                }
                updateLiveDataRegistration(27, showAutoList);
                boolean showAutoListValue = ViewDataBinding.safeUnbox(showAutoList != null ? (Boolean) showAutoList.getValue() : null);
                if (autoListDirty != 0L) {
                    dirtyFlags |= showAutoListValue ? 562949953421312L : 281474976710656L;
                }
                if (!showAutoListValue) {
                    autoListVisibility = View.GONE;
                } else {
                    autoListVisibility = View.VISIBLE;
                }
            } else {
                autoListVisibility = 0;
            }
            // Only the exact string "1" counts as liked; null, "0" or any other text shows the
            // plain star.
            long likeDirty = dirtyFlags & 0xc10000000L;
            if (likeDirty != 0L) {
                LiveData likeStatus;
                if (viewModel != null) {
                    likeStatus = viewModel.liked;
                } else {
                    likeStatus = null;
                }
                updateLiveDataRegistration(28, likeStatus);
                boolean liked = "1".equals(likeStatus != null ? (String) likeStatus.getValue() : null);
                if (likeDirty != 0L) {
                    dirtyFlags_1 |= liked ? 2048L : 1024L;
                }
                Context likeContext;
                int likeIconRes;
                if (liked) {
                    likeContext = mboundView29.getContext();
                    likeIconRes = R.drawable.star_1;
                } else {
                    likeContext = mboundView29.getContext();
                    likeIconRes = R.drawable.star;
                }
                likeIcon = AppCompatResources.getDrawable(likeContext, likeIconRes);
            } else {
                likeIcon = null;
            }
            // Same rule as the like icon: only "1" shows collection_4, anything else, null
            // included, shows collection_3.
            long collectDirty = dirtyFlags & 0xc20000000L;
            if (collectDirty != 0L) {
                LiveData collectStatus;
                if (viewModel != null) {
                    collectStatus = viewModel.favorite;
                } else {
                    collectStatus = null;
                }
                updateLiveDataRegistration(29, collectStatus);
                boolean collected = "1".equals(collectStatus != null ? (String) collectStatus.getValue() : null);
                if (collectDirty != 0L) {
                    dirtyFlags |= collected ? 35184372088832L : 17592186044416L;
                }
                Context collectContext;
                int collectIconRes;
                if (collected) {
                    collectContext = mboundView28.getContext();
                    collectIconRes = R.drawable.collection_4;
                } else {
                    collectContext = mboundView28.getContext();
                    collectIconRes = R.drawable.collection_3;
                }
                collectIcon = AppCompatResources.getDrawable(collectContext, collectIconRes);
            } else {
                collectIcon = null;
            }
            // Reads showSpeedMenu, also observed in slot 12; here true makes mboundView12 visible,
            // and a single change dirties both bits 12 and 30.
            long tagsDirty = dirtyFlags & 0xc40000000L;
            if (tagsDirty != 0L) {
                LiveData showTags;
                if (viewModel != null) {
                    showTags = viewModel.showSpeedMenu;
                } else {
                    showTags = null;
                }
                updateLiveDataRegistration(30, showTags);
                boolean showTagsValue = ViewDataBinding.safeUnbox(showTags != null ? (Boolean) showTags.getValue() : null);
                if (tagsDirty != 0L) {
                    dirtyFlags |= showTagsValue ? Long.MIN_VALUE : 4611686018427387904L;
                }
                if (!showTagsValue) {
                    tagsVisibility = View.GONE;
                } else {
                    tagsVisibility = View.VISIBLE;
                }
            } else {
                tagsVisibility = 0;
            }
            // isBusy decides mboundView31's visibility; null counts as false.
            long popupDirty = dirtyFlags & 0xc80000000L;
            if (popupDirty != 0L) {
                LiveData<Boolean> showPopup;
                if (viewModel != null) {
                    showPopup = viewModel.isBusy;
                } else {
                    showPopup = null;
                }
                updateLiveDataRegistration(31, showPopup);
                boolean showPopupValue = ViewDataBinding.safeUnbox(showPopup != null ? showPopup.getValue() : null);
                if (popupDirty != 0L) {
                    dirtyFlags_1 |= showPopupValue ? 2147483648L : 1073741824L;
                }
                if (!showPopupValue) {
                    popupVisibility = View.GONE;
                } else {
                    popupVisibility = View.VISIBLE;
                }
            } else {
                popupVisibility = 0;
            }
            // Mask 0xd00000000 is bits 32, 34 and 35; userName is slot 32.
            if ((0xd00000000L & dirtyFlags) != 0L) {
                LiveData<String> displayName;
                if (viewModel != null) {
                    displayName = viewModel.userName;
                } else {
                    displayName = null;
                }
                updateLiveDataRegistration(32, displayName);
                if (displayName != null) {
                    displayNameValue = displayName.getValue();
                } else {
                    displayNameValue = null;
                }
            } else {
                displayNameValue = null;
            }
        } else {
            // No section ran, so every value gets its default; none of the apply steps below can
            // run either, since each checks bits from 0 to 35.
            noDataVisibility = 0;
            autoListVisibility = 0;
            bottomTextMarginBottom = 0;
            smallScreenVisibility = 0;
            coverHeight = 0;
            coverScaleType = null;
            avatarValue = null;
            bottomTextEndToEnd = 0;
            bigScreenVisibility = 0;
            bottomTextMarginRight = 0;
            coverWidth = 0;
            autoListHeight = 0;
            speedVisibility = 0;
            musicVisibility = 0;
            shareVisibility = 0;
            rightMenuVisibility = 0;
            rightMenuWidth = 0;
            safeInsetsData = null;
            insets = null;
            insetRight = 0;
            infoPanelVisibility = 0;
            leftMenuWidth = 0;
            speedMarginLeft = 0;
            autoGroupVisibility = 0;
            insetTop = 0;
            insetLeft = 0;
            insetBottom = 0;
            manualGroupVisibility = 0;
            tagsVisibility = 0;
            detailTextValue = null;
            contentVisibility = 0;
            coverImageValue = null;
            titleShown = false;
            loadProgressValue = 0;
            titleVisibility = 0;
            expandIcon = null;
            collectIcon = null;
            likeIcon = null;
            projectNameValue = null;
            bracketTitle = null;
            panelImageValue = null;
            loadingText = null;
            infoTextValue = null;
            autoPlayIcon = null;
            pathname = null;
            remTextValue = null;
            subTitleText = null;
            displayNameValue = null;
            loadTipsValue = null;
            expandIconSize = 0;
            expandIconMarginRight = 0;
            topBarVisibility = 0;
            expandIconMarginTop = 0;
            leftMenuMarginRight = 0;
            topBarHeight = 0;
            popupVisibility = 0;
        }
        // Insets are only needed for the title bar padding when the title is hidden
        if ((dirtyFlags & 0x50000000000000L) != 0L || (dirtyFlags_1 & 0x50000L) != 0L) {
            if (viewModel != null) {
                safeInsetsData = viewModel.safeBound;
            }
            // When controller is null and the inset section did not run, this passes null and
            // drops slot 6's observer.
            updateLiveDataRegistration(6, safeInsetsData);
            // Falls back to the array from the inset section only when safeInsetsData is null.
            int[] currentInsets = safeInsetsData != null ? (int[]) safeInsetsData.getValue() : insets;
            insetLeft = (dirtyFlags_1 & 0x10000L) != 0L && currentInsets != null ? ViewDataBinding.getFromArray(currentInsets, 0) : insetLeft;
            insetBottom = (dirtyFlags_1 & 0x40000L) != 0L && currentInsets != null ? ViewDataBinding.getFromArray(currentInsets, 3) : insetBottom;
            insetRight = (dirtyFlags & 0x40000000000000L) != 0L && currentInsets != null ? ViewDataBinding.getFromArray(currentInsets, 2) : insetRight;
            insetTop = (dirtyFlags & 0x10000000000000L) != 0L && currentInsets != null ? ViewDataBinding.getFromArray(currentInsets, 1) : insetTop;
        }
        long titleDirty = dirtyFlags & 0xc00002040L;
        int titlePaddingTop;
        int titlePaddingRight;
        int titlePaddingLeft;
        int titlePaddingBottom;
        if (titleDirty != 0L) {
            // With the title hidden and insets {0, 24, 0, 16}, mboundView33 is padded by left 0,
            // top 24, right 0 and bottom 16; with the title shown every side is 0.
            titlePaddingTop = titleShown ? 0 : insetTop;
            titlePaddingRight = titleShown ? 0 : insetRight;
            titlePaddingLeft = titleShown ? 0 : insetLeft;
            titlePaddingBottom = titleShown ? 0 : insetBottom;
        } else {
            titlePaddingLeft = 0;
            titlePaddingTop = 0;
            titlePaddingRight = 0;
            titlePaddingBottom = 0;
        }
        // Bit 35 is set only by invalidateAll, so listeners and mboundView12's fixed height are
        // applied then and not after a plain setViewModel, which sets bit 34.
        if ((dirtyFlags & 0x800000000L) != 0L) {
            this.remNoData.setOnClickListener(mCallback11);
            DimensionUtils.setHeight(this.mboundView12, 116);
            this.mboundView13.setOnClickListener(mCallback7);
            this.mboundView14.setOnClickListener(mCallback8);
            this.mboundView15.setOnClickListener(mCallback9);
            this.mboundView16.setOnClickListener(mCallback10);
            this.mboundView21.setOnClickListener(mCallback12);
            this.mboundView28.setOnClickListener(mCallback17);
            this.mboundView29.setOnClickListener(mCallback18);
            this.mboundView5.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback2);
            this.mboundView7.setOnClickListener(mCallback3);
            this.mboundView8.setOnClickListener(mCallback4);
            this.mboundView9.setOnClickListener(mCallback5);
            this.musicIcco.setOnClickListener(mCallback16);
            this.remText3.setOnClickListener(mCallback13);
            this.remText5.setOnClickListener(mCallback14);
            this.rightProgressText.setOnClickListener(mCallback15);
            this.userLike.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0xc00004000L) != 0L) {
            this.remNoData.setVisibility(noDataVisibility);
        }
        // Height from the autoVisits section: 29 per visit.
        if ((dirtyFlags & 0xc00020000L) != 0L) {
            DimensionUtils.setHeight(this.tagContainer, autoListHeight);
        }
        if ((dirtyFlags & 0xc08000000L) != 0L) {
            this.tagContainer.setVisibility(autoListVisibility);
        }
        if ((0xc00400000L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mAvatarImage, avatarValue);
        }
        // Everything tied to isLoadingState is written under one mask, so the cover and the views
        // around it always switch together.
        if ((0xc00800000L & dirtyFlags) != 0L) {
            DimensionUtils.setHeight(this.mRoundedAvatarImage, coverHeight);
            DimensionUtils.setWidth(this.mRoundedAvatarImage, coverWidth);
            this.mRoundedAvatarImage.setScaleType(coverScaleType);
            this.mboundView39.setVisibility(bigScreenVisibility);
            this.mboundView42.setVisibility(smallScreenVisibility);
            // Both margins and the end constraint of mboundView47 come from the isLoadingState
            // section; only the small-screen state constrains its end to the parent.
            DimensionUtils.setBottomMargin(this.mboundView47, bottomTextMarginBottom);
            DimensionUtils.setRightMargin(this.mboundView47, bottomTextMarginRight);
            DimensionUtils.setEndToEnd(this.mboundView47, bottomTextEndToEnd);
            this.songListText.setVisibility(bigScreenVisibility);
            this.loadTipsText.setVisibility(bigScreenVisibility);
        }
        if ((0xc00008000L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mRoundedAvatarImage, coverImageValue);
        }
        if ((0xc00000008L & dirtyFlags) != 0L) {
            this.mboundView1.setVisibility(contentVisibility);
        }
        if ((0xc04000000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView11, detailTextValue);
        }
        if ((0xc40000000L & dirtyFlags) != 0L) {
            this.mboundView12.setVisibility(tagsVisibility);
        }
        if ((0xc00000010L & dirtyFlags) != 0L) {
            this.mboundView18.setVisibility(manualGroupVisibility);
            this.mboundView19.setVisibility(autoGroupVisibility);
        }
        // Values from the inset section: top bar height and padding, the left menu's right margin
        // and userLike's left margin.
        if ((0xc00000040L & dirtyFlags) != 0L) {
            DimensionUtils.setHeight(this.mboundView2, topBarHeight);
            DimensionUtils.setPadding(this.mboundView2, insetLeft, insetTop, insetRight, insetBottom);
            DimensionUtils.setRightMargin(this.mboundView26, leftMenuMarginRight);
            DimensionUtils.setLeftMargin(this.userLike, speedMarginLeft);
        }
        // Values that depend on expanded alone: top bar visibility and the expand icon's size and
        // drawable.
        if ((0xc00000002L & dirtyFlags) != 0L) {
            this.mboundView2.setVisibility(topBarVisibility);
            DimensionUtils.setHeight(this.mboundView9, expandIconSize);
            DimensionUtils.setWidth(this.mboundView9, expandIconSize);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView9, expandIcon);
        }
        if ((0xc00040000L & dirtyFlags) != 0L) {
            DimensionUtils.setWidth(this.mboundView26, leftMenuWidth);
        }
        if ((0xc20000000L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView28, collectIcon);
        }
        if ((0xc10000000L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView29, likeIcon);
        }
        if ((0xc00000400L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView3, projectNameValue);
            TextViewBindingAdapter.setText(this.mboundView34, projectNameValue);
            TextViewBindingAdapter.setText(this.projectTitleText, bracketTitle);
        }
        if ((dirtyFlags & 0xc00000001L) != 0L) {
            this.mboundView30.setVisibility(infoPanelVisibility);
        }
        if ((0xc80000000L & dirtyFlags) != 0L) {
            this.mboundView31.setVisibility(popupVisibility);
        }
        if ((0xc00000020L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView32, panelImageValue);
        }
        // Padding for mboundView33 from the title section: the insets while the title is hidden,
        // zero while it is shown.
        if (titleDirty != 0L) {
            DimensionUtils.setPadding(this.mboundView33, titlePaddingLeft, titlePaddingTop, titlePaddingRight, titlePaddingBottom);
        }
        // Title visibility is applied to three views at once, and only when isReady or a
        // full-rebind bit is set.
        if ((dirtyFlags & 0xc00002000L) != 0L) {
            this.mboundView38.setVisibility(titleVisibility);
            this.rightText.setVisibility(titleVisibility);
            this.projectTitleText.setVisibility(titleVisibility);
        }
        // Uses 0xe00000200 like the text section, so a dotsText change alone still updates the
        // text.
        if ((0xe00000200L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView39, loadingText);
        }
        if ((0xc00080000L & dirtyFlags) != 0L) {
            DimensionUtils.setWidth(this.mboundView4, rightMenuWidth);
        }
        if ((0xc02000000L & dirtyFlags) != 0L) {
            this.mboundView4.setVisibility(rightMenuVisibility);
        }
        if ((dirtyFlags & 0xc00000004L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView44, infoTextValue);
        }
        if ((0xc01000000L & dirtyFlags) != 0L) {
            this.mboundView6.setVisibility(shareVisibility);
        }
        // The margins need both expanded and the insets, so this mask matches the section that
        // computed them.
        if ((dirtyFlags & 0xc00000042L) != 0L) {
            DimensionUtils.setRightMargin(this.mboundView9, expandIconMarginRight);
            DimensionUtils.setTopMargin(this.mboundView9, expandIconMarginTop);
        }
        if ((0xc00000080L & dirtyFlags) != 0L) {
            this.musicIcco.setVisibility(musicVisibility);
        }
        if ((0xc00000100L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.nAutoImage, autoPlayIcon);
        }
        if ((0xc00010000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.remText3, pathname);
        }
        if ((0xc00200000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.rightRemText, remTextValue);
        }
        if ((0xc00000800L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.rightText, subTitleText);
        }
        // The progress value follows bit 9 only, so a message change does not reset it.
        if ((0xc00000200L & dirtyFlags) != 0L) {
            this.songListText.setProgress(loadProgressValue);
        }
        if ((0xc00001000L & dirtyFlags) != 0L) {
            // userLike is hidden while showSpeedMenu is true.
            this.userLike.setVisibility(speedVisibility);
        }
        if ((0xd00000000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.userName, displayNameValue);
        }
        if ((dirtyFlags & 0xc00100000L) != 0L) {
            TextViewBindingAdapter.setText(this.loadTipsText, loadTipsValue);
        }
    }

    /**
     * True while either flag word has any bit set, the all-ones start state before the
     * constructor's invalidateAll included.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L && mDirtyFlags_1 == 0L) {
                return false;
            }
            return true;
        }
    }

    /**
     * Routes an observer callback by slot number to the handler that owns that slot's bit; slot n
     * sets bit n for n from 0 to 33. A true result lets the base class schedule a rebind; unknown
     * slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Each cast matches the type of LiveData registered for that slot in
                // executeBindings.
                return onChangeControllerShowInfoPanel((LiveData) object, fieldId);
            case 1:
                return onChangeControllerExpanded((MutableLiveData) object, fieldId);
            case 2:
                return onChangeControllerInfoText((LiveData) object, fieldId);
            case 3:
                return onChangeControllerShowContent((LiveData) object, fieldId);
            case 4:
                return onChangeControllerShowAutoVisit((MutableLiveData) object, fieldId);
            case 5:
                return onChangeControllerPanelImage((MutableLiveData) object, fieldId);
            case 6:
                return onChangeControllerSafeInsets((MutableLiveData) object, fieldId);
            case 7:
                return onChangeControllerShowMusic((MutableLiveData) object, fieldId);
            case 8:
                return onChangeControllerAutoPlaying((MutableLiveData) object, fieldId);
            case 9:
                return onChangeControllerLoadProgress((MutableLiveData) object, fieldId);
            case 10:
                return onChangeControllerProjectName((LiveData) object, fieldId);
            case 11:
                return onChangeControllerSubTitle((LiveData) object, fieldId);
            case 12:
                // Slots 12 and 30 observe the same showSpeedMenu LiveData, so one change arrives
                // here and at case 30, setting both bits.
                return onChangeControllerShowSpeedMenu((MutableLiveData) object, fieldId);
            case 13:
                return onChangeControllerTitleVisible((LiveData) object, fieldId);
            case 14:
                return onChangeControllerNoDataVisible((LiveData) object, fieldId);
            case 15:
                return onChangeControllerCoverImage((MutableLiveData) object, fieldId);
            case 16:
                return onChangeControllerCurrentVisit((MutableLiveData) object, fieldId);
            case 17:
                return onChangeControllerAutoVisits((MutableLiveData) object, fieldId);
            case 18:
                return onChangeControllerLeftIconCount((LiveData) object, fieldId);
            case 19:
                return onChangeControllerRightIconCount((LiveData) object, fieldId);
            case 20:
                return onChangeControllerLoadTips((MutableLiveData) object, fieldId);
            case 21:
                return onChangeControllerRemText((LiveData) object, fieldId);
            case 22:
                return onChangeControllerAvatar((MutableLiveData) object, fieldId);
            case 23:
                return onChangeControllerBigScreen((LiveData) object, fieldId);
            case 24:
                return onChangeControllerShowShare((MutableLiveData) object, fieldId);
            case 25:
                return onChangeControllerShowRightMenu((MutableLiveData) object, fieldId);
            case 26:
                return onChangeControllerDetailText((MutableLiveData) object, fieldId);
            case 27:
                return onChangeControllerShowAutoList((MutableLiveData) object, fieldId);
            case 28:
                return onChangeControllerLikeStatus((MutableLiveData) object, fieldId);
            case 29:
                return onChangeControllerCollectStatus((MutableLiveData) object, fieldId);
            case 30:
                return onChangeControllerShowTags((MutableLiveData) object, fieldId);
            case 31:
                return onChangeControllerShowPopup((LiveData) object, fieldId);
            case 32:
                return onChangeControllerDisplayName((LiveData) object, fieldId);
            case 33:
                return onChangeControllerLoadMessage((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }
}
