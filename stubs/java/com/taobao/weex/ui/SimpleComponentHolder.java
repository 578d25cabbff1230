/* Stand-in for the weex engine (com.taobao.weex, not served): the component side, built directly (no DOM renderer); nothing creates components from a holder. */
package com.taobao.weex.ui;

public class SimpleComponentHolder implements IFComponentHolder {

    public SimpleComponentHolder(Class<?> clazz) {
    }
}
