/*
 * Holds MD5 hashing state: four chaining words, a 64-byte block buffer and a length count. The
 * copy constructor copies another context into new arrays of its own.
 */
package unnamed;

class Md5Context
{

    int state[];
    long count;
    byte buffer[];

    public Md5Context()
    {
        buffer = new byte[64];
        count = 0L;
        // MD5 initial chaining values
        state = new int[4];
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }

    public Md5Context(Md5Context cx)
    {
        this();
        for(int i = 0; i < buffer.length; i++)
        {
            buffer[i] = cx.buffer[i];
        }

        for(int i = 0; i < state.length; i++)
        {
            state[i] = cx.state[i];
        }

        count = cx.count;
    }
}
