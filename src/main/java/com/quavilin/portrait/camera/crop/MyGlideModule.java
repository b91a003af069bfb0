/*
 * Extends AppGlideModule without overriding anything, so all the inherited defaults apply.
 */
package com.quavilin.portrait.camera.crop;

import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {
}
