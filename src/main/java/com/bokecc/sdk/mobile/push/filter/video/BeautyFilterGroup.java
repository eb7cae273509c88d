/*
 * Chains GPU filters so each renders into its own framebuffer texture and the next reads it, with
 * only the last writing to the caller's target. It owns the beauty stages (a whitening program
 * wrapped in ProgramFilter, a pink tint and, where supported, skin blur) and an image overlay.
 * enable, disable and the overlay calls add or remove them, and list order is draw order. setSize
 * must run after filters are added, because only it creates each entry's framebuffer and texture.
 * The level setters map a 1 to 10 scale onto filter parameters.
 */
package com.bokecc.sdk.mobile.push.filter.video;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.bokecc.sdk.mobile.push.tools.DeviceCompat;
import com.bokecc.sdk.mobile.push.tools.GlUtil;

import java.nio.FloatBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 磨皮美白即滤镜
 */
public class BeautyFilterGroup extends GpuFilter {

    /**
     * 单个滤镜以及其FBO信息
     */
    private class FilterEntry {
        /**
         * framebuffer and texture stay 0 until setSize creates them; the filter draws into
         * framebuffer and the next entry samples texture.
         */
        GpuFilter filter;
        int framebuffer;
        int texture;

        FilterEntry(GpuFilter filter) {
            this.filter = filter;
        }
    }

    /**
     * Kept in step with filters, one entry per add; filters answers emptiness and membership,
     * entries drive drawing. Copy-on-write lists let draw iterate a snapshot even if the list
     * changes meanwhile.
     */
    private CopyOnWriteArrayList<FilterEntry> filterEntries = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<GpuFilter> filters = new CopyOnWriteArrayList<>();

    //beauty filter
    private SkinBlurFilter skinBlurFilter;
    private PinkFilter pinkFilter;
    private WhiteningProgram whitening;

    //gpuFilter
    private OverlayFilter overlayFilter;
    private final ProgramFilter<WhiteningProgram> drawer;


    public BeautyFilterGroup() {
        whitening = new WhiteningProgram();
        drawer = new ProgramFilter<>(whitening);
        if (DeviceCompat.isSkinBlurSupported()) {//是否 支持
            skinBlurFilter = new SkinBlurFilter();
        }
        // Starts with the same tint that setPinkLevel uses for levels 2 and 3.
        pinkFilter = new PinkFilter(0.98f, 0.86f, 0.92f, 0.1f);
        overlayFilter = new OverlayFilter();
    }

    /**
     * Adds whitening, then pink, then skin blur, which is the order they draw in; calling it twice
     * adds each a second time.
     */
    public void enable() {
        addFilter(drawer);
        addFilter(pinkFilter);
        if (DeviceCompat.isSkinBlurSupported()) {//是否 支持
            addFilter(skinBlurFilter);
        }
    }

    public void disable() {
        if (DeviceCompat.isSkinBlurSupported()) {//是否 支持
            removeFilter(skinBlurFilter);
        }
        removeFilter(pinkFilter);
        removeFilter(drawer);

    }

    public void addOverlay() {
        addFilter(overlayFilter);
    }

    public void removeOverlay() {
        removeFilter(overlayFilter);
    }

    /**
     * 可以动态更换背景，每次更换都要有，Rect，表示图片所放的位置
     */
    public void setOverlay(Bitmap overlayBitmap, Rect rectTo) {
        if (!containsFilter(overlayFilter)) {
            addFilter(overlayFilter);
        }
        overlayFilter.setOverlay(overlayBitmap, rectTo);
    }

    public boolean isFilterEmpty() {
        return filters.isEmpty();
    }

    public void setSkinBlurLevel(int skinBlurLevel) {
        if (!DeviceCompat.isSkinBlurSupported()) {
            Log.e("CCFilter", "not compatible skinBlur");
            return;
        }
        // Levels 1 to 10 map to five blur strengths; for example, 5 falls in 4..6 and gives 1.75,
        // and anything outside 1..10 throws. On unsupported devices the call only logs, before the
        // range check.
        if (skinBlurLevel <= 0 || skinBlurLevel > 10) {
            throw new IllegalArgumentException("skinblur level illegal");
        }
        if (skinBlurLevel == 1) {
            skinBlurFilter.setLevel(1.0f);
        } else if (skinBlurLevel > 1 && skinBlurLevel <= 3) {
            skinBlurFilter.setLevel(1.25f);
        } else if (skinBlurLevel > 3 && skinBlurLevel <= 6) {
            skinBlurFilter.setLevel(1.75f);
        } else if (skinBlurLevel > 6 && skinBlurLevel <= 8) {
            skinBlurFilter.setLevel(2.5f);
        } else if (skinBlurLevel > 8 && skinBlurLevel <= 10) {
            skinBlurFilter.setLevel(3.5f);
        }
    }

