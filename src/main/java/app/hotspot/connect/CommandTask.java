/*
 * Runnable that does nothing once the receiver reports cancellation for id -1; otherwise command 1
 * sends onClosed to every listener and command 2 records an icon path and reports the icon
 * message's file id as skipped.
 */
package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

/**
 * Forwards a received command to the receiver's listeners.
 */
public class CommandTask implements Runnable {
	public final FileReceiver receiver;
	public final byte command;
	public final ControlMessage.IconMessage iconMessage;
	public final String[] paths;

	public CommandTask(FileReceiver receiver, byte command,
			ControlMessage.IconMessage iconMessage, String[] paths) {
		this.receiver = receiver;
		this.command = command;
		this.iconMessage = iconMessage;
		this.paths = paths;
	}

	@Override
	public void run() {
		if ( receiver.isCancelled(-1) ) return;
		byte command = this.command;
		// Values other than 1 and 2 fall through both branches and have no effect.
		if ( 1 == command ) {
			for ( FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners( receiver ) ) {
				listener.onClosed();
			}
		} else if( 2 == command ) {
			final FileItem fileItem = receiver.findTask(iconMessage.getFileId());
			// Needs paths to have at least one element whenever an item is found; the listeners
			// are notified whether or not an item matched.
			if ( null != fileItem ) fileItem.iconPath = paths[0];
			for ( FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners( receiver ) ) {
				listener.onFileSkipped(iconMessage.getFileId());
			}
		}
	}
}
