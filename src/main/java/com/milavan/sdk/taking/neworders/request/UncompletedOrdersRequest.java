/*
 * Describes a POST call for uncompleted orders and turns its grouped reply into a flat list for
 * display. The apiUrl field fills the {url} placeholder, and fastjson maps the reply into wrappers
 * that each hold one UncompletedTaskGroup.
 */
package com.milavan.sdk.taking.neworders.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成订单.
 */

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class UncompletedOrdersRequest extends ApiPostParam<UncompletedOrdersRequest.ResponseData> {

  @HttpReplace("url") @NonHttpParam String apiUrl = CNApis.getHttpsUrl();

  @Override
  public String methodName() {
    return "milavan.guoguo.graborder.queryuncompletedorders";
  }

  public static class ResponseData {
    @JSONField(name = "uncompleted_task_group_list") public GroupList groupList;

    /**
     * Unwraps a single-task group to its order and keeps a larger group as one
     * UncompletedTaskGroup entry. Empty groups are dropped, so group sizes 1, 3 and 0 give [order,
     * group]. The list therefore mixes two types, hence List<?>. Each wrapper's group and tasks
     * must be non-null.
     */
    public List<?> getUncompletedOrders() {
      List<Object> orders = new ArrayList<>();
      if (groupList.wrappers != null) {
        for (GroupList.TaskGroupWrapper wrapper : groupList.wrappers) {
          if (wrapper.group.tasks.size() == 1) {
            orders.addAll(wrapper.group.tasks);
          } else if (wrapper.group.tasks.size() > 1) {
            orders.add(wrapper.group);
          }
        }
      }

      return orders;
    }

    public static class GroupList {
      @JSONField(name = "task_group_dto") public TaskGroupWrapper[] wrappers;

      public static class TaskGroupWrapper {
        @JSONField(name = "task_list") public UncompletedTaskGroup group;
      }
    }
  }

}
