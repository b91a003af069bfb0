package com.quavilin.portrait.camera.crop;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type, which GlideRequests keeps as its default options.
 */
public final class GlideOptions extends RequestOptions {
}
