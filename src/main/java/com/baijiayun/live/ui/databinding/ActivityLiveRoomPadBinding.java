/*
 * Binds the views of the tablet live-room layout to typed fields so callers avoid repeated id
 * lookups. Callers either inflate the layout through one of the inflate overloads, which pass the
 * new view tree to bind, or call bind directly on a tree they already hold. bind finds each child
 * by id, casts it to its expected widget type, and builds the binding only when every required
 * view exists. Otherwise it throws a NullPointerException naming the first missing id. The
 * resulting object never changes, and getRoot returns the layout's root ConstraintLayout.
 */
package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.live.ui.R;
import com.baijiayun.liveuibase.base.BaseLayer;
import com.baijiayun.liveuibase.widgets.AwardView;
import com.baijiayun.liveuibase.widgets.DragFrameLayout;
import com.baijiayun.liveuibase.widgets.LiveCountdownView;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;

/**
 * Holds one final reference per view in the layout. The fields are assigned once in the private
 * constructor, so a binding reflects only the view tree it was built from and must be rebuilt if
 * that tree is replaced.
 */
public final class ActivityLiveRoomPadBinding implements ViewBinding {
    /**
     * Kept as a plain View because bind performs no cast for this lookup; the layout may declare
     * any view type under this id.
     */
    public final View activityClassEyeCareLayer;
    public final DragFrameLayout activityDialogTimerPad;
    public final LinearLayout activityLiveActiveContainer;
    public final LiveCountdownView activityLiveCountdownView;
    public final LinearLayout activityLiveFollowReadContainer;
    public final FrameLayout activityLiveRoomLotteryPad;
    public final RelativeLayout activityLiveRoomPadBackground;
    public final FrameLayout activityLiveRoomPadRoomErrorContainer;
    public final FrameLayout activityLiveRoomPadRoomFullScreenContainer;
    public final FrameLayout activityLiveRoomPadRoomInteractionContainer;
    public final FrameLayout activityLiveRoomPadRoomMainVideoContainer;
    public final FrameLayout activityLiveRoomPadRoomPptContainer;
    public final LinearLayout activityLiveRoomPadRoomRightContainer;
    public final FrameLayout activityLiveRoomPadRoomTopContainer;
    /**
     * Unlike the other view fields, this one can be null, because bind does not require the view
     * to be present; check it before use.
     */
    public final LinearLayout activityLiveRoomPadRoomTopParent;
    public final FrameLayout activityLiveRoomPadRoomVideosContainer;
    public final FrameLayout activityLiveRoomPadShopContainer;
    public final FrameLayout activityLiveRoomPadShopExplainContainer;
    public final FrameLayout activityLiveRoomPptManage;
    public final FrameLayout activityLiveRoomRedPacketPad;
    /**
     * Refers to the same ConstraintLayout object as the private root, since bind passes the cast
     * root view as both constructor arguments.
     */
    public final ConstraintLayout activityLiveRoomRootContainer;
    public final FrameLayout activityLiveRoomVideoPreview;
    public final BaseLayer activityLiveToolbox;
    public final AwardView awardView;
    public final ControllerWebView bjyLiveActivityWebview;
    public final TextView msgWallTv;
    /**
     * Returned by getRoot; it is the exact view that bind received, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Only bind calls this constructor, passing the looked-up views in field order with the root
     * first. Swapping two arguments of the same type, such as two FrameLayouts, would still
     * compile but bind the wrong views.
     */
    private ActivityLiveRoomPadBinding(ConstraintLayout constraintLayout, View view, DragFrameLayout dragFrameLayout, LinearLayout linearLayout, LiveCountdownView liveCountdownView, LinearLayout linearLayout2, FrameLayout frameLayout, RelativeLayout relativeLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, FrameLayout frameLayout5, FrameLayout frameLayout6, LinearLayout linearLayout3, FrameLayout frameLayout7, LinearLayout linearLayout4, FrameLayout frameLayout8, FrameLayout frameLayout9, FrameLayout frameLayout10, FrameLayout frameLayout11, FrameLayout frameLayout12, ConstraintLayout constraintLayout2, FrameLayout frameLayout13, BaseLayer baseLayer, AwardView awardView, ControllerWebView controllerWebView, TextView textView) {
        this.rootView = constraintLayout;
        this.activityClassEyeCareLayer = view;
        this.activityDialogTimerPad = dragFrameLayout;
        this.activityLiveActiveContainer = linearLayout;
        this.activityLiveCountdownView = liveCountdownView;
        this.activityLiveFollowReadContainer = linearLayout2;
        this.activityLiveRoomLotteryPad = frameLayout;
        this.activityLiveRoomPadBackground = relativeLayout;
        this.activityLiveRoomPadRoomErrorContainer = frameLayout2;
        this.activityLiveRoomPadRoomFullScreenContainer = frameLayout3;
        this.activityLiveRoomPadRoomInteractionContainer = frameLayout4;
        this.activityLiveRoomPadRoomMainVideoContainer = frameLayout5;
        this.activityLiveRoomPadRoomPptContainer = frameLayout6;
        this.activityLiveRoomPadRoomRightContainer = linearLayout3;
        this.activityLiveRoomPadRoomTopContainer = frameLayout7;
        this.activityLiveRoomPadRoomTopParent = linearLayout4;
        this.activityLiveRoomPadRoomVideosContainer = frameLayout8;
        this.activityLiveRoomPadShopContainer = frameLayout9;
        this.activityLiveRoomPadShopExplainContainer = frameLayout10;
        this.activityLiveRoomPptManage = frameLayout11;
        this.activityLiveRoomRedPacketPad = frameLayout12;
        this.activityLiveRoomRootContainer = constraintLayout2;
        this.activityLiveRoomVideoPreview = frameLayout13;
        this.activityLiveToolbox = baseLayer;
        this.awardView = awardView;
        this.bjyLiveActivityWebview = controllerWebView;
        this.msgWallTv = textView;
    }

