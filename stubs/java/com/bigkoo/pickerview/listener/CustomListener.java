// Stand-in for Android-PickerView 3.x's CustomListener (com.bigkoo.pickerview, not served): binds the caller's own
// picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
