/* Stand-in for the weex engine (com.taobao.weex, not served): the component side, built directly (no DOM renderer). */
package com.taobao.weex.ui.animation;

import com.taobao.weex.common.WXModule;

public class WXAnimationModule extends WXModule {
    public static class AnimationHolder {
    }
}
