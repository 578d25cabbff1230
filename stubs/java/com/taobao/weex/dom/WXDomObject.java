/* Stand-in for the weex engine (com.taobao.weex, not served): the component side, built directly (no DOM renderer). */
package com.taobao.weex.dom;

public class WXDomObject implements ImmutableDomObject {
    private final String ref;
    private final WXEvent events = new WXEvent();

    public WXDomObject(String ref) {
        this.ref = ref;
    }

    @Override
    public String getRef() {
        return ref;
    }

    @Override
    public WXEvent getEvents() {
        return events;
    }

    @Override
    public float getLayoutHeight() {
        return 0;
    }
}
