/* Stand-in for the weex engine (com.taobao.weex, not served): the component side, built directly (no DOM renderer). */
package com.taobao.weex.dom;

import java.util.ArrayList;

/** The event types the page listens to on a node. */
public class WXEvent extends ArrayList<String> {
}
