/*
 * Stand-in for KJFrameForAndroid's bitmap loader (not served by any registry): hands the loading of a URL
 * into a view on to Picasso.
 */
package org.kymjs.kjframe;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class KJBitmap {

    public void display(View view, String url) {
        Picasso.with(view.getContext()).load(TextUtils.isEmpty(url) ? null : url).into((ImageView) view);
    }
}
