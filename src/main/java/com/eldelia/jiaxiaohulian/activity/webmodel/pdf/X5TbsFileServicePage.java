/*
 * Renders the file named by the "path" extra as stacked images. The file is opened read-only
 * through a ParcelFileDescriptor, handed to PdfRenderer, and each page is drawn into its own
 * screen-wide bitmap, one after another. All pages are drawn at once inside initSetData. Each is
 * placed in a new ImageView appended to the pages layout. Any IOException or RuntimeException
 * stops the loop with a toast, and pages added before the failure stay shown.
 */
package com.eldelia.jiaxiaohulian.activity.webmodel.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;

import java.io.File;
import java.io.IOException;

/**
 * Shows a downloaded pdf (extras path and title) page after page, drawn by the platform's
 * PdfRenderer.
 */
public class X5TbsFileServicePage extends BaseActivity {
    private TextView titleView;
    private LinearLayout pages;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_pdf_page);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        titleView = findViewById(R.id.pdf_title);
        pages = findViewById(R.id.pdf_pages);
    }

    @Override
    public void initSetListener() {
        findViewById(R.id.pdf_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initSetData() {
        titleView.setText(getIntent().getStringExtra("title"));
        String path = getIntent().getStringExtra("path");
        // The renderer is closed before the descriptor. A null path makes new File throw
        // NullPointerException, which is a RuntimeException, so it ends in the toast.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed by this
                // try before the next is opened.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Keeps the page's aspect ratio at screen width. For example, width 1080 and a
                    // 612×792 page give 1080*792/612 = 1397 in integer division. Both Math.max
                    // calls keep the divisor and the result at least 1.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // render paints only the page content, so without this fill the unpainted
                    // areas would stay transparent.
                    bitmap.eraseColor(Color.WHITE);
                    // Null clip and transform scale the whole page to fill the bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    // Lets the view's height follow the bitmap's ratio inside the vertical list.
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException | RuntimeException e) {
            showToast("文件无法打开");
        }
    }
}
