// Stand-in for the Baidu mobstat SDK: the log sending strategies; nothing is sent.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
