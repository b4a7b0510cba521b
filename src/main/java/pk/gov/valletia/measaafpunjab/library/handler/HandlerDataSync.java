/*
 * Callback base for a sync. Success reports whether more data remains, and failure passes a
 * HandlerAction.
 */
package pk.gov.valletia.measaafpunjab.library.handler;

public abstract class HandlerDataSync
{
	public abstract void onSyncSuccessful(boolean isMoreDataAvailable, String syncMessage);

	public abstract void onSyncError(HandlerAction handlerAction);

}
