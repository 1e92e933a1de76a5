package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Body of the INSTALL request: the device, app and user values of a profile update.
 */
@Keep
@KeepClassMemberNames
public class InstallRequest extends UpdateProfileRequest {
}
