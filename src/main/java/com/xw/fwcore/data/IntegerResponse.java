package com.xw.fwcore.data;

/**
 * 整数应答，同 {@link IntData}
 */
public class IntegerResponse extends IntData {

    public IntegerResponse() {
    }

    public IntegerResponse(int value) {
        super(value);
    }
}
