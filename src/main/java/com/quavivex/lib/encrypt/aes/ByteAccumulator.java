/*
 * Collects byte arrays in order into a growing list and returns them as one array; encrypt reads
 * size() to work out the padding before calling toByteArray.
 */
package com.quavivex.lib.encrypt.aes;

import java.util.ArrayList;

class ByteAccumulator {
    private ArrayList<Byte> bytes;

    public ByteAccumulator() {
        this.bytes = new ArrayList<>();
    }

    public ByteAccumulator append(byte[] data) {
        for (byte d : data) {
            this.bytes.add(d);
        }

        return this;
    }

    public int size() {
        return this.bytes.size();
    }

    public byte[] toByteArray() {
        byte[] data = new byte[this.bytes.size()];

        for (int i = 0; i < this.bytes.size(); i++) {
            data[i] = this.bytes.get(i);
        }

        return data;
    }
}
