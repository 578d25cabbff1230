/*
 * Holds the tasks of one uncompleted group, read from task_dto by fastjson.
 */
package com.milavan.sdk.taking.neworders.type;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UncompletedTaskGroup {
  @JSONField(name = "task_dto") public List<UncompletedOrder> tasks;
}
