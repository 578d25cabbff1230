package com.milavan.wireless.cdss.monitor.alarm;

/**
 * eventType is copied into ErrorLog.ec by AlarmMonitor.addFailTrack. Keep each code unique.
 */
public enum AlarmType {
    init_accs_error("1001"), //初始化异常
    init_server_timeout("1002"), //初始化网络超时
    sequence_accs_error("1003"), //死信接收异常
    sequence_server_timeout("1004"),//死信接口超时
    data_sync_accs("1005"), //数据同步接收异常
    data_sync_timeout("1006"), //数据同步网络超时
    upward_accs("1007"), //反馈异常
    upward_timeout("1008"), //反馈超时
    upload_error("1009"),//上报异常
    close_sync_data_error("1010"),//数据处理起被熔断
    parse_protocol_error("2001"),//解析异常
    topic_save_error("2002"),//保存配置异常
    sync_data_2_db_error("2003"),//同步插入DB异常
    receive_upward_act_error("2004"),//接收UPWARD异常
    db_init_error("3001"),//创建DB异常
    db_create_table_error("3002")//创建表异常
    ;

    public String eventType;

    AlarmType(String eventType) {
        this.eventType = eventType;
    }

}
