/* Stand-in for WindVane's bridge callback (android.taobao.windvane, not served): keeps what a plugin answered. */
package android.taobao.windvane.jsbridge;

import java.util.ArrayList;
import java.util.List;

/** The reply channel to the calling script; what was sent is kept for the caller. */
public class WVCallBackContext {
    private final List<String> successes = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    public void success(String result) {
        successes.add(result);
    }

    public void error(String result) {
        errors.add(result);
    }

    public List<String> getSuccesses() {
        return successes;
    }

    public List<String> getErrors() {
        return errors;
    }
}
