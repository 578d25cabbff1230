package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 订单基本信息.
 */
public class OrderGroup {
    @JSONField(name = "reward")
    private double reward;
    @JSONField(name = "task_list")
    private TaskListBean taskList;
    @JSONField(name = "task_group_id")
    private String taskGroupId;
    @JSONField(name = "task_nums")
    private int taskNums;

    public OrderGroup() {
    }

    /**
     * A group built from just an id equals a fully loaded group with the same taskGroupId.
     */
    public OrderGroup(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    /**
     * Gets first task.
     *
     * @return the first task
     */
    public OrderTask getFirstTask() {
        // Returns null rather than throwing when there is no task list or it is empty.
        if (taskList != null && taskList.getTaskDto() != null && !taskList.getTaskDto().isEmpty()) {
            return taskList.getTaskDto().get(0);
        }
        return null;
    }

    /**
     * Sets first task.
     */
    @Deprecated
    public void setFirstTask(OrderTask task) {
        // Only replaces an existing first task. With no list or an empty list the call does
        // nothing and the task is dropped.
        if (taskList != null && taskList.getTaskDto() != null && !taskList.getTaskDto().isEmpty()) {
            taskList.getTaskDto().set(0, task);
        }
    }

    /**
     * Gets group size.
     *
     * @return the group size
     */
    public int getGroupSize() {
        // Counts the tasks actually present, 0 when none. This can differ from taskNums, which is
        // taken as-is from task_nums.
        if (taskList == null || taskList.getTaskDto() == null || taskList.getTaskDto().isEmpty()) {
            return 0;
        }
        return taskList.getTaskDto().size();
    }


    /**
     * Gets reward.
     *
     * @return the reward
     */
    public double getReward() {
        return reward;
    }

    /**
     * Sets reward.
     *
     * @param reward the reward
     */
    public void setReward(double reward) {
        this.reward = reward;
    }


    /**
     * Gets task list.
     *
     * @return the task list
     */
    public TaskListBean getTaskList() {
        return taskList;
    }

    /**
     * Sets task list.
     *
     * @param taskList the task list
     */
    public void setTaskList(TaskListBean taskList) {
        this.taskList = taskList;
    }

    /**
     * Gets task group id.
     *
     * @return the task group id
     */
    public String getTaskGroupId() {
        return taskGroupId;
    }

    /**
     * Sets task group id.
     *
     * @param taskGroupId the task group id
     */
    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    /**
     * Gets task nums.
     *
     * @return the task nums
     */
    public int getTaskNums() {
        return taskNums;
    }

    /**
     * Sets task nums.
     *
     * @param taskNums the task nums
     */
    public void setTaskNums(int taskNums) {
        this.taskNums = taskNums;
    }

    @Override
    public boolean equals(Object other) {
        // Equality rests only on taskGroupId. Reward, tasks and counts are ignored, so an old and
        // a refreshed copy of the same group are equal.
        return other instanceof OrderGroup && taskGroupId.equals(((OrderGroup) other).taskGroupId);
    }

    @Override
    public int hashCode() {
        return taskGroupId == null ? 0 : taskGroupId.hashCode();
    }

    @Override
    public String toString() {
        return "OrderGroup{" +
                "reward=" + reward +
                ", taskList=" + taskList +
                ", taskGroupId='" + taskGroupId + '\'' +
                ", taskNums=" + taskNums +
                '}';
    }

    /**
     * TaskListBean
     */
    public static class TaskListBean {


        /**
         * taskDto is null when task_dto is missing from the JSON; the OrderGroup accessors check
         * for that.
         */
        @JSONField(name = "task_dto")
        private List<OrderTask> taskDto;

        public List<OrderTask> getTaskDto() {
            return taskDto;
        }

        public void setTaskDto(List<OrderTask> taskDto) {
            this.taskDto = taskDto;
        }

        @Override
        public String toString() {
            return "TaskListBean{" +
                    "taskDto=" + taskDto +
                    '}';
        }
    }


}
