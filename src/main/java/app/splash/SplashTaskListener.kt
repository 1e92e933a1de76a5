package app.splash

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import logging.logTag

/**
 * kind selects the branch: 0 chains a follow-up request with kind 2, 1 only logs a failed task,
 * and any other value passes the task to checkForceUpdate.
 */
class SplashTaskListener<T>(val presenter: SplashPresenter, val kind: Int) : OnCompleteListener<T> {

    /**
     * This method is invoked when the Task is complete.
     */
    override fun onComplete(task: Task<T>) {
        if (kind == 0) {
            Log.i(presenter.logTag(), "RCF Success = " + task.isSuccessful)
            // Chains the second remote config request once the first one has finished.
            FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener(SplashTaskListener(presenter, 2))
        } else if (kind == 1) {
            if (!task.isSuccessful) {
                Log.e(presenter.logTag(), "Error in Firebase anonymous login", task.exception)
            }
        } else {
            presenter.checkForceUpdate(task)
        }
    }
}
