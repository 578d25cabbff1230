/*
 * Holds one parsed page of tasks, split into unfinished and finished lists. Each list is nested as
 * wrapper, groups, task-list wrapper and Task objects, mirroring the JSON nesting that fastjson
 * reads. The two length methods count groups without dereferencing a missing wrapper or list.
 */
package com.milavan.sdk.taking.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TasksData {

    @JSONField(name = "is_end")
    public boolean isEnd;
    @JSONField(name = "next_start_id")
    public int nextStartId;
    @JSONField(name = "un_complete_task_group_list")
    public TaskGroupListWrapper uncompletedListWrapper;
    @JSONField(name = "complete_task_list")
    public TaskGroupListWrapper completedListWrapper;

    /**
     * Counts groups, not tasks: two groups of three tasks each return 2. It returns 0 when the
     * wrapper or its list is absent.
     */
    public int completedGroupsFlatLength() {
        int result = 0;
        if (completedListWrapper != null && completedListWrapper.taskGroups != null) {
            result = completedListWrapper.taskGroups.size();
        }
        return result;
    }

    public int uncompletedGroupsFlatLength() {
        int result = 0;
        if (uncompletedListWrapper != null && uncompletedListWrapper.taskGroups != null) {
            result = uncompletedListWrapper.taskGroups.size();
        }
        return result;
    }

    /**
     * Each nesting class exists only so that a JSONField name can match one level of the JSON.
     */
    public static class TaskGroupListWrapper {

        @JSONField(name = "task_group_dto")
        public List<TaskGroupList> taskGroups;

        public static class TaskGroupList {

            @JSONField(name = "group_addr")
            public String address;
            @JSONField(name = "task_list")
            public TaskListWrapper tasksWrapper;
            @JSONField(name = "group_sender_name")
            public String senderName;

            public static class TaskListWrapper {

                @JSONField(name = "task_dto")
                public List<Task> tasks;
            }
        }
    }
    
}
