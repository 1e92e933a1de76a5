/*
 * cancel resets this call's stream with ErrorCode2.CANCEL through the owning connection's writer.
 * It then holds the connection's lock while it drops the stream id from pushRequests. If the reset
 * throws IOException, nothing else happens.
 */
package app.kiwi;

import java.io.IOException;
import java.util.List;

class CancelableStreamCall extends BaseRequest
{
	final int streamId;
	final ClientConnection owner;
	final List pendingStreams;

	CancelableStreamCall(ClientConnection cc, String name, Object[] args, int streamId, List pendingStreams)
	{
		super(name, args);
		this.owner = cc;
		this.streamId = streamId;
		this.pendingStreams = pendingStreams;
	}

	@Override
	public void cancel()
	{
		this.owner.pushObserver.getClass();

		try
		{
			this.owner.writer.resetStream(this.streamId, ErrorCode2.CANCEL);
			synchronized (this.owner)
			{
				this.owner.pushRequests.remove(this.streamId);
			}
		}
		catch (IOException ignored)
		{
		}
	}
}
