/*
 * Binds the views of the bjy_show_layout_active layout: inflate builds the view tree from the
 * layout resource and hands the root to bind. bind looks up five child views by id and stores
 * them, with the root, in final fields. Callers reach the views through those public fields and
 * the tree through getRoot. bind throws a NullPointerException naming the first id it can't find,
 * so a returned binding never holds a null view.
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

public final class BjyShowLayoutActiveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView buyTv;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final ImageView productIv;

    @NonNull
    public final TextView tipTv;

    private BjyShowLayoutActiveBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buyTv,
                                       @NonNull TextView contentTv, @NonNull TextView nameTv,
                                       @NonNull ImageView productIv, @NonNull TextView tipTv) {
        this.rootView = rootView;
        this.buyTv = buyTv;
        this.contentTv = contentTv;
        this.nameTv = nameTv;
        this.productIv = productIv;
        this.tipTv = tipTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyShowLayoutActiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyShowLayoutActiveBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root from it.
        // Attaching is left false here and done by addView below, so bind always receives the
        // layout's own root.
        View root = inflater.inflate(R.layout.bjy_show_layout_active, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyShowLayoutActiveBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.buy_tv;
            TextView buyTv = ViewBindings.findChildViewById(rootView, id);
            if (buyTv == null) {
                break missingId;
            }

            id = R.id.content_tv;
            TextView contentTv = ViewBindings.findChildViewById(rootView, id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.name_tv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.product_iv;
            ImageView productIv = ViewBindings.findChildViewById(rootView, id);
            if (productIv == null) {
                break missingId;
            }

            id = R.id.tip_tv;
            TextView tipTv = ViewBindings.findChildViewById(rootView, id);
            if (tipTv == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout; any other root type makes this cast
            // throw ClassCastException.
            return new BjyShowLayoutActiveBinding((ConstraintLayout) rootView, buyTv, contentTv, nameTv,
                    productIv, tipTv);
        }
        // Example: if buy_tv is found but content_tv is absent, id still holds R.id.content_tv
        // here. The message then names that id's full resource name, and the later ids are never
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