    /**
     * Returns the root that bind received, so an activity can pass it to setContentView after
     * inflating.
     */
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * container; this suits an activity's content view.
     */
    public static ActivityLiveRoomPadBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When z is true the new tree is added to viewGroup, so viewGroup must not be null in that
     * case or addView throws a NullPointerException. When z is false, viewGroup may be null and
     * only supplies layout parameters during inflation.
     */
    public static ActivityLiveRoomPadBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View view;
        // Passing false here and adding the view by hand in the next step makes inflate return the
        // inflated layout itself rather than the parent. bind needs that, because it casts this
        // root to ConstraintLayout.
        View inflate = layoutInflater.inflate(R.layout.activity_live_room_pad, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        view = inflate;
        // Any missing required view makes bind throw, so inflating a layout variant that lacks one
        // fails here rather than at a later field access.
        return bind(view);
    }

    /**
     * Each lookup is nested inside the null check of the previous one, so the search stops at the
     * first absent required view and i still holds that view's id for the error message. The root
     * is cast to ConstraintLayout only after the earlier lookups succeed, so a root of another
     * type throws a ClassCastException at that point.
     */
    public static ActivityLiveRoomPadBinding bind(View view) {
        // i is reassigned before every required lookup so that, on failure, it names the missing
        // resource. For example, if the countdown view is absent, i equals
        // R.id.activity_live_countdown_view when control falls through to the throw.
        int i = R.id.activity_class_eye_care_layer;
        // findChildViewById returns null rather than throwing when the id is absent, and the chain
        // of null checks below relies on that.
        View findChildViewById = ViewBindings.findChildViewById(view, i);
        if (findChildViewById != null) {
            i = R.id.activity_dialog_timer_pad;
            DragFrameLayout dragFrameLayout = (DragFrameLayout) ViewBindings.findChildViewById(view, i);
            if (dragFrameLayout != null) {
                i = R.id.activity_live_active_container;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = R.id.activity_live_countdown_view;
                    LiveCountdownView liveCountdownView = (LiveCountdownView) ViewBindings.findChildViewById(view, i);
                    if (liveCountdownView != null) {
                        i = R.id.activity_live_follow_read_container;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout2 != null) {
                            i = R.id.activity_live_room_lottery_pad;
                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                            if (frameLayout != null) {
                                i = R.id.activity_live_room_pad_background;
                                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                if (relativeLayout != null) {
                                    i = R.id.activity_live_room_pad_room_error_container;
                                    FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                    if (frameLayout2 != null) {
                                        i = R.id.activity_live_room_pad_room_full_screen_container;
                                        FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                        if (frameLayout3 != null) {
                                            i = R.id.activity_live_room_pad_room_interaction_container;
                                            FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                            if (frameLayout4 != null) {
                                                i = R.id.activity_live_room_pad_room_main_video_container;
                                                FrameLayout frameLayout5 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                if (frameLayout5 != null) {
                                                    i = R.id.activity_live_room_pad_room_ppt_container;
                                                    FrameLayout frameLayout6 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                    if (frameLayout6 != null) {
                                                        i = R.id.activity_live_room_pad_room_right_container;
                                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                        if (linearLayout3 != null) {
                                                            i = R.id.activity_live_room_pad_room_top_container;
                                                            FrameLayout frameLayout7 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                            if (frameLayout7 != null) {
                                                                // optional view, may be absent in some layout variants
                                                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.activity_live_room_pad_room_top_parent);
                                                                // The optional top-parent lookup above does not
                                                                // touch i, so a missing top parent can never appear
                                                                // in the error message. The value of i goes straight
                                                                // from the top container's id to the videos
                                                                // container's id.
                                                                i = R.id.activity_live_room_pad_room_videos_container;
                                                                FrameLayout frameLayout8 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                if (frameLayout8 != null) {
                                                                    i = R.id.activity_live_room_pad_shop_container;
                                                                    FrameLayout frameLayout9 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (frameLayout9 != null) {
                                                                        i = R.id.activity_live_room_pad_shop_explain_container;
                                                                        FrameLayout frameLayout10 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                        if (frameLayout10 != null) {
                                                                            i = R.id.activity_live_room_ppt_manage;
                                                                            FrameLayout frameLayout11 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                            if (frameLayout11 != null) {
                                                                                i = R.id.activity_live_room_red_packet_pad;
                                                                                FrameLayout frameLayout12 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                if (frameLayout12 != null) {
                                                                                    // The cast happens only after every lookup before it
                                                                                    // has succeeded. The same reference later fills both
                                                                                    // the root field and the root-container field of the
                                                                                    // binding.
                                                                                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                                                    i = R.id.activity_live_room_video_preview;
                                                                                    FrameLayout frameLayout13 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                    if (frameLayout13 != null) {
                                                                                        i = R.id.activity_live_toolbox;
                                                                                        BaseLayer baseLayer = (BaseLayer) ViewBindings.findChildViewById(view, i);
                                                                                        if (baseLayer != null) {
                                                                                            i = R.id.award_view;
                                                                                            AwardView awardView = (AwardView) ViewBindings.findChildViewById(view, i);
                                                                                            if (awardView != null) {
                                                                                                i = R.id.bjy_live_activity_webview;
                                                                                                ControllerWebView controllerWebView = (ControllerWebView) ViewBindings.findChildViewById(view, i);
                                                                                                if (controllerWebView != null) {
                                                                                                    i = R.id.msg_wall_tv;
                                                                                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                    if (textView != null) {
                                                                                                        // Every required reference is non-null at this
                                                                                                        // point; only linearLayout4, the optional top
                                                                                                        // parent, may still be null.
                                                                                                        return new ActivityLiveRoomPadBinding(constraintLayout, findChildViewById, dragFrameLayout, linearLayout, liveCountdownView, linearLayout2, frameLayout, relativeLayout, frameLayout2, frameLayout3, frameLayout4, frameLayout5, frameLayout6, linearLayout3, frameLayout7, linearLayout4, frameLayout8, frameLayout9, frameLayout10, frameLayout11, frameLayout12, constraintLayout, frameLayout13, baseLayer, awardView, controllerWebView, textView);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. The message joins the fixed prefix
        // with the full resource name of i, which is the package, type and entry name of the first
        // missing id. getResourceName throws Resources.NotFoundException if i is not a known
        // resource id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
