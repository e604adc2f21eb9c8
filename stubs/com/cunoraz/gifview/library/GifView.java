// Stand-in for the GifView library (com.cunoraz:gifview, JitPack only, not served here):
// shows the GIF resource's first frame.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class GifView extends AppCompatImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets a still image; the library's GifView plays the GIF.
     */
    public void setGifResource(int resId) {
        setImageResource(resId);
    }
}
