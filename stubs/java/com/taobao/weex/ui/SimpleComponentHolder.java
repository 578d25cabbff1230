/* Stand-in for the weex engine (com.taobao.weex, not served): the component side, built directly (no DOM renderer). */
package com.taobao.weex.ui;

public class SimpleComponentHolder implements IFComponentHolder {
    private final Class<?> clazz;

    public SimpleComponentHolder(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Class<?> getComponentClass() {
        return clazz;
    }
}
