/*
 * Opens the right screen when a task row is tapped. The row binds a Task through setTask, and
 * onClick reads that task's reassign state, status code and send type to choose a Phoenix route,
 * passing the order id as a query parameter.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.taking.entity.Task;

public class OnTaskClickListener implements View.OnClickListener {

  private static final String TAG = OnTaskClickListener.class.getSimpleName();

  private final Context context;

  private Task task;

  public OnTaskClickListener(Context context) {
    this.context = context;
  }

  /**
   * Must be called before a click; with no task set, onClick only logs and returns.
   */
  public void setTask(Task t) {
    task = t;
  }

  @Override
  public void onClick(View v) {
    if (task == null) {
      Log.e(TAG, "[3802]");
      return;
    }
    // A task being reassigned ignores taps, and no statistics hit is sent for it.
    if (task.assignStatus == Task.ReassignStatus.REASSIGNING.value){
      Log.d(TAG, "改派中，无法点击响应");
      return;
    }
    CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderList","cellClick");
    int statusCode = task.statusCode;
    int packageSendType = task.packageSendType;

    // These three waiting statuses lead to a sending page, and every other status opens the order
    // detail page.
    if (statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
        || statusCode == Task.StatusCode.WAIT_FOR_SUBMIT_MAIL_NO.value
        || statusCode == Task.StatusCode.WAIT_FOR_CHECKOUT_ORDER.value) {

      // Send type 1 goes to the cabinet send page with only the order id. Any other value goes to
      // the sender detail page, which also gets the whole task serialized as JSON in the task_json
      // extra.
      if (packageSendType == 1) {
        Phoenix.navigation(v.getContext(), URLMaps.getTakingCabinetSendPage())
                .appendQueryParameter("order_id", task.orderId).start();
      } else {
        Phoenix.navigation(v.getContext(), URLMaps.TAKING_SENDER_DETAIL)
                .appendQueryParameter("order_id", task.orderId)
                .thenExtra()
                .putString("task_json", JSON.toJSONString(task))
                .start();
      }

    } else {
      Phoenix.navigation(v.getContext(), URLMaps.TAKING_ORDER_DETAIL)
              .appendQueryParameter("order_id", task.orderId).start();
    }
  }
}
