/*
 * Connects a PipedOutputStream to a PipedInputStream with a 65536-byte buffer, so bytes written on
 * one side can be read from the other. write feeds the pipe in pieces no larger than the space
 * currently free, and available reports how many bytes are waiting to be read.
 */
package app.player;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class AudioPipe {
    public PipedOutputStream output;
    public PipedInputStream input;
    public int bufferSize, writeOffset, chunkSize;

    /**
     * If creating the pipe throws, the trace is printed and output or input stays null.
     */
    public AudioPipe() {
        try {
            this.output = new PipedOutputStream();
            this.bufferSize = 0x10000;
            this.input = new PipedInputStream(this.output,this.bufferSize);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    public int available() {
        try {
            return input.available();
        } catch (Throwable ex) {
            // sneakyThrow lets an IOException leave available() without being declared; its
            // RuntimeException return type lets the call sit in a throw statement.
            throw sneakyThrow(ex);
        }
    }

    public void write(byte[] data, int n) {
        try {
            writeOffset = 0;

            while (n > 0) {
                // Free space is the buffer size minus unread bytes. For example, with 60000 bytes
                // unread, 5536 bytes go in and the loop measures again for the rest.
                chunkSize = bufferSize - input.available();

                if (n > chunkSize) {
                    output.write(data, writeOffset, chunkSize);
                    output.flush();
                    writeOffset += chunkSize;
                    n -= chunkSize;
                } else {
                    output.write(data, writeOffset, n);
                    output.flush();
                    n = 0;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    // Rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
