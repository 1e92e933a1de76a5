/*
 * Implements the user-management API over a local profile store and a remote profile fetcher, both
 * obtained from the Android context. Remote fetches and most local reads run on a background
 * executor and come back as futures; fetch results are delivered to listeners. Construction
 * registers install, profile-retrieval and profile-send items with the sync buffer. A blank
 * namespace in a settings lookup returns an already completed future holding an invalid-settings
 * object. Tag updates save the profile and then queue a tag sync.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiUserManagement;
import com.drabeza.kiwi.sdk.api.model.FetchInformationListener;
import com.drabeza.kiwi.sdk.api.model.FetchPrivateSettingsListener;
import com.drabeza.kiwi.sdk.api.model.FetchScenarioListener;
import com.drabeza.kiwi.sdk.api.model.FetchSharedSettingsListener;
import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class UserManagementImpl implements KiwiUserManagement {

	private final Context context;
	private final ProfileStorage localStore;
	private final ProfileFetcher remoteClient;

	public UserManagementImpl(Context context) {
		this.context = context;
		this.localStore = ProfileStorage.getInstance(context);
		this.remoteClient = ProfileFetcher.getInstance(context);
		SyncBufferManager syncBuffer = SyncBufferManager.getInstance(context);
		// Every construction repeats these three registrations on the shared sync buffer.
		syncBuffer.registerAsync(SyncItemType.INSTALL, true);
		syncBuffer.registerAsync(SyncItemType.RETRIEVE_PROFILE, false);
		syncBuffer.registerAsync(SyncItemType.SEND_PROFILE, true);
	}

	@Override
	public Future<Void> fetchInformation(final FetchInformationListener listener) {
		// The Callable returns null because results reach the caller through the listener. The
		// future only reports completion or a thrown exception.
		return BackgroundExecutor.submit(new Callable<Void>(){
			public Void call() throws Exception{
				remoteClient.fetchUserInfo(listener);
				return null;
			}
		});
	}

	@Override
	public Future<Void> fetchPrivateSettings(final String name, final FetchPrivateSettingsListener listener) {
		return BackgroundExecutor.submit(new Callable<Void>(){
			public Void call() throws Exception{
				remoteClient.fetchPrivateSettings(name, listener);
				return null;
			}
		});
	}

	@Override
	public Future<Void> fetchScenario(final String name, final FetchScenarioListener listener) {
		return BackgroundExecutor.submit(new Callable<Void>(){
			public Void call() throws Exception{
				remoteClient.fetchScenario(name, listener);
				return null;
			}
		});
	}

	@Override
	public Future<Void> fetchSharedSettings(final String name, final FetchSharedSettingsListener listener) {
		return BackgroundExecutor.submit(new Callable<Void>(){
			public Void call() throws Exception{
				remoteClient.fetchSharedSettings(name, listener);
				return null;
			}
		});
	}

	@Override
	public boolean hasScenario() {
		// Answered synchronously from the local store, unlike the future-returning methods.
		return localStore.hasScenario();
	}

	@Override
	public boolean isInstalled() {
		return localStore.isInstalled();
	}

	@Override
	public Future<UserInfo> retrieveLocalInformation() {
		return BackgroundExecutor.submit(new Callable<UserInfo>(){
			@Override
			public UserInfo call() throws Exception {
				KLog.d(this, "KIWI_SDK", "retrieveUserInfo entry");
				UserInfo result = localStore.getUserInfo();
				KLog.d(this, "KIWI_SDK", "retrieveUserInfo exit with {0}", result);
				return result;
			}
		});
	}

	@Override
	public Future<PrivateSettings> retrieveLocalPrivateSettings(final String namespace) {
		// A null or blank namespace skips the executor and the store entirely.
		if(namespace == null || namespace.trim().isEmpty()) {
			KLog.w(this, "KIWI_SDK", "Namespace can not be null/empty!");
			InvalidPrivateSettings invalid = new InvalidPrivateSettings();
			// The raw Future cast lets a completed future holding an InvalidPrivateSettings pass
			// as Future<PrivateSettings>; the conversion is unchecked.
			return (Future<PrivateSettings>) (Future) new CompletedFuture(invalid);
		}
		return BackgroundExecutor.submit(new Callable<PrivateSettings>() {
			@Override
			public PrivateSettings call() throws Exception {
				// A namespace that is not stored yields a fresh empty PrivateSettings rather than
				// null. Namespace and context are then set on found and new objects alike.
				PrivateSettings result = (PrivateSettings) localStore.getPrivateSettings().get(namespace);
				if(result == null) {
					result = new PrivateSettings();
				}
				result.setNamespace(namespace);
				result.setContext(context);
				return result;
			}
		});
	}

	@Override
	public Future<Scenario> retrieveLocalScenario(final String namespace) {
		return BackgroundExecutor.submit(new Callable<Scenario>(){
			public Scenario call() throws Exception {
				// Unlike the settings methods, this does no namespace check and no null
				// replacement, so the future yields whatever getScenario returns.
				Scenario result = localStore.getScenario(namespace);
				return result;
			}
		});
	}

	@Override
	public Future<SharedSettings> retrieveLocalSharedSettings(final String namespace) {
		if(namespace == null || namespace.trim().isEmpty()) {
			KLog.w(this, "KIWI_SDK", "Namespace can not be null/empty!");
			InvalidSharedSettings invalid = new InvalidSharedSettings();
			// Mirrors the private-settings path: a completed future holding an
			// InvalidSharedSettings, cast through the raw Future type.
			return (Future<SharedSettings>) (Future) new CompletedFuture(invalid);
		}
		return BackgroundExecutor.submit(new Callable<SharedSettings>() {
			@Override
			public SharedSettings call() throws Exception {
				// A namespace that is not stored yields an empty SharedSettings. Namespace and
				// context are bound to the result either way.
				SharedSettings result = (SharedSettings) localStore.getSharedSettings().get(namespace);
				if(result == null) {
					result = new SharedSettings();
				}
				result.setNamespace(namespace);
				result.setContext(context);
				return result;
			}
		});
	}

	@Override
	public void updateTags(final Set<String> tags) {
		BackgroundExecutor.execute(new Runnable(){
			public void run(){
				try {
					// Reads the stored profile, applies the given tags and saves it. The SEND_TAGS
					// sync is registered only after the save succeeds. Any exception is logged and
					// swallowed, since this method returns no future.
					UserInfo profileHolder = localStore.getUserInfo();
					profileHolder.setTags(tags);
					localStore.saveUserInfo(profileHolder);
					SyncBufferManager.getInstance(context).registerSync(SyncItemType.SEND_TAGS);
				}catch(Exception e) {
					KLog.e(this, "KIWI_SDK", "Error trying update tags. message={0}", e.getMessage(), e);
				}
			}
		});
	}

	@Override
	public void useEmbeddedScenario(Long scenarioId, int resourceId) {
		// A null id is logged and ignored; resourceId is passed on unchecked.
		if(scenarioId == null) {
			KLog.w(this, "KIWI_SDK", "Invalid embedded scenario! The scenarioId can not be non null!");
			return;
		}
		localStore.saveEmbeddedScenario(scenarioId, resourceId);
	}

	@Override
	public void useEmbeddedScenario(Long scenarioId, String resource) {
		// Same null-id rule as the resource-id overload; the resource string is passed on
		// unchecked.
		if(scenarioId == null) {
			KLog.w(this, "KIWI_SDK", "Invalid embedded scenario! The scenarioId can not be non null!");
			return;
		}
		localStore.saveEmbeddedScenario(scenarioId, resource);
	}

}
