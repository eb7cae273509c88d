/*
 * Binds the views of the bjy_show_layout_active_new layout, which has name, image and tip views
 * but no buy or content views. inflate builds the tree and passes the root to bind. bind resolves
 * the three ids in order and either returns a binding holding them with the root or throws a
 * NullPointerException naming the first id it could not find.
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

public final class BjyShowLayoutActiveNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final ImageView productIv;

    @NonNull
    public final TextView tipTv;

    private BjyShowLayoutActiveNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameTv,
                                          @NonNull ImageView productIv, @NonNull TextView tipTv) {
        this.rootView = rootView;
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
    public static BjyShowLayoutActiveNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyShowLayoutActiveNewBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets the root get layout params made for that
        // parent; the optional attach happens after inflation through addView.
        View root = inflater.inflate(R.layout.bjy_show_layout_active_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyShowLayoutActiveNewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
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

            // Reached only when all three lookups succeeded; the cast requires the layout root to
            // be a ConstraintLayout.
            return new BjyShowLayoutActiveNewBinding((ConstraintLayout) rootView, nameTv, productIv, tipTv);
        }
        // id still holds the failing lookup, e.g. R.id.product_iv when name_tv was found but the
        // image view was not, and getResourceName turns it into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
