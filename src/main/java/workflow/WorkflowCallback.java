/*
 * Optional no-op hooks; Workflow calls onStart on abort, onSuccess on completion.
 */
package workflow;

public abstract class WorkflowCallback {

    // 中途停止
    public void onStart() {
    }

    // 正常结束
    public void onSuccess() {
    }

    // 出错
    public void onError(Throwable throwable) {
    }
}
