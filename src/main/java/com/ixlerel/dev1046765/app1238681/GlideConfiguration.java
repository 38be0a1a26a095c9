package com.ixlerel.dev1046765.app1238681;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

/*
 * Glide config to prefer ARGB_8888 decoding.
 */
public class GlideConfiguration implements a {
    @Override
    public final void a(f_2 options){
        // Four bytes per pixel keeps full colour and alpha, at twice the memory of RGB_565.
        options.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
    }
}
