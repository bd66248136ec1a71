package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

public interface FlagBits {
    // Returns the lowest set bit among bits 24..28, or -1 if none is set
    static int extractFlagBit(int flags) {
        // Returns the mask, not the bit index. For example, 0x03000000 yields 0x01000000.
        if ((flags & (1 << 0x18)) == 1 << 0x18) return 1 << 0x18;
        if ((flags & (1 << 0x19)) == 1 << 0x19) return 1 << 0x19;
        if ((flags & (1 << 0x1a)) == 1 << 0x1a) return 1 << 0x1a;
        if ((flags & (1 << 0x1b)) == 1 << 0x1b) return 1 << 0x1b;
        if ((flags & (1 << 0x1c)) == 1 << 0x1c) return 1 << 0x1c;
        return -1;
    }
}
