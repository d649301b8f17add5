package com.elnodor.corn.screen.entity.event;

/**
 * Stage of a file transfer carried by SendFileEvent.
 */
public enum TransmissionType {
    //正在发起传送
    SENDING ,
    //告诉发送端传送进度
    PROGRESS ,
    //告诉发送端传送结果：成功
    SUCCESS ,
    //传送失败
    FAIL ;

}
