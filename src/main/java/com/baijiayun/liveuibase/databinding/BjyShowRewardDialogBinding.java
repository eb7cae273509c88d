/*
 * Binds the views of the bjy_show_reward_dialog layout: a close image, text views for the type,
 * content, description, condition and score, two button texts, and two nested ConstraintLayout
 * containers for the coupon and score sections. inflate builds the tree from the resource and
 * hands its root to bind, which resolves the eleven ids one after another. A binding is created
 * only when every lookup succeeded; otherwise bind throws a NullPointerException naming the first
 * missing id. Callers can therefore use every public field without null checks.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

public final class BjyShowRewardDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btn;

    /**
     * closeIv is an ImageView while btn and scoreBtn are TextViews; each declared type must match
     * the view in the layout or the lookup in bind throws ClassCastException.
     */
    @NonNull
    public final ImageView closeIv;

    @NonNull
    public final TextView conditionTv;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final TextView contentTvPosition;

    /**
     * Typed as ConstraintLayout, so the view with this id must be one; a view of another type
     * under this id would make the lookup in bind throw ClassCastException.
     */
    @NonNull
    public final ConstraintLayout couponContainer;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final TextView scoreBtn;

    @NonNull
    public final ConstraintLayout scoreContainer;

    @NonNull
    public final TextView scoreTv;

    @NonNull
    public final TextView typeTv;

    /**
     * Private: instances come only from bind, which passes a non-null value for every argument.
     */
    private BjyShowRewardDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btn,
                                       @NonNull ImageView closeIv, @NonNull TextView conditionTv,
                                       @NonNull TextView contentTv, @NonNull TextView contentTvPosition,
                                       @NonNull ConstraintLayout couponContainer, @NonNull TextView descTv,
                                       @NonNull TextView scoreBtn, @NonNull ConstraintLayout scoreContainer,
                                       @NonNull TextView scoreTv, @NonNull TextView typeTv) {
        this.rootView = rootView;
        this.btn = btn;
        this.closeIv = closeIv;
        this.conditionTv = conditionTv;
        this.contentTv = contentTv;
        this.contentTvPosition = contentTvPosition;
        this.couponContainer = couponContainer;
        this.descTv = descTv;
        this.scoreBtn = scoreBtn;
        this.scoreContainer = scoreContainer;
        this.scoreTv = scoreTv;
        this.typeTv = typeTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyShowRewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyShowRewardDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root here; attaching is a separate
        // addView, so bind always receives the layout root itself.
        View root = inflater.inflate(R.layout.bjy_show_reward_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyShowRewardDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // This order fixes which id is reported when several are missing: btn is checked first
            // and type_tv last.
            id = R.id.btn;
            TextView btn = ViewBindings.findChildViewById(rootView, id);
            if (btn == null) {
                break missingId;
            }

            id = R.id.close_iv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.condition_tv;
            TextView conditionTv = ViewBindings.findChildViewById(rootView, id);
            if (conditionTv == null) {
                break missingId;
            }

            id = R.id.content_tv;
            TextView contentTv = ViewBindings.findChildViewById(rootView, id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.content_tv_position;
            TextView contentTvPosition = ViewBindings.findChildViewById(rootView, id);
            if (contentTvPosition == null) {
                break missingId;
            }

            id = R.id.coupon_container;
            ConstraintLayout couponContainer = ViewBindings.findChildViewById(rootView, id);
            if (couponContainer == null) {
                break missingId;
            }

            id = R.id.desc_tv;
            TextView descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) {
                break missingId;
            }

            id = R.id.score_btn;
            TextView scoreBtn = ViewBindings.findChildViewById(rootView, id);
            if (scoreBtn == null) {
                break missingId;
            }

            id = R.id.score_container;
            ConstraintLayout scoreContainer = ViewBindings.findChildViewById(rootView, id);
            if (scoreContainer == null) {
                break missingId;
            }

            id = R.id.score_tv;
            TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
            if (scoreTv == null) {
                break missingId;
            }

            id = R.id.type_tv;
            TextView typeTv = ViewBindings.findChildViewById(rootView, id);
            if (typeTv == null) {
                break missingId;
            }

            // All eleven views were found; the root itself is cast to ConstraintLayout, so a
            // layout whose root is another type fails here with ClassCastException.
            return new BjyShowRewardDialogBinding((ConstraintLayout) rootView, btn, closeIv, conditionTv,
                    contentTv, contentTvPosition, couponContainer, descTv, scoreBtn, scoreContainer, scoreTv,
                    typeTv);
        }
        // Example: a layout lacking both score_btn and score_tv reports only score_btn, because
        // that lookup comes first and breaks out before score_tv is tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
