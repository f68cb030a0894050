/*
 * Feeds the bytes through update, which buffers them and runs transform on every full 64-byte
 * block. It then appends the padding and the bit length the same way, so the last transform
 * happens inside the final update. The four state words, read byte by byte, become the hex string
 * kept in result, which is null until digest first runs.
 */
package unnamed;

import lombok.SneakyThrows;

/**
 * MD5 of a text (RFC 1321) on an Md5Context: digest hashes the text's UTF-8 bytes, getResult gives
 * the digest as 32 lower-case hex digits. LoginAction sends and stores the password this way.
 */
class TextParser {
    private static final int[] SHIFTS = {
            7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21
    };
    private static final int[] SINES = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // Going through long keeps the low 32 bits when the product exceeds Integer.MAX_VALUE;
            // the int is then negative.
            SINES[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private String result;

    @SneakyThrows
    public void digest(String text) {
        Md5Context context = new Md5Context();
        byte[] data = text.getBytes("UTF-8");
        update(context, data, data.length);

        long bits = context.count << 3;
        // Pads to 56 modulo 64 with at least one byte: after 3 bytes, 53 are added, and after 56
        // bytes a whole 64.
        byte[] padding = new byte[(int) ((context.count % 64 < 56 ? 56 : 120) - context.count % 64)];
        padding[0] = (byte) 0x80;
        update(context, padding, padding.length);
        byte[] length = new byte[8];
        for (int i = 0; i < 8; i++) {
            // The bit count is written low byte first.
            length[i] = (byte) (bits >>> (8 * i));
        }
        update(context, length, 8);

        StringBuffer hex = new StringBuffer(32);
        for (int i = 0; i < 16; i++) {
            // Byte i comes from state word i / 4, least significant byte first.
            int b = (context.state[i >> 2] >>> (8 * (i & 3))) & 0xff;
            hex.append(Character.forDigit(b >> 4, 16));
            hex.append(Character.forDigit(b & 0xf, 16));
        }
        result = hex.toString();
    }

    public String getResult() {
        return result;
    }

    private static void update(Md5Context context, byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            int index = (int) (context.count % 64);
            context.buffer[index] = data[i];
            context.count++;
            if (index == 63) {
                transform(context);
            }
        }
    }

    private static void transform(Md5Context context) {
        int[] x = new int[16];
        for (int i = 0; i < 16; i++) {
            x[i] = (context.buffer[4 * i] & 0xff)
                    | (context.buffer[4 * i + 1] & 0xff) << 8
                    | (context.buffer[4 * i + 2] & 0xff) << 16
                    | (context.buffer[4 * i + 3] & 0xff) << 24;
        }
        int a = context.state[0];
        int b = context.state[1];
        int c = context.state[2];
        int d = context.state[3];
        for (int i = 0; i < 64; i++) {
            int f;
            int g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                g = (5 * i + 1) % 16;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) % 16;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) % 16;
            }
            int sum = a + f + SINES[i] + x[g];
            // Uses row i / 16 and column i mod 4 of the table: step 21 reads entry 5, a shift of
            // 9.
            int shift = SHIFTS[(i >> 4) * 4 + (i & 3)];
            a = d;
            d = c;
            c = b;
            // Rotates sum left by shift bits, then adds b.
            b = b + (sum << shift | sum >>> (32 - shift));
        }
        context.state[0] += a;
        context.state[1] += b;
        context.state[2] += c;
        context.state[3] += d;
    }
}
