/*
 * Sends a ping through a client connection as a BaseRequest. execute runs the optional beforeWrite
 * callback, then passes the reply flag and the two payload values to the connection's writer. Any
 * IOException from either step is dropped.
 */
package app.kiwi;

import java.io.IOException;

class PingTask extends BaseRequest {

        final boolean reply;
        final int payload1;
        final int payload2;

        final ClientConnection connection;
        final BeforeWriteCallback beforeWrite;

        PingTask(ClientConnection connection, String tracker, Object[] parameters,
                       boolean reply, int payload1, int payload2,
                       BeforeWriteCallback beforeWrite) {
            super(tracker, parameters);
            this.connection = connection;
            this.reply = reply;
            this.payload1 = payload1;
            this.payload2 = payload2;
            this.beforeWrite = beforeWrite;
        }

        @Override
        public void execute() {
            try {
                // Locking the writer keeps the callback and the ping together relative to any
                // other code that locks the same writer.
                synchronized (this.connection.writer) {
                    if (beforeWrite != null) {
                        beforeWrite.onBeforeWrite();
                    }
                    this.connection.writer.ping(reply, payload1, payload2);
                }
            } catch (IOException e) {
                // Write failures are ignored.
            }
        }

    }
