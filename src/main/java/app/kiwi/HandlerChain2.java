/*
 * Assembles a linked sequence of user-id providers in a fixed order: local, preference, session,
 * account, remote identifier, and finally a NullUserIdProvider. Each request is handed to
 * tryProvide, inherited from UserIdProvider, starting from this object.
 */
package app.kiwi;

import android.content.Context;

public class HandlerChain2 extends UserIdProvider
{

	public HandlerChain2(final Context context)
	{
		final UserIdProvider localHandler = new LocalUserIdProvider(context);
		final UserIdProvider preferenceHandler = new PreferenceUserIdProvider(context);
		final UserIdProvider googlePlusHandler = new SessionUserIdProvider(context);
		final UserIdProvider gmailHandler = new AccountUserIdProvider(context);
		final UserIdProvider remoteIdentifierHandler = new RemoteIdentifierUserIdProvider(context);
		final NullUserIdProvider nullHandler = new NullUserIdProvider();

		// This object heads the sequence; its next link is the local provider and the
		// NullUserIdProvider is the last link.
		setNext(localHandler);

		localHandler.setNext(preferenceHandler);
		preferenceHandler.setNext(googlePlusHandler);
		googlePlusHandler.setNext(gmailHandler);
		gmailHandler.setNext(remoteIdentifierHandler);
		remoteIdentifierHandler.setNext(nullHandler);
	}

	@Override
	public void provideUserId(final UserIdProvider.Listener listener)
	{
		tryProvide(listener);
	}

}
