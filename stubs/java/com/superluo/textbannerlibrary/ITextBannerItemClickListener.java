// Stand-in for the TextBannerView library's click listener (not served).
package com.superluo.textbannerlibrary;

import android.view.View;

public interface ITextBannerItemClickListener {

    void onItemClick(View view, int position);
}
