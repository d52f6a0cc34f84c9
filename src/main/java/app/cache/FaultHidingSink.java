/*
 * Passes writes, flushes and closes on to a delegate sink. Any IOException becomes a call to the
 * error handler and sets failed. Once failed is set, writes no longer reach the delegate.
 */
package app.cache;

import cc.j0_2;
import cc.j_2;
import cc.s_2;

import java.io.IOException;

public final class FaultHidingSink extends s_2 {
    public boolean failed;
    public final ErrorHandler errorHandler;

    public FaultHidingSink(j0_2 delegate, ErrorHandler errorHandler) {
        super(delegate);
        this.errorHandler = errorHandler;
    }

    @Override
    public final void close() {
        try {
            // close and flush never check failed, so they still reach the delegate and can report
            // further errors after a write has failed.
            super.close();
        } catch (IOException e) {
            this.failed = true;
            this.errorHandler.invoke(e);
        }

    }

    @Override
    public final void flush() {
        try {
            super.flush();
        } catch (IOException e) {
            this.failed = true;
            this.errorHandler.invoke(e);
        }

    }

    @Override
    public final void write(j_2 source, long byteCount) {
        if (this.failed) {
            // Skipping still consumes byteCount bytes from the source, as a real write would, so
            // the caller's buffer advances the same way.
            source.skip(byteCount);
        } else {
            try {
                super.write(source, byteCount);
            } catch (IOException e) {
                this.failed = true;
                this.errorHandler.invoke(e);
            }

        }
    }
}
