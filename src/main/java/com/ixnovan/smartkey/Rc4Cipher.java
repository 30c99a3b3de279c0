package com.ixnovan.smartkey;

/**
 * RC4 stream cipher. Each instance starts a fresh keystream, so one instance processes one buffer
 * and the same call both encrypts and decrypts.
 */
public class Rc4Cipher {
    private final int[] state = new int[256];
    private int i;
    private int j;

    public Rc4Cipher(byte[] key) {
        for (int n = 0; n < 256; ++n) {
            state[n] = n;
        }
        int k = 0;
        for (int n = 0; n < 256; ++n) {
            k = (k + state[n] + (key[n % key.length] & 0xff)) & 0xff;
            swap(n, k);
        }
    }

    public byte[] process(byte[] in) {
        byte[] out = new byte[in.length];
        for (int n = 0; n < in.length; ++n) {
            i = (i + 1) & 0xff;
            j = (j + state[i]) & 0xff;
            swap(i, j);
            out[n] = (byte) (in[n] ^ state[(state[i] + state[j]) & 0xff]);
        }
        return out;
    }

    private void swap(int a, int b) {
        int t = state[a];
        state[a] = state[b];
        state[b] = t;
    }
}
