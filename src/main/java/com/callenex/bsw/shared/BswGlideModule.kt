package com.callenex.bsw.shared

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Lets Glide's compiler write GlideApp in this package.
 */
@GlideModule
class BswGlideModule : AppGlideModule()
