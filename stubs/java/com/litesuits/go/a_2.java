/*
 * Stand-in for LiteGo's SmartExecutor under the name workflow.ThreadUtils calls.
 */
package com.litesuits.go;

public class a_2 extends SmartExecutor {

    public a_2(int coreSize, int queueSize) {
        super(coreSize, queueSize);
    }
}
