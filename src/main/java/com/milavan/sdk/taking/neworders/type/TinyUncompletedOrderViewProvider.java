/*
 * Binds uncompleted orders to a compact list row in a MultiTypeAdapter. Each bind first hides all
 * three status texts, then reports the task as read once and shows or hides the reassigning cover.
 * It then fills the left, center and right texts and the row background from the task's status
 * code and the time left until carryoutEndTime. Several status branches can each set a text, and a
 * later branch overwrites an earlier one on the same view.
 */
package com.milavan.sdk.taking.neworders.type;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.ReportReadStateRequest;
import com.milavan.sdk.top.model.TopDataWrap;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import workflow.function.EndTask;
import workflow.ErrorCallback;
import workflow.Chain2;

/**
 * 未完成的订单.
 */
public class TinyUncompletedOrderViewProvider
    extends ItemViewBinder<UncompletedOrder, TinyUncompletedOrderViewProvider.ViewHolder> {

  private static final String TAG = TinyUncompletedOrderViewProvider.class.getSimpleName();

  @NonNull
  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View item =
        inflater.inflate(R.layout.cn_item_orders_uncompleted_tiny, parent, false);

    return new ViewHolder(item);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder,
      @NonNull UncompletedOrder order) {
    holder.setTask(order);
  }

  /**
   * Holders are recycled, so setTask must reset every view it may have changed on an earlier bind.
   */
  static class ViewHolder extends BaseTaskViewHolder {
    private static final int BLACK = 0xff333333;
    private static final int LITE_RED = 0xffff551e;
    private static final int DEEP_RED = 0xfff44336;

    private TextView leftStatusText;
    private TextView centerStatusText;
    private TextView rightStatusText;
    /**
     * May be absent from the layout, so updateAssignCover checks it for null.
     */
    private final LinearLayout assigningCover;

    ViewHolder(View itemView) {
      super(itemView);
      leftStatusText = (TextView) findViewById(R.id.left_status_text);
      centerStatusText = (TextView) findViewById(R.id.center_status_text);
      rightStatusText = (TextView) findViewById(R.id.right_status_text);
      assigningCover = (LinearLayout) findViewById(R.id.assigning_cover);
    }

    @Override
    void onSetupExtraTagFlows(RecyclerView recyclerView, MultiTypeAdapter adapter) {

    }

    @Override
    @SuppressLint("DefaultLocale")
    void setTask(Task task) {
      super.setTask(task);
      long nowInMillis = System.currentTimeMillis();
      resetStatusTexts();

      reportReadStateIfNeed(task);

      updateAssignCover(task);

      // Splits the milliseconds left into h:m:s. For example, 3,725,000 ms is 3725 s, which gives
      // 1 hour, 62 % 60 = 2 minutes and 5 seconds, shown as 01:02:05.
      long remains = task.carryoutEndTime - nowInMillis;
      int hours = (int) (remains / 1000 / 60 / 60);
      int minutes = (int) ((remains / 1000 / 60) % 60);
      int seconds = (int) ((remains / 1000) % 60 % 60);

      // Integer division truncates toward zero, so a negative remainder, or less than one second
      // left, makes all three parts non-positive and counts as timed out.
      boolean timeout = hours <= 0 && minutes <= 0 && seconds <= 0;

      // Inside the warning window, a waiting-for-pickup task shows a red countdown. If remains
      // equals timeoutWarningInterval exactly, neither this branch nor the next sets a center
      // text.
      if (!timeout && remains < task.timeoutWarningInterval
          && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {
        // 超时警告的条件.

        // 红色的时间.
        String countdown =
            String.format("%02d:%02d:%02d", hours, minutes, seconds);
        setCenterStatusText(countdown, LITE_RED);
      }

      if (!timeout && remains > task.timeoutWarningInterval
          && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {

        // Before the start time, the row shows a start-to-end window description instead of a
        // countdown.
        if (nowInMillis < task.carryoutStartTime) {
          // 还没到开始时间.
          String desc = Times.described(task.carryoutStartTime, task.carryoutEndTime);
          setLeftStatusText(desc, BLACK);
        } else {

          String msg =
              String.format("%02d:%02d:%02d", hours, minutes, seconds);
          setCenterStatusText(msg, BLACK);
        }
      }

      // The else branch restores a white background, so a reused row from a timed-out task does
      // not stay tinted.
      if (timeout && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {
        // 超时了.
        setCenterStatusText(getString(R.string.cn_timeout), DEEP_RED);

        itemView.setBackgroundColor(
            ContextCompat.getColor(itemView.getContext(), R.color.cn_orders_timeout));
      } else {
        itemView.setBackgroundColor(Color.WHITE);
      }

      // An unpaid task with no confirmed price only gets its status on the right.
      if (task.statusCode == Task.StatusCode.NO_PAYED.value && task.realPrice == null) {
        //费用未确认
        setRightStatusText(task.statusDesc, BLACK);
      }

      if (task.statusCode == Task.StatusCode.NO_PAYED.value && task.realPrice != null) {
        //订单费用已确认（左黑色，中右橘色）
        setLeftStatusText(task.statusDesc, BLACK);
        setCenterStatusText(task.realPrice, LITE_RED);
        setRightStatusText(getString(R.string.cn_yuan), LITE_RED);

      }

      if (task.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
        //待超时关单,订单待反馈，红色
        setLeftStatusText(task.statusDesc, BLACK);
        setRightStatusText(getString(R.string.cn_wait_for_feedback), DEEP_RED);
      }

      // Statuses not handled above fall back to showing statusDesc on the left in black.
      if (task.statusCode != Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
          && task.statusCode != Task.StatusCode.NO_PAYED.value
          && task.statusCode != Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
        setLeftStatusText(task.statusDesc, BLACK);
      }
    }

    private void updateAssignCover(Task task) {
      if (assigningCover != null) {
        if (task.assignStatus == Task.ReassignStatus.REASSIGNING.value) {
          assigningCover.setVisibility(View.VISIBLE);
        }
        else{
          assigningCover.setVisibility(View.GONE);
        }
      }
    }

    /**
     * Sets the flag before the request, so rebinding the row does not report again. The reply then
     * stores wrap.data.success, so a false result makes a later bind report again, while an error
     * is only logged and leaves the flag true.
     */
    private void reportReadStateIfNeed(final Task task) {
      if (!task.hasBeenRead) {
        task.hasBeenRead = true;
        Chain2.empty()
            .map(new ReportReadStateRequest(task.orderId).startAction())
            .filter(new EndTask<TopDataWrap<ReportReadStateRequest.ResponseData>>() {
              @Override
              public void end(TopDataWrap<ReportReadStateRequest.ResponseData> wrap) {
                        task.hasBeenRead = wrap.data.success;
              }
            }).filterWith(new ErrorCallback() {
              @Override
              public void onError(Throwable error) {
                Log.e(TinyUncompletedOrderViewProvider.TAG, "[3808]", error);
              }
            }).getWorkflow();
      }
    }

    void setLeftStatusText(String text, int color) {
      leftStatusText.setVisibility(View.VISIBLE);
      leftStatusText.setText(text);
      leftStatusText.setTextColor(color);
    }

    void setCenterStatusText(String text, int color) {
      centerStatusText.setVisibility(View.VISIBLE);
      centerStatusText.setText(text);
      centerStatusText.setTextColor(color);
    }

    void setRightStatusText(String text, int color) {
      rightStatusText.setVisibility(View.VISIBLE);
      rightStatusText.setText(text);
      rightStatusText.setTextColor(color);
    }

    /**
     * Hiding all three texts first lets each branch show only the texts it sets.
     */
    void resetStatusTexts() {
      leftStatusText.setVisibility(View.GONE);
      rightStatusText.setVisibility(View.GONE);
      centerStatusText.setVisibility(View.GONE);
    }
  }
}
