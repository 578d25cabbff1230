package com.milavan.sdk.common.weex.base;

/** The weex page host for {@code cp://single-task-weex} routes: one instance per task (manifest). */
public class SingleTaskWXContainerActivity extends WXContainerActivity {
}
