/*
 * Describes a paged POST call for completed orders and flattens its nested reply into one list.
 * The litesuits annotations turn the fields into the request: apiUrl fills the {url} placeholder
 * and is not sent as a parameter, while page_size and next_task_id are posted. Fastjson maps the
 * reply into GroupList, then an array of wrappers, each holding one task group with its
 * CompletedOrder list.
 */
package com.milavan.sdk.taking.neworders.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.taking.neworders.type.CompletedOrder;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成订单.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class CompletedOrdersRequest extends ApiPostParam<CompletedOrdersRequest.ResponseData> {

  @HttpReplace("url") @NonHttpParam String apiUrl = CNApis.getHttpsUrl();

  /**
   * Posted as page_size; it is not final, so callers in the package can change the default of 20
   * before sending.
   */
  @HttpParam("page_size") int pageSize = 20;

  /**
   * The reply also carries a next_task_id of the same type.
   */
  @HttpParam("next_task_id") final long nextTaskId;

  public CompletedOrdersRequest(long nextTaskId) { this.nextTaskId = nextTaskId; }

  @Override
  public String methodName() {
    return "milavan.guoguo.graborder.querycompletedorders";
  }

  public static class ResponseData {
    @JSONField(name = "completed_task_group_list") public GroupList groupList;
    @JSONField(name = "next_task_id") public long nextTaskId;

    /**
     * Adds each group's tasks in array order, so groups of 2 and 3 tasks give 5 orders. A null
     * wrapper array gives an empty list, but groupList and each wrapper's taskGroup and tasks must
     * be non-null.
     */
    public List<CompletedOrder> getCompletedOrders() {
      List<CompletedOrder> orders = new ArrayList<>();
      if (groupList.wrappers != null) {
        for (GroupList.TaskGroupWrapper wrapper : groupList.wrappers) {
          orders.addAll(wrapper.taskGroup.tasks);
        }
      }

      return orders;
    }

    public static class GroupList {
      @JSONField(name = "task_group_dto") public TaskGroupWrapper[] wrappers;

      public static class TaskGroupWrapper {
        @JSONField(name = "task_list") public CompletedTaskGroup taskGroup;

        public static class CompletedTaskGroup {
          @JSONField(name = "task_dto") public List<CompletedOrder> tasks;
        }
      }
    }
  }
}