    public void setWhiteLevel(int whiteLevel) {
        if (whiteLevel <= 0 || whiteLevel > 10) {
            throw new IllegalArgumentException("white level illegal");
        }
        if (whiteLevel == 1) {
            // Level 1 sets whitening to 0, and higher bands raise it up to 0.35 at 9 and 10.
            whitening.setLevel(0);
        } else if (whiteLevel > 1 && whiteLevel <= 3) {
            whitening.setLevel(0.06f);
        } else if (whiteLevel > 3 && whiteLevel <= 6) {
            whitening.setLevel(0.13f);
        } else if (whiteLevel > 6 && whiteLevel <= 8) {
            whitening.setLevel(0.23f);
        } else if (whiteLevel > 8 && whiteLevel <= 10) {
            whitening.setLevel(0.35f);
        }
    }


    public void setPinkLevel(int pinkLevel) {
        if (pinkLevel <= 0 || pinkLevel > 10) {
            throw new IllegalArgumentException("pink level illegal");
        }
        if (pinkLevel == 1) {
            // Level 1 passes 1, 1, 1 with a last value of 0. Higher bands lower the second and
            // third values and raise the last, reaching 0.60, 0.74 and 0.25 at 9 and 10.
            pinkFilter.setLevel(1f, 1f, 1f, 0f);
        } else if (pinkLevel > 1 && pinkLevel <= 3) {
            pinkFilter.setLevel(0.98f, 0.86f, 0.92f, 0.1f);
        } else if (pinkLevel > 3 && pinkLevel <= 6) {
            pinkFilter.setLevel(0.98f, 0.72f, 0.86f, 0.15f);
        } else if (pinkLevel > 6 && pinkLevel <= 8) {
            pinkFilter.setLevel(0.98f, 0.66f, 0.80f, 0.20f);
        } else if (pinkLevel > 8 && pinkLevel <= 10) {
            pinkFilter.setLevel(0.98f, 0.60f, 0.74f, 0.25f);
        }
    }


    /**
     * 添加滤镜
     */
    private void addFilter(final GpuFilter filter) {
        // Null is ignored; the new entry has no framebuffer until the next setSize.
        if (filter == null) {
            return;
        }
        filters.add(filter);
        filterEntries.add(new FilterEntry(filter));
    }

    /**
     * 移除滤镜
     */
    private void removeFilter(final GpuFilter filter) {
        if (filter == null) {
            return;
        }
        // filters.remove matches by GpuFilter.equals, which compares size, texture id and index
        // buffer, while the entry search below matches by identity. The matched entry's filter is
        // destroyed and its framebuffer and texture are deleted.
        filters.remove(filter);
        FilterEntry remove = null;
        for (FilterEntry entry : filterEntries) {
            if (entry.filter == filter) {
                remove = entry;
                break;
            }
        }
        if (remove != null) {
            filterEntries.remove(remove);
            remove.filter.destroy();
            GLES20.glDeleteFramebuffers(1, new int[]{remove.framebuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{remove.texture}, 0);
        }
    }

    /**
     * 是否还存在滤镜
     */
    private boolean containsFilter(final GpuFilter filter) {
        return filters.contains(filter);
    }
    //==========================================封装==============================================


    /**
     * 为滤镜设置纹理尺寸
     */
    @Override
    public void setSize(int width, int height) {
        // Each entry's old framebuffer and texture are deleted and new ones of the group's size
        // are created, so every intermediate target matches the frame; GL ignores the zero names
        // of a fresh entry.
        super.setSize(width, height);
        for (FilterEntry entry : filterEntries) {
            entry.filter.setSize(this.width, this.height);
            GLES20.glDeleteFramebuffers(1, new int[]{entry.framebuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{entry.texture}, 0);
            int[] framebuffer = new int[1];
            int[] texture = new int[1];
            GlUtil.createFrameBuffer(framebuffer, texture, this.width, this.height);
            entry.framebuffer = framebuffer[0];
            entry.texture = texture[0];
        }
    }

    @Override
    public void draw(int texture, int targetFrameBuffer, FloatBuffer shapeVerticesBuffer, FloatBuffer textureVerticesBuffer) {
        int previousTexture = 0;
        int index = 0;
        for (FilterEntry entry : filterEntries) {
            // The first entry reads the input texture, and every later one reads what the previous
            // entry drew. With three entries, input goes into entry 0's framebuffer, entry 1 reads
            // that into its own, and entry 2 reads entry 1's texture into targetFrameBuffer. With
            // no entries nothing is drawn.
            previousTexture = index == 0 ? texture : previousTexture;
            if (index == filterEntries.size() - 1) {
                //传入的frameBuffer为targetFrameBuffer
                entry.filter.draw(previousTexture, targetFrameBuffer, shapeVerticesBuffer, textureVerticesBuffer);
            } else {
                entry.filter.draw(previousTexture, entry.framebuffer, shapeVerticesBuffer, textureVerticesBuffer);
            }
            previousTexture = entry.texture;
            index++;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (FilterEntry entry : filterEntries) {
            entry.filter.destroy();
            GLES20.glDeleteFramebuffers(1, new int[]{entry.framebuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{entry.texture}, 0);
        }
    }

    @Override
    public void setTextureId(int textureId) {
        // Each child gets the same id, which for ProgramFilter children rebuilds their vertex and
        // rotation-dependent texture coordinates.
        super.setTextureId(textureId);
        for (FilterEntry entry : filterEntries) {
            entry.filter.setTextureId(textureId);
        }
    }
}
