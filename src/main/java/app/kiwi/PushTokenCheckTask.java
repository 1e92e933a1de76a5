/*
 * Asks the owner to fetch a push token only when none is stored under PUSH_TOKEN; a stored token
 * means nothing is fetched.
 */
package app.kiwi;

class PushTokenCheckTask implements Runnable {
    
    final UserInfoCollector owner;
    
    PushTokenCheckTask(UserInfoCollector userinfo2)
    {
        owner = userinfo2;
    }
    
    public void run()
    {
        if (owner.store.getString(UserIdStore.PreferenceKey.PUSH_TOKEN) == null)
            owner.fetchPushToken();
    }
}
